package com.zalnelia.sdk.ads.config.models;

/**
 * A rewarded video placement and the value of its reward.
 */
public class RewardedVideoAdConfig extends BaseAdConfig {
    /**
     * 0 when the JSON does not carry it.
     */
    private int rewardedValue;

    public int getRewardedValue() {
        return rewardedValue;
    }
}
