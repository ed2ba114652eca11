/*
 * Mutable rectangle with public edges. Width is right minus left and height is bottom minus top,
 * so (10, 20, 110, 70) gives 100 by 50. Nothing orders the edges, and swapped edges give negative
 * sizes.
 */
package com.zalnelia.sdk.ads.mraid.models;

/**
 * A rectangle in px.
 */
public class MRAIDRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public MRAIDRect() {
    }

    public MRAIDRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }
}
