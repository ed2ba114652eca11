/*
 * Immutable pair of a readiness state, NOT_READY or READY, and a free-text description of the
 * initialization outcome.
 */
package com.zalnelia.improvedigital.sdk.initialization;

/**
 * The outcome of the SDK's initialization.
 */
public class AdNetworkStatus {
    public enum State {
        NOT_READY,
        READY
    }

    private final State state;
    private final String description;

    public AdNetworkStatus(State state, String description) {
        this.state = state;
        this.description = description;
    }

    public State getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }
}
