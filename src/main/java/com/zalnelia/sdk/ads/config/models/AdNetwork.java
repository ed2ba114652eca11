/*
 * One ad network as read from the config JSON: its numeric id, its provider and its placements.
 * getAdConfigs returns an empty list when the JSON had none.
 */
package com.zalnelia.sdk.ads.config.models;

import com.zalnelia.sdk.ads.providers.AdProvider;

import java.util.Collections;
import java.util.List;

/**
 * A configured ad network: its id, provider and placements.
 */
public class AdNetwork {
    private int id;
    private AdProvider provider;
    private List<BaseAdConfig> adConfigs;

    public int getId() {
        return id;
    }

    public AdProvider getProvider() {
        return provider;
    }

    public List<BaseAdConfig> getAdConfigs() {
        return adConfigs != null ? adConfigs : Collections.emptyList();
    }
}
