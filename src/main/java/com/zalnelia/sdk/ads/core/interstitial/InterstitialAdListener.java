/*
 * Callbacks of InterstitialAd. Each does nothing unless overridden, so a subclass implements only
 * the events it needs.
 */
package com.zalnelia.sdk.ads.core.interstitial;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

public abstract class InterstitialAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AdsError error) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdDisplayed() {
    }

    public void onAdFailedToDisplay(AdsError error) {
    }

    public void onAdClosed() {
    }
}
