package com.zalnelia.sdk.ads.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalnelia.improvedigital.sdk.core.network.HttpLoader;
import com.zalnelia.sdk.ads.config.models.ZalneliaSDKConfig;
import com.zalnelia.sdk.ads.core.network.NetworkLogInterceptor;
import com.zalnelia.sdk.ads.core.network.ZalneliaAdsHttpClient;

/**
 * Fetches the app's SDK config from the config server.
 */
public class ZalneliaAdsConfigApiClient {
    /**
     * The config server; a setting, so that runs and tests can point it at another host.
     */
    public static String baseUrl = "https://config.zalnelia.example/";

    private final Gson gson;
    private final ZalneliaAdsHttpClient httpClient;
    private final NetworkLogInterceptor networkLogInterceptor;

    public ZalneliaAdsConfigApiClient(Gson gson, ZalneliaAdsHttpClient httpClient, NetworkLogInterceptor networkLogInterceptor) {
        this.gson = gson;
        this.httpClient = httpClient;
        this.networkLogInterceptor = networkLogInterceptor;
    }

    /** The config for the package, or null when the server has none that reads. */
    public ZalneliaSDKConfig fetchConfig(String packageName) {
        // Joined without a separator, so baseUrl must end with "/". For example, package
        // com.example.app gives baseUrl + "sdk-config/com.example.app".
        String url = baseUrl + "sdk-config/" + packageName;
        HttpLoader.Result result = httpClient.fetch(url, networkLogInterceptor);
        // A missing or empty body counts as "no config", so the caller falls back to the bundled
        // asset.
        if (result.body == null || result.body.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(result.body, ZalneliaSDKConfig.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
