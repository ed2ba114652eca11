// Stand-in for Google's AdManagerInterstitialAdLoadCallback.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback
{
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd)
    {
    }

    public void onAdFailedToLoad(LoadAdError error)
    {
    }
}
