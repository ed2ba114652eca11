/*
 * Bridges a Unity player Activity to a core InterstitialAd. The create, load, show and destroy
 * calls each post their work to the Activity's UI thread. Core callbacks come back through an
 * inner listener, which forwards them to the Unity-side listener through the shared scheduler. The
 * wrapped ad exists only after create has run, so create must come before the other three calls.
 * destroy detaches the Unity listener first, so callbacks that are still pending or that arrive
 * later are dropped instead of delivered.
 */
package com.zalnelia.sdk.ads.unity.interstitial;

import android.app.Activity;

import com.zalnelia.sdk.ads.core.interstitial.InterstitialAd;
import com.zalnelia.sdk.ads.core.interstitial.InterstitialAdListener;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.schedulers.ZalneliaAdsRxSchedulers;
import com.zalnelia.sdk.ads.unity.UnityBaseAdListener;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

public class UnityInterstitialAd {

    private InterstitialAdListenerImpl interstitialAdListener;
    private UnityBaseAdListener unityBaseAdListener;
    private final Activity unityPlayerActivity;
    private InterstitialAd interstitialAd;
    private final ZalneliaAdsRxSchedulers zalneliaAdsRxSchedulers;

    public UnityInterstitialAd(Activity unityPlayerActivity, UnityBaseAdListener unityBaseAdListener) {
        this(unityPlayerActivity, unityBaseAdListener, SDKDependencyProvider.getZalneliaAdsRxSchedulers());
    }

    /**
     * Lets code in this package supply the scheduler, while the public constructor takes it from
     * SDKDependencyProvider. The inner listener is built once here and is reused by every ad that
     * create makes.
     */
    UnityInterstitialAd(Activity unityPlayerActivity, UnityBaseAdListener unityBaseAdListener,
                        ZalneliaAdsRxSchedulers zalneliaAdsRxSchedulers) {
        this.unityBaseAdListener = unityBaseAdListener;
        this.unityPlayerActivity = unityPlayerActivity;
        this.zalneliaAdsRxSchedulers = zalneliaAdsRxSchedulers;
        this.interstitialAdListener = new InterstitialAdListenerImpl();
    }

    /**
     * When called off the UI thread, interstitialAd is assigned later, once the posted runnable
     * runs. Calling create again replaces the reference to the earlier ad.
     */
    public void create(final String placementId) {
        unityPlayerActivity.runOnUiThread(() ->
                interstitialAd = InterstitialAdFactory.createInterstitialAd(placementId, interstitialAdListener));
    }

    public void load() {
        unityPlayerActivity.runOnUiThread(() -> interstitialAd.load(unityPlayerActivity));
    }

    public void show() {
        unityPlayerActivity.runOnUiThread(() -> interstitialAd.show());
    }

    /**
     * The listener is cleared synchronously, before the ad's own destroy is even posted. Any
     * forwarded callback that reaches its null check after this point is dropped.
     */
    public void destroy() {
        unityBaseAdListener = null;
        unityPlayerActivity.runOnUiThread(() -> interstitialAd.destroy());
    }

    UnityBaseAdListener getUnityBaseAdListener() {
        return unityBaseAdListener;
    }

    class InterstitialAdListenerImpl extends InterstitialAdListener {
        @Override
        public void onAdLoaded() {
            // Each callback is handed to the scheduler, and the null check runs inside the
            // scheduled task, not before it. A destroy() that lands between scheduling and running
            // therefore still suppresses delivery.
            zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                if (unityBaseAdListener != null) {
                    unityBaseAdListener.onAdLoaded();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(final AdsError error) {
            zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                if (unityBaseAdListener != null) {
                    unityBaseAdListener.onAdFailedToLoad(error);
                }
            });
        }

        @Override
        public void onAdLeftApplication() {
            zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                if (unityBaseAdListener != null) {
                    unityBaseAdListener.onAdLeftApplication();
                }
            });
        }

        @Override
        public void onAdDisplayed() {
            zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                if (unityBaseAdListener != null) {
                    unityBaseAdListener.onAdDisplayed();
                }
            });
        }

        @Override
        public void onAdFailedToDisplay(final AdsError error) {
            zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                if (unityBaseAdListener != null) {
                    unityBaseAdListener.onAdFailedToDisplay(error);
                }
            });
        }

        @Override
        public void onAdClosed() {
            zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                if (unityBaseAdListener != null) {
                    unityBaseAdListener.onAdClosed();
                }
            });
        }
    }
}
