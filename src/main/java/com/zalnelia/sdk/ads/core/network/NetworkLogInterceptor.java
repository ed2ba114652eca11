/*
 * Writes GET requests and their outcomes to the SDK log, but only when the debug flag given at
 * construction is set. Requests are logged with the full URL; responses and errors are logged with
 * the URL cut at the query string.
 */
package com.zalnelia.sdk.ads.core.network;

import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

/**
 * Logs the SDK's HTTP traffic when debug logging was on at start-up.
 */
public class NetworkLogInterceptor {
    private final LoggingUtilAds loggingUtilAds;
    private final boolean debugEnabled;

    public NetworkLogInterceptor(LoggingUtilAds loggingUtilAds, boolean debugEnabled) {
        this.loggingUtilAds = loggingUtilAds;
        this.debugEnabled = debugEnabled;
    }

    public void logRequest(String url) {
        if (debugEnabled) {
            loggingUtilAds.info("--> GET " + url);
        }
    }

    public void logResponse(int statusCode, String body, String url) {
        if (debugEnabled) {
            loggingUtilAds.info("<-- " + statusCode + " " + url.split("\\?")[0] + "\n" + body);
        }
    }

    public void logError(int statusCode, String error, String url) {
        if (debugEnabled) {
            loggingUtilAds.info("<-- " + statusCode + " " + url.split("\\?")[0] + " Error: " + error);
        }
    }
}
