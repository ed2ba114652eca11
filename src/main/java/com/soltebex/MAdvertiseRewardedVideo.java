/*
 * Loads a rewarded video for one placement through a new Waterfall on each load and keeps the
 * adapter that filled it, so showRewardedVideo can play it later. Each load cancels the previous
 * waterfall first, and a new fill releases the adapter kept from the last one. The listener set
 * before loading is handed to every adapter the waterfall tries, so shown, closed, clicked and
 * reward events reach it directly. Loaded and error events come through the waterfall outcome
 * instead.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soltebex.listener.MAdvertiseRewardedVideoListener;
import com.soltebex.util.MNGPreference;

/**
 * A mediated rewarded video for one placement, loaded through the placement's waterfall.
 */
public class MAdvertiseRewardedVideo {
    private final Context context;
    /**
     * Main-thread handler shared with the waterfall and its adapters, so waterfall steps and
     * adapter timeouts run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private MAdvertiseRewardedVideoListener listener;
    private Waterfall waterfall;
    private SolteBexAdapter adapter;

    public MAdvertiseRewardedVideo(Context context) {
        this.context = context;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRewardedVideoListener(MAdvertiseRewardedVideoListener listener) {
        this.listener = listener;
    }

    public void loadRewardedVideo(MNGPreference preference) {
        // Only one load is live at a time: cancelling the old waterfall keeps its late results
        // from reaching this object's outcome.
        if (waterfall != null) {
            waterfall.cancel();
        }
        waterfall = new Waterfall(context, handler, placementId, a -> a.createRewardedVideo(preference),
                a -> a.rewardedVideoListener = listener, new Waterfall.Outcome() {
            @Override
            public void onLoaded(SolteBexAdapter loaded, Object result, int preferredHeightDP) {
                if (adapter != null) {
                    adapter.releaseMemory();
                }
                adapter = loaded;
                if (listener != null) {
                    listener.onRewardedVideoLoaded();
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (listener != null) {
                    listener.onRewardedVideoError(e);
                }
            }
        });
        waterfall.start();
    }

    public boolean showRewardedVideo() {
        return adapter != null && adapter.isRewardedVideoReady() && adapter.showRewardedVideo();
    }

    public void releaseMemory() {
        if (waterfall != null) {
            waterfall.cancel();
            waterfall = null;
        }
        if (adapter != null) {
            adapter.releaseMemory();
            adapter = null;
        }
    }
}
