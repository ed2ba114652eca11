/*
 * Starts and stops Firebase Performance traces by string id. Each Trace it creates is kept in a
 * map, so a later stopTrace call with the same id reaches the object that startTrace started, and
 * a repeated id reuses that object.
 */
package com.selrelix.unity.FirebasePerformance;

import android.app.Application;
import android.content.Context;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;

public class FPBridge extends Application
{
    private Context _ctx;
    HashMap<String, Trace> traces = new HashMap<String, Trace>();

    public FPBridge(Context context)
    {
        this._ctx = context;
    }

    public void startTrace(String id)
    {
        Trace trace = traces.get(id);
        if (trace == null) {
            trace = FirebasePerformance.getInstance().newTrace(id);
            traces.put(id, trace);
        }
        trace.start();
    }

    public void stopTrace(String id)
    {
        Trace trace = traces.get(id);
        // Stopping an id that was never started does nothing.
        if (trace != null) {
            trace.stop();
        }
    }
}
