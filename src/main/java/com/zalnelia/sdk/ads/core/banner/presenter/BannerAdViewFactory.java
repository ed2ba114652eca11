package com.zalnelia.sdk.ads.core.banner.presenter;

/**
 * Builds the views that show banners.
 */
public class BannerAdViewFactory {
}
