// Stand-in for Firebase Performance's Trace: measures start..stop and logs the name and duration.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

/**
 * Unlike the real trace, nothing is uploaded; stop only logs the elapsed milliseconds.
 */
public class Trace
{
    private static final String TAG = "FirebasePerf";

    private final String name;
    private long startedAt = -1;
    private boolean stopped;

    public Trace(String name)
    {
        this.name = name;
    }

    public void start()
    {
        if (startedAt >= 0) {
            Log.e(TAG, "Trace '" + name + "' has already started, should not start again!");
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop()
    {
        if (startedAt < 0 || stopped) {
            Log.e(TAG, "Trace '" + name + "' has not been started or is already stopped");
            return;
        }
        stopped = true;
        Log.i(TAG, "Trace '" + name + "' took " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }
}
