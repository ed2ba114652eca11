// Stand-in for Google's InterstitialAd: filled as the stand-in network decides; showing reports
// shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInNetwork;

/**
 * Unlike the real ad, nothing is fetched, and show ignores the activity, posting shown then
 * dismissed.
 */
public class InterstitialAd
{
    private FullScreenContentCallback callback;

    protected InterstitialAd()
    {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback)
    {
        StandInNetwork.load(adUnitId, request, () -> loadCallback.onAdLoaded(new InterstitialAd()),
            loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }

    public void show(Activity activity)
    {
        StandInNetwork.show(callback, null);
    }
}
