package com.zalnelia.sdk.ads.core.banner.visibilitytracker;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class AdVisibilityTrackerFactory {
}
