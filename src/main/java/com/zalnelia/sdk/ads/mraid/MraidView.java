package com.zalnelia.sdk.ads.mraid;

import com.zalnelia.sdk.ads.core.ui.AdView;
import com.zalnelia.sdk.ads.mraid.models.MRAIDRect;

/**
 * An ad view that an MRAID creative drives: JavaScript, orientation, its geometry, and resizing
 * into an overlay with a close button.
 */
public interface MraidView extends AdView {
    void addJavascriptInterface(Object obj, String interfaceName);

    void setRequestedOrientation(int orientation);

    void loadJavaScriptViaUrl(String js);

    void evaluateJavascript(String js);

    MRAIDRect getVisibleRect();

    int[] getLocationOnScreen();

    int getMRAIDViewHeight();

    int getMRAIDViewWidth();

    int getContentViewTop();

    /**
     * Width, height and offsets are in dp, while getVisibleRect and the other geometry getters
     * report px.
     */
    void resize(int widthDp, int heightDp, int offsetXDp, int offsetYDp);

    void closeFromResized();
}
