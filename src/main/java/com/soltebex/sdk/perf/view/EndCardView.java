package com.soltebex.sdk.perf.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The card shown over the video once it is prepared, with the ad's call to action.
 */
public class EndCardView extends TextView {
    public EndCardView(Context context, String config) {
        super(context);
        // The config is shown as plain text.
        setText(config);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
        // 12 dp in pixels, e.g. 36 px at density 3; the cast drops any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}
