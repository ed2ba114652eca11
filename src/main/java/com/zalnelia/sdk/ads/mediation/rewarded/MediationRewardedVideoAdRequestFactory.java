package com.zalnelia.sdk.ads.mediation.rewarded;

/**
 * Builds mediated rewarded video requests.
 */
public class MediationRewardedVideoAdRequestFactory {
}
