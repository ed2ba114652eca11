/*
 * Immutable holder for the companion ad a VAST response configures; VideoControlView reads it
 * through getCompanionConfig, which gives null while no configuration is set.
 */
package com.soltebex.sdk.perf.vast.util;

/**
 * What a VAST response configures for the player.
 */
public class MNGVastConfiguration {
    private final MNGCompanionAdConfiguration companionAdConfiguration;

    public MNGVastConfiguration(MNGCompanionAdConfiguration companionAdConfiguration) {
        this.companionAdConfiguration = companionAdConfiguration;
    }

    public MNGCompanionAdConfiguration getCompanionAdConfiguration() {
        return companionAdConfiguration;
    }
}
