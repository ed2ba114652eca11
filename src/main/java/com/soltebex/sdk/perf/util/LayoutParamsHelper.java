/*
 * Static helper that maps a Gravity to wrap-content RelativeLayout rules that place a view at an
 * edge, a corner or the centre.
 */
package com.soltebex.sdk.perf.util;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Turns a Gravity into RelativeLayout parameters that place a view at that edge or corner.
 */
public final class LayoutParamsHelper {
    private LayoutParamsHelper() {
    }

    public static ViewGroup.LayoutParams createLayoutParams(int gravity) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For the vertical part, TOP and BOTTOM pin to that edge; anything else, including
        // FILL_VERTICAL or no vertical bits, centres vertically.
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // START and END are resolved as left-to-right (layout direction 0) before masking, so
        // BOTTOM | END gives ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT.
        int horizontal = Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK;
        params.addRule(vertical == Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP
                : vertical == Gravity.BOTTOM ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.CENTER_VERTICAL);
        // FILL_HORIZONTAL or no horizontal bits falls through to CENTER_HORIZONTAL.
        params.addRule(horizontal == Gravity.LEFT ? RelativeLayout.ALIGN_PARENT_LEFT
                : horizontal == Gravity.RIGHT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }
}
