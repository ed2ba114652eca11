package com.soltebex.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layout an app wraps a native ad's views in; it holds the network's AdChoices view in the
 * corner the preference names (0 top left, 1 top right, 2 bottom right, 3 bottom left).
 */
public class MAdvertiseNativeContainer extends FrameLayout {
    private View adChoicesView;

    public MAdvertiseNativeContainer(Context context) {
        super(context);
    }

    /**
     * Removes only the AdChoices view this container added; the app's views stay.
     */
    public void resetContainer() {
        if (adChoicesView != null) {
            removeView(adChoicesView);
            adChoicesView = null;
        }
    }

    public void addAdChoice(View adChoicesView, int position) {
        int[] corners = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT};
        // Out-of-range positions, e.g. -1 or 4, fall back to top right.
        int gravity = corners[position >= 0 && position < corners.length ? position : 1];
        // A second call without resetContainer leaves the earlier view in place but no longer
        // tracked.
        this.adChoicesView = adChoicesView;
        addView(adChoicesView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }
}
