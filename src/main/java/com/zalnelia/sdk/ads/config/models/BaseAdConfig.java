package com.zalnelia.sdk.ads.config.models;

/**
 * A placement of a network: the id the app asks for and the network's ad unit. The JSON field
 * "adFormat" names the subtype.
 */
public abstract class BaseAdConfig {
    /**
     * Gson fills both fields; a field absent from the JSON stays null.
     */
    private String placementId;
    private String adUnitId;

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
