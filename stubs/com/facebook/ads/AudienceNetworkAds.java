// Stand-in for Facebook Audience Network's AudienceNetworkAds: records that the SDK was started.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds
{
    private static boolean initialized;

    private AudienceNetworkAds()
    {
    }

    public static boolean isInitialized(Context context)
    {
        return initialized;
    }

    public static void initialize(Context context)
    {
        initialized = true;
    }
}
