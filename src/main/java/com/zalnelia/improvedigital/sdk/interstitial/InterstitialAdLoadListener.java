/*
 * Receives a loaded InterstitialAd or the AdsError of a failed load, on the main thread.
 */
package com.zalnelia.improvedigital.sdk.interstitial;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(AdsError error);
}
