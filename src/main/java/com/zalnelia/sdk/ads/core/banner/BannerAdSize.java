package com.zalnelia.sdk.ads.core.banner;

import android.content.Context;

/**
 * A banner size in dp: the smart banner is as wide as the screen, and 50 dp high, or 90 dp on a
 * screen at least 728 dp wide.
 */
public class BannerAdSize {
    public static final BannerAdSize SMART_BANNER = new BannerAdSize();

    private BannerAdSize() {
    }

    /**
     * Read on every call, so the width follows configuration changes such as rotation.
     */
    public int getWidth(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * For example, screenWidthDp 800 gives 800 x 90 dp, while 360 gives 360 x 50 dp.
     */
    public int getHeight(Context context) {
        return getWidth(context) >= 728 ? 90 : 50;
    }
}
