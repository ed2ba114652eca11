/*
 * Carries an AdsError from the showing activity through the event channel; InterstitialAd passes
 * it on to its listener's onAdFailedToDisplay.
 */
package com.zalnelia.sdk.ads.channel;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

public class ZalneliaAdErrorEvent extends ZalneliaAdEvent {
    private final AdsError zalneliaAdsError;

    public ZalneliaAdErrorEvent(AdsError zalneliaAdsError) {
        this.zalneliaAdsError = zalneliaAdsError;
    }

    public AdsError getZalneliaAdsError() {
        return zalneliaAdsError;
    }
}
