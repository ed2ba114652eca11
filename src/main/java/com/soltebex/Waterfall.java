/*
 * Runs one mediated load: it fetches the placement's waterfall JSON on a shared daemon thread
 * pool, then moves back to the given handler to parse it and walk the networks in order. Each
 * network entry becomes an adapter by reflection, and the adapter gets this object as its load
 * callback, the caller's listeners via attach and the debug flag before format asks it for the ad.
 * A result is accepted only from the current adapter while not cancelled. Success goes to the
 * outcome; failure releases the adapter and tries the next entry.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;

import com.soltebex.exceptions.MAdvertiseException;
import com.soltebex.global.AdConfig;
import com.soltebex.util.Logger;
import com.zalnelia.improvedigital.sdk.core.network.HttpLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * One mediated load for a placement: asks the dispatcher for the placement's waterfall, then
 * creates its networks' adapters in order and asks each for the ad, falling through to the next
 * on failure, timeout, or a network the user's consent refuses. The dispatcher answers
 * {"timeout": seconds, "refresh": seconds, "debug": bool, "networks": [{"adapter": class name,
 * "timeout": seconds, "params": {...}}]}; a class name without a package is in
 * com.soltebex.mediation.
 */
final class Waterfall implements SolteBexAdapter.LoadCallback {
    /** Asks an adapter for the ad of the format; false when it cannot try. */
    interface Format {
        boolean create(SolteBexAdapter adapter);
    }

    interface Outcome {
        void onLoaded(SolteBexAdapter adapter, Object result, int preferredHeightDP);

        void onFailed(Exception e);
    }

    private static final String TAG = "Waterfall";
    /**
     * Cached pool of daemon threads, so dispatcher requests still pending do not keep the process
     * alive.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "soltebex-dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Handler handler;
    private final String placementId;
    private final Format format;
    private final Consumer<SolteBexAdapter> attach;
    private final Outcome outcome;
    private JSONArray networks;
    private int next;
    private int timeout;
    private boolean debug;
    private boolean cancelled;
    private SolteBexAdapter current;
    /**
     * SolteBexFactory reads this after a banner fill; it stays 0 until the waterfall JSON is
     * parsed.
     */
    int refreshSeconds;

    Waterfall(Context context, Handler handler, String placementId, Format format,
              Consumer<SolteBexAdapter> attach, Outcome outcome) {
        this.context = context;
        this.handler = handler;
        this.placementId = placementId;
        this.format = format;
        this.attach = attach;
        this.outcome = outcome;
    }

    void start() {
        String url = AdConfig.DispatcherUrls.buildAdRequestUrl(placementId);
        NETWORK.execute(() -> {
            HttpLoader.Result result = new HttpLoader().fetch(url);
            // Parsing and adapter creation run on the handler, so this object's state is touched
            // on one thread.
            handler.post(() -> {
                if (cancelled) {
                    return;
                }
                if (result.error != null || result.body == null) {
                    outcome.onFailed(new MAdvertiseException("No waterfall for placement " + placementId,
                            MAdvertiseException.NO_FILL));
                    return;
                }
                try {
                    JSONObject waterfall = new JSONObject(result.body);
                    networks = waterfall.getJSONArray("networks");
                    // Per-network timeouts fall back to this value, which itself falls back to
                    // AdConfig.timeoutSeconds.
                    timeout = waterfall.optInt("timeout", AdConfig.timeoutSeconds);
                    refreshSeconds = waterfall.optInt("refresh", 0);
                    debug = waterfall.optBoolean("debug", false);
                } catch (JSONException e) {
                    outcome.onFailed(new MAdvertiseException("Invalid waterfall for placement " + placementId
                            + ": " + e.getMessage(), MAdvertiseException.DISPATCHER_ERROR));
                    return;
                }
                tryNext();
            });
        });
    }

    private void tryNext() {
        // next advances before each try, so a failed network is never retried. Entries that are
        // not objects or fail to build are skipped in the same loop, and when the list runs out
        // NO_FILL is reported once.
        while (!cancelled && next < networks.length()) {
            SolteBexAdapter adapter = createAdapter(networks.optJSONObject(next++));
            if (adapter == null) {
                continue;
            }
            current = adapter;
            adapter.loadCallback = this;
            attach.accept(adapter);
            adapter.setDebugMode(debug);
            // A true from create means the adapter is loading and will answer through onLoaded or
            // onFailed; on false the adapter is released here.
            if (format.create(adapter)) {
                return;
            }
            adapter.releaseMemory();
            current = null;
        }
        if (!cancelled) {
            outcome.onFailed(new MAdvertiseException("No network filled placement " + placementId,
                    MAdvertiseException.NO_FILL));
        }
    }

    private SolteBexAdapter createAdapter(JSONObject network) {
        if (network == null) {
            return null;
        }
        String name = network.optString("adapter");
        HashMap<String, String> params = new HashMap<>();
        JSONObject json = network.optJSONObject("params");
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        }
        try {
            // Example: a name X with no dot resolves to com.soltebex.mediation.X; a dotted name is
            // used as given.
            Class<?> cls = Class.forName(name.contains(".") ? name : "com.soltebex.mediation." + name);
            return (SolteBexAdapter) cls.getConstructor(HashMap.class, Context.class, Handler.class, int.class)
                    .newInstance(params, context, handler, network.optInt("timeout", timeout));
        } catch (InvocationTargetException e) {
            Logger.debug(TAG, name + " skipped: " + e.getCause().getMessage());
        } catch (ReflectiveOperationException | ClassCastException e) {
            Logger.error(TAG, name + " is not an adapter: " + e);
        }
        return null;
    }

    @Override
    public void onLoaded(SolteBexAdapter adapter, Object result, int preferredHeightDP) {
        // Results from a replaced or released adapter, or results after cancel, are ignored.
        // Clearing current hands the loaded adapter over to the outcome.
        if (adapter == current && !cancelled) {
            current = null;
            outcome.onLoaded(adapter, result, preferredHeightDP);
        }
    }

    @Override
    public void onFailed(SolteBexAdapter adapter, Exception e) {
        if (adapter == current && !cancelled) {
            Logger.debug(TAG, adapter.getClass().getSimpleName() + " failed: " + e.getMessage());
            adapter.releaseMemory();
            current = null;
            tryNext();
        }
    }

    /** Stops the load and releases the adapter still being asked; a loaded one is the caller's. */
    void cancel() {
        // The flag also stops a dispatcher answer still in flight from starting the walk.
        cancelled = true;
        if (current != null) {
            current.releaseMemory();
            current = null;
        }
    }
}
