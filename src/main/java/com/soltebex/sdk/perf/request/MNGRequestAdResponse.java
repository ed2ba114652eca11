package com.soltebex.sdk.perf.request;

/**
 * The parts of an ad response the video view shows: the end card's text, its place (a Gravity)
 * and the background colour.
 */
public class MNGRequestAdResponse {
    private final String endCardConfig;
    /**
     * A Gravity mask, such as Gravity.BOTTOM | Gravity.RIGHT.
     */
    private final int endCardPosition;
    /**
     * An ARGB colour int, e.g. 0xFF000000 for opaque black.
     */
    private final int backgroundColor;

    public MNGRequestAdResponse(String endCardConfig, int endCardPosition, int backgroundColor) {
        this.endCardConfig = endCardConfig;
        this.endCardPosition = endCardPosition;
        this.backgroundColor = backgroundColor;
    }

    public String getEndCardConfig() {
        return endCardConfig;
    }

    public int getEndCardPosition() {
        return endCardPosition;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
