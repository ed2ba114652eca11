// Stand-in for Google's AdManagerAdView: an AdView that takes its size from a list.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdManagerAdView extends AdView
{
    public AdManagerAdView(Context context)
    {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes)
    {
        // Only the first size counts.
        setAdSize(adSizes[0]);
    }
}
