package com.zalnelia.sdk.ads.utils.device;

/**
 * Converts between dp and px at the display density read at start-up.
 */
public class DensityUtil {
    private final float density;

    public DensityUtil(float density) {
        this.density = density;
    }

    /**
     * At density 2.625, 50 dp gives 131 px, because 131.25 is rounded.
     */
    public int dpToPx(float dp) {
        return Math.round(dp * density);
    }

    public int pxToDp(int px) {
        return Math.round(px / density);
    }
}
