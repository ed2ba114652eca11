package com.soltebex.sdk.perf.video.util;

/**
 * How a BlurVideoView plays: the blurred background, the dim overlay, autoplay, and the sound mode
 * ("on", "muted" or "auto", where the ringer volume decides).
 */
public class MNGVideoSettings {
    private final boolean blurEnabled;
    private final float blurRadius;
    /**
     * Also dims VideoControlView's sound button to max(0.5, 1 - alpha): an alpha of 0.3 gives 0.7.
     */
    private final float overlayAlpha;
    private final boolean autoPlay;
    /**
     * Stored as given; other values are not rejected here.
     */
    private final String soundMode;

    public MNGVideoSettings(boolean blurEnabled, float blurRadius, float overlayAlpha, boolean autoPlay, String soundMode) {
        this.blurEnabled = blurEnabled;
        this.blurRadius = blurRadius;
        this.overlayAlpha = overlayAlpha;
        this.autoPlay = autoPlay;
        this.soundMode = soundMode;
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    /** Between 0 (exclusive) and 25, as the blur script takes it. */
    public float getBlurRadius() {
        return blurRadius;
    }

    public float getOverlayAlpha() {
        return overlayAlpha;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getSoundMode() {
        return soundMode;
    }
}
