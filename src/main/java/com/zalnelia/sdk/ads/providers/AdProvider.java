/*
 * Names the ad providers and gives each one a display name in toString.
 */
package com.zalnelia.sdk.ads.providers;

import com.google.gson.annotations.SerializedName;

public enum AdProvider {
    NONE,
    GAMEDOCK,
    /**
     * Gson serialises this constant under the annotated name, while the others use their declared
     * names.
     */
    @SerializedName("ImproveDigital") IMPROVE_DIGITAL,
    AdMob;

    /**
     * Only two names map back to constants and any other string yields NONE. A null name throws
     * NullPointerException from the String switch.
     */
    public static AdProvider fromName(String name) {
        switch (name) {
            case "ImproveDigital":
                return IMPROVE_DIGITAL;
            case "AdMob":
                return AdMob;
            default:
                return NONE;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case IMPROVE_DIGITAL:
                return "ImproveDigital";
            case AdMob:
                return "AdMob";
            case GAMEDOCK:
                return "Gamedock";
            case NONE:
            default:
                return "None";
        }
    }
}
