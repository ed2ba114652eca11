/*
 * Writes SDK messages to logcat under one tag. Debug and error logging are static methods, while
 * info needs an instance.
 */
package com.zalnelia.sdk.ads.utils.logging;

import android.util.Log;

/**
 * The SDK's log in logcat.
 */
public class LoggingUtilAds {
    private static final String TAG = "ZalneliaAds";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public void info(String message) {
        Log.i(TAG, message);
    }
}
