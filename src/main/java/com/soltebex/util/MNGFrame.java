package com.soltebex.util;

/**
 * An ad size in dp; a width of -1 means the width of the parent. Frames are equal when their sizes
 * are.
 */
public class MNGFrame {
    private final int width;
    private final int height;

    public MNGFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        // A subclass frame is equal to a plain frame of the same size.
        return o instanceof MNGFrame && ((MNGFrame) o).width == width && ((MNGFrame) o).height == height;
    }

    @Override
    public int hashCode() {
        // E.g. 320x50 gives 31 * 320 + 50 = 9970; equal frames always get equal hashes.
        return 31 * width + height;
    }
}
