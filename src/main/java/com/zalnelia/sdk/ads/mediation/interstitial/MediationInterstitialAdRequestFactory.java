package com.zalnelia.sdk.ads.mediation.interstitial;

/**
 * Builds mediated interstitial requests.
 */
public class MediationInterstitialAdRequestFactory {
}
