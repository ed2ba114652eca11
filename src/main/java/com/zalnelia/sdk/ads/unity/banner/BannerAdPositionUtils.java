package com.zalnelia.sdk.ads.unity.banner;

import android.view.Gravity;

public class BannerAdPositionUtils {

    /**
     * 0 and 1 are the only position codes accepted.
     */
    public static final int POSITION_TOP = 0;
    public static final int POSITION_BOTTOM = 1;

    /**
     * Both positions are horizontally centered. Any code other than 0 or 1 throws
     * IllegalArgumentException.
     */
    public static int getLayoutGravityFromPositionCode(int positionCode) {
        switch (positionCode) {
            case POSITION_TOP:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case POSITION_BOTTOM:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            default:
                throw new IllegalArgumentException("Attempted to position ad with invalid ad position.");
        }
    }
}
