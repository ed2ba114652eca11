package com.soltebex.util;

/**
 * The size of an in-feed ad slot, in dp.
 */
public class MAdvertiseInfeedFrame extends MNGFrame {
    /**
     * Equal to a plain MNGFrame of the same size, since equals checks only the sizes.
     */
    public MAdvertiseInfeedFrame(int width, int height) {
        super(width, height);
    }
}
