package com.zalnelia.sdk.ads.core.banner.visibilitytracker;

/**
 * Builds the trackers that tell when a banner is on screen.
 */
public class AdVisibilityTrackerFactory {
}
