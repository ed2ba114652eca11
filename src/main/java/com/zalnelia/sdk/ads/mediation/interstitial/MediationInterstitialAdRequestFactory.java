package com.zalnelia.sdk.ads.mediation.interstitial;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class MediationInterstitialAdRequestFactory {
}
