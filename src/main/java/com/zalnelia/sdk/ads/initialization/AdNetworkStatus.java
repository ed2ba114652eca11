/*
 * Record of how one ad network started: its provider, whether it is ready, and a description. The
 * fields are final. No getter exposes the description, so only toString uses it, printing
 * provider: state (description).
 */
package com.zalnelia.sdk.ads.initialization;

import com.zalnelia.sdk.ads.providers.AdProvider;

/**
 * How one configured ad network started.
 */
public class AdNetworkStatus {
    public enum State {
        NOT_READY,
        READY
    }

    private final AdProvider provider;
    private final State state;
    private final String description;

    public AdNetworkStatus(AdProvider provider, State state, String description) {
        this.provider = provider;
        this.state = state;
        this.description = description;
    }

    public AdProvider getProvider() {
        return provider;
    }

    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        return provider + ": " + state + " (" + description + ")";
    }
}
