package com.zalnelia.sdk.ads.mediation.banner;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class MediationBannerAdRequestFactory {
}
