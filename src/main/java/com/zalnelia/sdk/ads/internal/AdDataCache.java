package com.zalnelia.sdk.ads.internal;

import com.zalnelia.sdk.ads.core.base.AdData;
import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a loaded ad to the full-screen activity under a key.
 */
public class AdDataCache {
    private final Map<String, AdData> ads = new ConcurrentHashMap<>();
    private final LoggingUtilAds loggingUtilAds;

    public AdDataCache(LoggingUtilAds loggingUtilAds) {
        this.loggingUtilAds = loggingUtilAds;
    }

    public void put(String key, AdData adData) {
        ads.put(key, adData);
        loggingUtilAds.info("Ad cached: " + key);
    }

    /** Null for an unknown or null key. */
    public AdData get(String key) {
        return key != null ? ads.get(key) : null;
    }

    public void remove(String key) {
        if (key != null) {
            ads.remove(key);
        }
    }
}
