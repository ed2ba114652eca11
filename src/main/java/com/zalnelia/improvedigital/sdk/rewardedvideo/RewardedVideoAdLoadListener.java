/*
 * Receives a loaded RewardedVideoAd or the AdsError of a failed load, on the main thread.
 */
package com.zalnelia.improvedigital.sdk.rewardedvideo;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

public interface RewardedVideoAdLoadListener {
    void onAdLoaded(RewardedVideoAd ad);

    void onAdFailedToLoad(AdsError error);
}
