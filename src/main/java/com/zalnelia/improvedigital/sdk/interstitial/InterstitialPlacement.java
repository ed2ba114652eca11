/*
 * Immutable placement id plus its kind. The two factories fix vast to false or true, and the
 * constructor is private.
 */
package com.zalnelia.improvedigital.sdk.interstitial;

/**
 * An interstitial placement and its kind: static HTML or VAST video.
 */
public final class InterstitialPlacement {
    /**
     * Package-private, so InterstitialAd can read both fields when it loads.
     */
    final String placementId;
    final boolean vast;

    private InterstitialPlacement(String placementId, boolean vast) {
        this.placementId = placementId;
        this.vast = vast;
    }

    public static InterstitialPlacement staticPlacement(String placementId) {
        return new InterstitialPlacement(placementId, false);
    }

    public static InterstitialPlacement vastPlacement(String placementId) {
        return new InterstitialPlacement(placementId, true);
    }
}
