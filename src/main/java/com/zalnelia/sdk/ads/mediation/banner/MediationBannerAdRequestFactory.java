package com.zalnelia.sdk.ads.mediation.banner;

/**
 * Builds mediated banner requests.
 */
public class MediationBannerAdRequestFactory {
}
