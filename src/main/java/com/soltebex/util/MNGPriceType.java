package com.soltebex.util;

/**
 * The kind of price a native ad shows.
 */
public enum MNGPriceType {
    /**
     * The only constant, so a price type can hold nothing else.
     */
    MNGPriceTypeUnknown
}
