package com.zalnelia.sdk.ads.channel;

import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open event channels, by id, for the activity to find the one of the ad it shows.
 */
public class ZalneliaAdEventChannelContainer {
    /**
     * ConcurrentHashMap rejects null keys, which is why get and remove check for a null id.
     */
    private final Map<String, ZalneliaAdEventChannel> channels = new ConcurrentHashMap<>();
    private final LoggingUtilAds loggingUtilAds;

    public ZalneliaAdEventChannelContainer(LoggingUtilAds loggingUtilAds) {
        this.loggingUtilAds = loggingUtilAds;
    }

    /**
     * Putting an id that is already present replaces the channel registered under it.
     */
    public void put(String id, ZalneliaAdEventChannel channel) {
        channels.put(id, channel);
        loggingUtilAds.info("Event channel opened: " + id);
    }

    /** Null for an unknown or null id. */
    public ZalneliaAdEventChannel get(String id) {
        return id != null ? channels.get(id) : null;
    }

    /**
     * Removing an unknown or null id does nothing.
     */
    public void remove(String id) {
        if (id != null) {
            channels.remove(id);
        }
    }
}
