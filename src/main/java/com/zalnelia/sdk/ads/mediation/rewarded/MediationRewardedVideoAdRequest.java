package com.zalnelia.sdk.ads.mediation.rewarded;

/**
 * A rewarded video request to a network: its ad unit and the reward it pays.
 */
public class MediationRewardedVideoAdRequest {
    private final String adUnitId;
    private final int rewardedValue;

    public MediationRewardedVideoAdRequest(String adUnitId, int rewardedValue) {
        this.adUnitId = adUnitId;
        this.rewardedValue = rewardedValue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getRewardedValue() {
        return rewardedValue;
    }
}
