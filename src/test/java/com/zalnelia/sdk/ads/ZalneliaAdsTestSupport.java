/*
 * Prepares the SDK for a test. It points the config client and both Improve Digital ad endpoints
 * at the given AdServer, then runs InternalZalneliaAds.initialize and idles the main looper until
 * the first status arrives.
 */
package com.zalnelia.sdk.ads;

import android.app.Activity;

import com.zalnelia.sdk.ads.config.ZalneliaAdsConfigApiClient;
import com.zalnelia.sdk.ads.initialization.InitializationStatus;
import com.zalnelia.sdk.ads.internal.InternalZalneliaAds;
import com.zalnelia.sdk.ads.providers.improvedigital.ImproveDigitalRequest;
import com.zalnelia.sdk.ads.utils.settings.Settings;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import testsupport.MainLooper;

/** Points the SDK at the ad-server stand-in and initializes it, as the Unity side does first. */
public final class ZalneliaAdsTestSupport
{
    private ZalneliaAdsTestSupport()
    {
    }

    public static InitializationStatus initialize(AdServer server, Activity activity, Settings settings)
    {
        // The config client's base URL needs its trailing slash, while the VAST and non-VAST ad
        // URLs are full endpoint paths.
        ZalneliaAdsConfigApiClient.baseUrl = server.baseUrl() + "/";
        ImproveDigitalRequest.BASE_URL_VAST = server.baseUrl() + "/advast";
        ImproveDigitalRequest.BASE_URL_NON_VAST = server.baseUrl() + "/adm";
        List<InitializationStatus> statuses = new ArrayList<>();
        // The static URLs above must be set before this call, because initialization fetches the
        // config from them.
        InternalZalneliaAds.initialize(activity, settings, statuses::add);
        MainLooper.idleUntil(() -> !statuses.isEmpty());
        // Only the first reported status is returned.
        return statuses.get(0);
    }
}
