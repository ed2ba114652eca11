package com.zalnelia.improvedigital.sdk.utils.logging;

import android.util.Log;

/**
 * Writes the SDK's log to logcat: level 5 and above as errors, lower levels as debug traces.
 */
public class Logger {
    private static final String TAG = "ImproveDigitalAds";

    /**
     * 5 is the threshold: level 5 and higher goes to Log.e, anything lower to Log.d.
     */
    public static void log(String message, int level) {
        if (level >= 5) {
            Log.e(TAG, message);
        } else {
            Log.d(TAG, message);
        }
    }
}
