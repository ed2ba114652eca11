package com.zalnelia.sdk.ads.core.banner.presenter;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class BannerAdViewFactory {
}
