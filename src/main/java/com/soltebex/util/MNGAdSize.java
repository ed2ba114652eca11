/*
 * Constant banner frames shared across the SDK; the private constructor keeps the class a holder
 * of constants only.
 */
package com.soltebex.util;

/**
 * The standard IAB banner sizes, in dp.
 */
public final class MNGAdSize {
    /**
     * Because MNGFrame compares by size, any new MNGFrame(320, 50) equals MNG_BANNER.
     */
    public static final MNGFrame MNG_BANNER = new MNGFrame(320, 50);
    public static final MNGFrame MNG_LARGE_BANNER = new MNGFrame(320, 100);
    public static final MNGFrame MNG_FULL_BANNER = new MNGFrame(468, 60);
    public static final MNGFrame MNG_LEADERBOARD = new MNGFrame(728, 90);
    public static final MNGFrame MNG_MEDIUM_RECTANGLE = new MNGFrame(300, 250);

    private MNGAdSize() {
    }
}
