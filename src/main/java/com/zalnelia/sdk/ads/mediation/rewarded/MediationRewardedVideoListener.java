/*
 * Events a network's rewarded video ad reports back to the mediation layer. Only the two load
 * callbacks name the ad involved, and both failure callbacks carry an AdsError.
 */
package com.zalnelia.sdk.ads.mediation.rewarded;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.sdk.ads.core.rewarded.RewardItem;

public interface MediationRewardedVideoListener {
    void onAdLoaded(MediationRewardedVideoAd ad);

    void onAdFailedToLoad(AdsError error, MediationRewardedVideoAd ad);

    void onAdLeftApplication();

    void onUserRewardEarned(RewardItem rewardItem);

    void onAdClosed();

    void onAdDisplayed();

    void onAdFailedToDisplay(AdsError error);
}
