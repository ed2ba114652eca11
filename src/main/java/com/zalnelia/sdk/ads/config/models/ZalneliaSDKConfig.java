package com.zalnelia.sdk.ads.config.models;

import java.util.Collections;
import java.util.List;

/**
 * The SDK config: the ad networks to start and their placements.
 */
public class ZalneliaSDKConfig {
    private List<AdNetwork> adNetworks;

    /**
     * Never null: a config without adNetworks yields an empty list.
     */
    public List<AdNetwork> getAdNetworks() {
        return adNetworks != null ? adNetworks : Collections.emptyList();
    }
}
