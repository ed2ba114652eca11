/*
 * Wraps HttpLoader's GET. It logs the request, then logs either the error message or the status
 * and body, and returns the loader's result unchanged. The call waits for the loader to return, so
 * callers run it off the main thread.
 */
package com.zalnelia.sdk.ads.core.network;

import com.zalnelia.improvedigital.sdk.core.network.HttpLoader;

/**
 * The SDK's HTTP GET, through HttpLoader, logged by the interceptor.
 */
public class ZalneliaAdsHttpClient {
    private final HttpLoader httpLoader = new HttpLoader();

    public HttpLoader.Result fetch(String url, NetworkLogInterceptor interceptor) {
        interceptor.logRequest(url);
        HttpLoader.Result result = httpLoader.fetch(url);
        if (result.error != null) {
            interceptor.logError(result.statusCode, result.error.getMessage(), url);
        } else {
            interceptor.logResponse(result.statusCode, result.body, url);
        }
        return result;
    }
}
