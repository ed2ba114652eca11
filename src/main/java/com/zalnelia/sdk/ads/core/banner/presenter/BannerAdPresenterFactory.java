package com.zalnelia.sdk.ads.core.banner.presenter;

/**
 * Builds the presenters that drive banners.
 */
public class BannerAdPresenterFactory {
}
