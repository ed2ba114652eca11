package com.soltebex.sdk.perf.vast;

/**
 * Where a VAST creative wants the sound button: a Gravity inside the video.
 */
public class AudioControlCustomLayout {
    /**
     * Passed to LayoutParamsHelper, so an axis with no edge set is centred.
     */
    private final int gravity;

    public AudioControlCustomLayout(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }
}
