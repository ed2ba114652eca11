/*
 * Three fixed banner sizes in dp. getWidth and getHeight return the stored dp values as they stand
 * and do not use the Context passed to them.
 */
package com.zalnelia.improvedigital.sdk.banner;

import android.content.Context;

/**
 * The IAB banner sizes, in dp.
 */
public enum BannerAdSize {
    BANNER(320, 50),
    LEADERBOARD(728, 90),
    MEDIUM_RECTANGLE(300, 250);

    private final int width;
    private final int height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth(Context context) {
        return width;
    }

    public int getHeight(Context context) {
        return height;
    }
}
