/*
 * Process-wide holder for the SDK's Settings and the HttpLoader and NetworkLogger that AdLoader
 * uses. Initializing more than once keeps the same object and swaps only the settings.
 */
package com.zalnelia.improvedigital.sdk.internal;

import com.zalnelia.improvedigital.sdk.Settings;
import com.zalnelia.improvedigital.sdk.core.network.HttpLoader;
import com.zalnelia.improvedigital.sdk.core.network.NetworkLogger;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

/**
 * The initialized SDK: its live settings and the network parts every ad loads through. Null until
 * ImproveDigitalAds.initialize has run.
 */
public final class SdkInstance {
    /**
     * volatile, so getInstance, which takes no lock, sees an instance created under LOCK.
     */
    private static volatile SdkInstance instance;
    private static final Object LOCK = new Object();

    public Settings config;
    /**
     * Created once with the instance and kept across later initialize calls.
     */
    public final HttpLoader httpLoader = new HttpLoader();
    public final NetworkLogger networkLogger = new NetworkLogger(new Logger());

    private SdkInstance(Settings config) {
        this.config = config;
    }

    public static void initialize(Settings settings) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SdkInstance(settings);
            } else {
                // A repeated initialize replaces only the settings; requests built after this use
                // the new ones.
                instance.config = settings;
            }
        }
    }

    public static SdkInstance getInstance() {
        return instance;
    }
}
