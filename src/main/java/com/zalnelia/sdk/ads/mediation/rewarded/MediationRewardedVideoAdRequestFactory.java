package com.zalnelia.sdk.ads.mediation.rewarded;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class MediationRewardedVideoAdRequestFactory {
}
