/*
 * Base for network adapters: it holds the parameters, context, main handler and timeout given by
 * the waterfall, and turns each network's callbacks into one load result plus later events. A
 * three-value state makes the load end exactly once: the first loaded or failed call wins, cancels
 * the timer and reports to loadCallback, and later ones return false. Failures that arrive after a
 * successful load go to the format's listener as failures to show. releaseMemory drops every
 * listener, so a released adapter reports nothing further.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.soltebex.exceptions.MAdvertiseException;
import com.soltebex.listener.MAdvertiseRewardedVideoListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.MAdvertiseInfeedFrame;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import java.util.HashMap;

/**
 * Base of the network adapters that the mediation waterfall creates, one per load. The first load
 * result (loaded or failed) cancels the load timer and goes to the waterfall; a timeout fails the
 * load and later load results are ignored. What happens after the load (shown, closed, clicked,
 * reward) goes to the listener of the format.
 */
public abstract class SolteBexAdapter {
    /** Receives the adapter's load result: the banner view or native object, or the failure. */
    interface LoadCallback {
        /**
         * result is the banner or infeed View, the MNGNativeObject, or null for interstitial and
         * rewarded video; preferredHeightDP is 0 for the last three.
         */
        void onLoaded(SolteBexAdapter adapter, Object result, int preferredHeightDP);

        void onFailed(SolteBexAdapter adapter, Exception e);
    }

    /**
     * The state starts at LOADING and moves only once, to LOADED or FAILED.
     */
    private static final int LOADING = 0;
    private static final int LOADED = 1;
    private static final int FAILED = 2;

    protected Context mContext;
    protected HashMap<String, String> mParameters;
    protected int mPreferredHeightDP;
    protected int mTimeOut;

    private final Handler handler;
    /**
     * Goes through loadFailed, so a timeout that fires after the load has ended does nothing.
     */
    private final Runnable timeout = () -> loadFailed(
            new MAdvertiseException("The network did not answer in time", MAdvertiseException.TIMEOUT));
    private int state = LOADING;
    private int adChoicePosition;

    LoadCallback loadCallback;
    MNGInterstitialListener interstitialListener;
    MNGNativeListener nativeListener;
    MAdvertiseRewardedVideoListener rewardedVideoListener;
    MNGClickListener clickListener;

    public SolteBexAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeOut) {
        this.mParameters = parameters != null ? parameters : new HashMap<>();
        this.mContext = context;
        this.handler = handler;
        this.mTimeOut = timeOut;
    }

    /** Starts the load timeout, in seconds. */
    protected void scheduleTimer(int timeOut) {
        // Removing first keeps at most one timer pending when this is called again, and once the
        // load has ended no new timer is posted. Example: timeOut 5 posts the timeout 5000 ms
        // later.
        handler.removeCallbacks(timeout);
        if (state == LOADING) {
            handler.postDelayed(timeout, timeOut * 1000L);
        }
    }

    /**
     * Returns whether this call ended the load; the timer is cancelled before reporting, so a
     * racing timeout cannot also report.
     */
    private boolean loaded(Object result, int preferredHeightDP) {
        if (state != LOADING) {
            return false;
        }
        state = LOADED;
        handler.removeCallbacks(timeout);
        if (loadCallback != null) {
            loadCallback.onLoaded(this, result, preferredHeightDP);
        }
        return true;
    }

    /**
     * Returning false once the load has ended lets the DidFail methods tell a load failure from a
     * later failure to show.
     */
    private boolean loadFailed(Exception e) {
        if (state != LOADING) {
            return false;
        }
        state = FAILED;
        handler.removeCallbacks(timeout);
        if (loadCallback != null) {
            loadCallback.onFailed(this, e);
        }
        return true;
    }

    protected void bannerDidLoad(View view, int preferredHeightDP) {
        loaded(view, preferredHeightDP);
    }

    protected void bannerDidFail(Exception e) {
        loadFailed(e);
    }

    protected void infeedDidLoad(View view, int preferredHeightDP) {
        loaded(view, preferredHeightDP);
    }

    protected void infeedDidFail(Exception e) {
        loadFailed(e);
    }

    protected void interstitialDidLoad() {
        loaded(null, 0);
    }

    /** Before the load ends this fails the load; afterwards it is a failure to show. */
    protected void interstitialDidFail(Exception e) {
        // A false from loadFailed with state LOADED means the ad had loaded; with state FAILED the
        // failure is dropped.
        if (!loadFailed(e) && state == LOADED && interstitialListener != null) {
            interstitialListener.interstitialDidFail(e);
        }
    }

    protected void interstitialDidShown() {
        if (interstitialListener != null) {
            interstitialListener.interstitialDidShown();
        }
    }

    protected void interstitialDisappear() {
        if (interstitialListener != null) {
            interstitialListener.interstitialDisappear();
        }
    }

    /** The object's own clicks (performClick) are reported as this adapter's clicks. */
    protected void nativeObjectDidLoad(MNGNativeObject nativeObject) {
        // Set before loaded so the click action exists by the time the object reaches the app.
        nativeObject.setClickAction(this::onAdClicked);
        loaded(nativeObject, 0);
    }

    protected void nativeObjectDidFail(Exception e) {
        if (!loadFailed(e) && state == LOADED && nativeListener != null) {
            nativeListener.nativeObjectDidFail(e);
        }
    }

    protected void rewardedVideoLoaded() {
        loaded(null, 0);
    }

    protected void rewardedVideoError(Exception e) {
        if (!loadFailed(e) && state == LOADED && rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoError(e);
        }
    }

    protected void rewardedVideoAppeared() {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAppeared();
        }
    }

    protected void rewardedVideoClosed() {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoClosed();
        }
    }

    protected void rewardedVideoClicked() {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoClicked();
        }
    }

    protected void rewardedVideoEarned(MAdvertiseVideoReward reward) {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onUserRewardEarned(reward);
        }
    }

    /**
     * Reaches the click listener that SolteBexFactory attaches; adapters made for
     * MAdvertiseRewardedVideo have none, so their clicks stop here.
     */
    protected void onAdClicked() {
        if (clickListener != null) {
            clickListener.onAdClicked();
        }
    }

    protected void setAdChoicePosition(int position) {
        this.adChoicePosition = position;
    }

    protected int getAdChoicePosition() {
        return adChoicePosition;
    }

    /** Networks with a debug mode of their own override this. */
    protected void setDebugMode(boolean enabled) {
    }

    /**
     * Each create method returns false when the network cannot try the format; the waterfall then
     * releases the adapter and moves to the next network.
     */
    public abstract boolean createBanner(MNGFrame frame, MNGPreference preference);

    public abstract boolean createInterstitial(MNGPreference preference, boolean flag);

    public abstract boolean createRewardedVideo(MNGPreference preference);

    /**
     * Infeed and native default to false, so the waterfall skips networks that do not override
     * them.
     */
    public boolean createInfeed(MAdvertiseInfeedFrame frame, MNGPreference preference) {
        return false;
    }

    public boolean createNative(MNGPreference preference, boolean crossPlatform) {
        return false;
    }

    public abstract boolean displayInterstitial();

    public abstract boolean isInterstitialReady();

    public abstract boolean isRewardedVideoReady();

    public abstract boolean showRewardedVideo();

    /** Cancels the timer and drops every listener; nothing is reported afterwards. */
    public void releaseMemory() {
        // The state is left as it is; a network callback that still arrives runs but finds no one
        // to report to.
        handler.removeCallbacks(timeout);
        loadCallback = null;
        interstitialListener = null;
        nativeListener = null;
        rewardedVideoListener = null;
        clickListener = null;
    }
}
