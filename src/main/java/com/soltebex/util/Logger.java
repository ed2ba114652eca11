package com.soltebex.util;

import android.util.Log;

/**
 * The mediation SDK's log, written to logcat under the caller's tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Writes at info level, between debug and error.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
