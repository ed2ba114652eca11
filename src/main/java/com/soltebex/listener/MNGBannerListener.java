/*
 * Receives a banner's outcome: its loaded view with a preferred height in dp, a failure, or a new
 * frame.
 */
package com.soltebex.listener;

import android.view.View;
import com.soltebex.util.MNGFrame;

public interface MNGBannerListener {
    void bannerDidLoad(View bannerAdView, int preferredHeightDP);

    void bannerDidFail(Exception e);

    void bannerResize(MNGFrame frame);
}
