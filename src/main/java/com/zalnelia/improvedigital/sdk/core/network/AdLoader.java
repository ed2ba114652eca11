/*
 * Every request follows the same path. Checks on the calling thread, then a fetch and logging on a
 * daemon pool, then exactly one callback posted to the main thread. The HTTP outcome maps to an
 * AdsError or an AdData that holds a VAST tag or HTML, never both.
 */
package com.zalnelia.improvedigital.sdk.core.network;

import android.os.Handler;
import android.os.Looper;

import com.zalnelia.improvedigital.sdk.core.models.AdData;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.internal.SdkInstance;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an ad: checks the SDK and the placement, fetches the request through HttpLoader off the
 * main thread, logs it through NetworkLogger, and answers on the main thread.
 */
public final class AdLoader {
    public interface Callback {
        void onLoaded(AdData adData);

        void onFailed(AdsError error);
    }

    /**
     * The pool is cached, so each concurrent load can get its own thread. The threads are daemons,
     * so they do not keep the process alive.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "improvedigital-network");
        thread.setDaemon(true);
        return thread;
    });

    private AdLoader() {
    }

    /**
     * Builds an AdsError whose message is the code's own default text.
     */
    public static AdsError error(ErrorCodes code) {
        return new AdsError(code, code.getMessage());
    }

    /**
     * The width and height are in dp; 0 leaves them out of the request.
     */
    public static void load(String placementId, boolean vast, int width, int height, Callback callback) {
        // Even the early failures are posted rather than called directly, so a callback never runs
        // inside load itself.
        Handler main = new Handler(Looper.getMainLooper());
        SdkInstance sdk = SdkInstance.getInstance();
        if (sdk == null) {
            main.post(() -> callback.onFailed(error(ErrorCodes.NotInitialized)));
            return;
        }
        if (placementId == null || placementId.isEmpty()) {
            main.post(() -> callback.onFailed(error(ErrorCodes.NullPlacementId)));
            return;
        }
        // The request reads the Settings object held by the SDK at this moment.
        AdRequest request = new AdRequest(placementId, vast, width, height, sdk.config);
        NETWORK.execute(() -> {
            sdk.networkLogger.logRequest(request);
            HttpLoader.Result result = sdk.httpLoader.fetch(request.getUrl());
            if (result.error != null) {
                sdk.networkLogger.logError(result.statusCode, result.error.getMessage(), request);
                // HTTP 204 is reported as NoFill; every other fetch error is passed on unchanged.
                AdsError error = result.statusCode == HttpURLConnection.HTTP_NO_CONTENT
                        ? error(ErrorCodes.NoFill) : result.error;
                main.post(() -> callback.onFailed(error));
                return;
            }
            sdk.networkLogger.logResponse(result.statusCode, result.body, request);
            // A body that is null, empty or only whitespace is also treated as no fill.
            if (result.body == null || result.body.trim().isEmpty()) {
                main.post(() -> callback.onFailed(error(ErrorCodes.NoFill)));
            } else if (vast && !result.body.contains("<VAST")) {
                main.post(() -> callback.onFailed(error(ErrorCodes.InvalidResponse)));
            } else {
                // Only one of adTag and html is set, chosen by the vast flag. useCustomGravity
                // keeps its default of false.
                AdData adData = new AdData();
                adData.vast = vast;
                if (vast) {
                    adData.adTag = result.body;
                } else {
                    adData.html = result.body;
                }
                main.post(() -> callback.onLoaded(adData));
            }
        });
    }
}
