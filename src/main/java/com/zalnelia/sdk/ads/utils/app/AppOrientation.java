/*
 * Three orientation values; toString lowercases the name, so it round-trips through
 * fromStringName.
 */
package com.zalnelia.sdk.ads.utils.app;

public enum AppOrientation {
    NONE, PORTRAIT, LANDSCAPE;

    /**
     * Matching is exact and case-sensitive, so "Portrait" yields NONE.
     */
    public static AppOrientation fromStringName(String orientation) {
        switch (orientation) {
            case "portrait":
                return PORTRAIT;
            case "landscape":
                return LANDSCAPE;
            default:
                return NONE;
        }
    }

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
