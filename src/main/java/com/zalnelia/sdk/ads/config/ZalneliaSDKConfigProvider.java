/*
 * Supplies the SDK config. On subscription, loadSDKConfig asks the config server for it; if the
 * server gives none that parses, it reads the bundled asset instead. Whichever config it gets is
 * stored and then returned by getZalneliaSDKConfig. Until a load succeeds, the getter returns an
 * empty config whose network list is empty. A failing asset read ends the Observable with an error
 * and leaves the stored config as it was.
 */
package com.zalnelia.sdk.ads.config;

import android.content.Context;

import com.zalnelia.sdk.ads.config.models.ZalneliaSDKConfig;
import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

import io.reactivex.Observable;

/**
 * Loads the SDK config once: from the config server, else from the bundled asset; and keeps it.
 */
public class ZalneliaSDKConfigProvider {
    private final ZalneliaAdsConfigApiClient apiClient;
    private final ZalneliaSDKConfigLocalSource localSource;
    private final LoggingUtilAds loggingUtilAds;
    /**
     * This field is volatile so that a config stored on the loading thread is visible to readers
     * on other threads, such as the main thread.
     */
    private volatile ZalneliaSDKConfig zalneliaSDKConfig = new ZalneliaSDKConfig();

    public ZalneliaSDKConfigProvider(ZalneliaAdsConfigApiClient apiClient, ZalneliaSDKConfigLocalSource localSource,
                                     LoggingUtilAds loggingUtilAds) {
        this.apiClient = apiClient;
        this.localSource = localSource;
        this.loggingUtilAds = loggingUtilAds;
    }

    public Observable<ZalneliaSDKConfig> loadSDKConfig(String packageName, Context context) {
        // Nothing runs until the Observable is subscribed, and each subscription fetches the
        // config again.
        return Observable.fromCallable(() -> {
            ZalneliaSDKConfig config = apiClient.fetchConfig(packageName);
            if (config == null) {
                loggingUtilAds.info("No remote SDK config, using the bundled one");
                config = localSource.load(context);
            }
            zalneliaSDKConfig = config;
            return config;
        });
    }

    public ZalneliaSDKConfig getZalneliaSDKConfig() {
        return zalneliaSDKConfig;
    }
}
