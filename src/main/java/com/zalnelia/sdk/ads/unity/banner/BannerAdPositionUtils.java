/*
 * Turns the numeric position codes into FrameLayout gravity and reads the display cutout's safe
 * insets. UnityBannerAd applies those insets as margins so the banner stays clear of the cutout.
 */
package com.zalnelia.sdk.ads.unity.banner;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

public class BannerAdPositionUtils {

    public static final int POSITION_TOP = 0;
    public static final int POSITION_BOTTOM = 1;

    /**
     * Only 0 and 1 are accepted, and both centre the banner horizontally; any other code throws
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

    /**
     * Each early return yields all-zero insets. That happens below API 28, where DisplayCutout
     * does not exist, when there is no window, when the decor view is not attached so
     * getRootWindowInsets is null, or when the display has no cutout.
     */
    public static Insets getSafeInsets(Activity unityPlayerActivity) {
        Insets safeInsets = new Insets();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return safeInsets;
        }

        Window window = unityPlayerActivity.getWindow();
        if (window == null) {
            return safeInsets;
        }

        View view = window.getDecorView();
        WindowInsets windowInsets = view.getRootWindowInsets();
        if (windowInsets == null) {
            return safeInsets;
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();

        if (displayCutout == null) {
            return safeInsets;
        }

        // These values are in pixels, as DisplayCutout reports them.
        safeInsets.top = displayCutout.getSafeInsetTop();
        safeInsets.left = displayCutout.getSafeInsetLeft();
        safeInsets.bottom = displayCutout.getSafeInsetBottom();
        safeInsets.right = displayCutout.getSafeInsetRight();
        return safeInsets;
    }

    /**
     * Each field starts at zero, meaning no margin on that side.
     */
    public static class Insets {
        public int top = 0;
        public int bottom = 0;
        public int left = 0;
        public int right = 0;

        @Override
        public String toString() {
            return "Insets(top=" + top + ", bottom=" + bottom + ", left=" + left + ", right=" + right + ")";
        }
    }
}
