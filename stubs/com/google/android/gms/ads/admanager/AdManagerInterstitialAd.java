// Stand-in for Google's AdManagerInterstitialAd.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.StandInNetwork;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Unlike the real class, no server is asked; only "nofill" fails.
 */
public final class AdManagerInterstitialAd extends InterstitialAd
{
    private AdManagerInterstitialAd()
    {
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback loadCallback)
    {
        StandInNetwork.load(adUnitId, request, () -> loadCallback.onAdLoaded(new AdManagerInterstitialAd()),
            loadCallback::onAdFailedToLoad);
    }
}
