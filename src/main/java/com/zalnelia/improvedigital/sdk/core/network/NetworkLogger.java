/*
 * Writes debug traces of HTTP traffic through the static Logger, and does so only when the SDK
 * configuration has debug mode enabled. Requests are logged as "-->" lines with the path and each
 * query parameter, and responses and errors as "<--" lines with status and path. The query string
 * is cut from response and error lines.
 */
package com.zalnelia.improvedigital.sdk.core.network;

import com.zalnelia.improvedigital.sdk.internal.SdkInstance;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

public final class NetworkLogger {
    public Logger logger;

    public NetworkLogger(Logger logger) {
        this.logger = logger;
    }

    public final void logError(int statusCode, String error, UrlSupplier url) {
        // Keeps only the part before the first "?", so "h/p?a=1" logs as "h/p".
        String urlNoQuery = url.getUrl().split("\\?")[0];

        if (!SdkInstance.getInstance().config.isDebugModeEnabled()) {
            return;
        }

        Logger.log("<-- " + statusCode + "  " + urlNoQuery, 1);
        Logger.log("Error: " + error, 1);
        Logger.log("<-- END HTTP", 1);
    }

    public final void logResponse(int statusCode, String body, UrlSupplier url) {
        if (!SdkInstance.getInstance().config.isDebugModeEnabled()) {
            return;
        }

        String urlNoQuery = url.getUrl().split("\\?")[0];
        Logger.log("<-- " + statusCode + " " + urlNoQuery, 1);
        Logger.log("Response: " + body, 1);

    }

    public final void logRequest(UrlSupplier url) {
        if (!SdkInstance.getInstance().config.isDebugModeEnabled()) {
            return;
        }

        String rawUrl = url.getUrl();
        String[] parts = rawUrl.split("\\?");
        Logger.log("--> GET " + parts[0], 1);
        String logKeyQueryValues;
        // Parameters are listed only when the URL has exactly one "?"; with none, or with more
        // than one, it logs "No QueryParameters".
        if (parts.length == 2) {
            String[] queryValues = parts[1].split("&");
            StringBuilder sb = new StringBuilder();
            sb.append("QueryParameters: \n");
            for (String s : queryValues) {
                // For "a=1&b", a gives "a : 1" and b gives "b :  "; a pair such as "a=1=2" splits
                // into three pieces and is left out.
                String[] split = s.split("=");
                if (split.length == 1) {
                    sb.append(split[0])
                            .append(" :  \n");
                } else if (split.length == 2) {
                    sb.append(split[0])
                            .append(" : ")
                            .append(split[1]).append("\n");
                }
            }
            logKeyQueryValues = sb.toString();
        } else {
            logKeyQueryValues = "No QueryParameters";
        }
        Logger.log(logKeyQueryValues, 1);
        Logger.log("--> END GET", 1);
    }
}
