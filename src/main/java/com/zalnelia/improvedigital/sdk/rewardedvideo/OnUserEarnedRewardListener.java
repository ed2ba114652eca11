/*
 * Called once per rewarded ad when the reward is earned.
 */
package com.zalnelia.improvedigital.sdk.rewardedvideo;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward();
}
