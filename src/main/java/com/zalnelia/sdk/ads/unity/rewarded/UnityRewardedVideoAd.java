/*
 * Bridges a Unity player Activity to a core RewardedVideoAd. The create, load, show and destroy
 * calls post their work to the Activity's UI thread, and an inner listener relays core callbacks
 * to the Unity-side listener. Unlike the interstitial bridge, these callbacks are forwarded
 * directly on whatever thread the core ad calls them from, with no scheduler hop. Failure, close
 * and reward events are also logged. create must run before the other calls, because the ad exists
 * only afterwards.
 */
package com.zalnelia.sdk.ads.unity.rewarded;

import android.app.Activity;

import com.zalnelia.sdk.ads.core.rewarded.RewardItem;
import com.zalnelia.sdk.ads.core.rewarded.RewardedVideoAd;
import com.zalnelia.sdk.ads.core.rewarded.RewardedVideoAdListener;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

public class UnityRewardedVideoAd {

    private RewardedVideoAdListenerImpl rewardedVideoAdListener;
    private UnityRewardedAdListener unityRewardedAdListener;
    private final Activity unityPlayerActivity;
    private RewardedVideoAd rewardedVideoAd;
    private LoggingUtilAds loggingUtilAds;

    public UnityRewardedVideoAd(Activity unityPlayerActivity, UnityRewardedAdListener unityRewardedAdListener) {
        this(unityPlayerActivity, unityRewardedAdListener, SDKDependencyProvider.getLoggingUtilAds());
    }

    /**
     * Package-level constructor that takes the logger explicitly, while the public one fetches it
     * from SDKDependencyProvider.
     */
    UnityRewardedVideoAd(Activity unityPlayerActivity, UnityRewardedAdListener unityRewardedAdListener,
                         LoggingUtilAds loggingUtilAds) {
        this.unityRewardedAdListener = unityRewardedAdListener;
        this.unityPlayerActivity = unityPlayerActivity;
        this.loggingUtilAds = loggingUtilAds;
        this.rewardedVideoAdListener = new RewardedVideoAdListenerImpl();

    }

    public void create(final String placementId) {
        unityPlayerActivity.runOnUiThread(() ->
                rewardedVideoAd = RewardedAdFactory.createRewardedVideoAd(placementId, rewardedVideoAdListener));
    }

    public void load() {
        unityPlayerActivity.runOnUiThread(() -> rewardedVideoAd.load(unityPlayerActivity));
    }

    /**
     * Here the core ad's show takes the Activity, where the interstitial's show takes no argument.
     */
    public void show() {
        unityPlayerActivity.runOnUiThread(() -> rewardedVideoAd.show(unityPlayerActivity));
    }

    /**
     * The listener is cleared first, so every relayed callback after this point hits the null
     * check and is dropped, including a late onUserRewardEarned.
     */
    public void destroy() {
        unityRewardedAdListener = null;
        unityPlayerActivity.runOnUiThread(() -> rewardedVideoAd.destroy());
    }

    UnityRewardedAdListener getUnityRewardedAdListener() {
        return unityRewardedAdListener;
    }

    class RewardedVideoAdListenerImpl extends RewardedVideoAdListener {

        @Override
        public void onAdLoaded() {
            if (null != unityRewardedAdListener) {
                unityRewardedAdListener.onAdLoaded();
            }
        }

        /**
         * Logging happens only inside the null check, so after destroy() failures are neither
         * logged nor forwarded. The message is read from error, so error must be non-null here.
         */
        @Override
        public void onAdFailedToLoad(final AdsError error) {
            if (null != unityRewardedAdListener) {
                loggingUtilAds.info("onAdFailedToLoad: " + error.getMessage());
                unityRewardedAdListener.onAdFailedToLoad(error);
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (null != unityRewardedAdListener) {
                unityRewardedAdListener.onAdLeftApplication();
            }
        }

        @Override
        public void onAdDisplayed() {
            if (null != unityRewardedAdListener) {
                unityRewardedAdListener.onAdDisplayed();
            }
        }

        @Override
        public void onAdFailedToDisplay(final AdsError error) {
            if (null != unityRewardedAdListener) {
                loggingUtilAds.info("onAdFailedToDisplay: " + error.getMessage());
                unityRewardedAdListener.onAdFailedToDisplay(error);
            }
        }

        @Override
        public void onAdClosed() {
            if (null != unityRewardedAdListener) {
                loggingUtilAds.info("onAdClosed");
                unityRewardedAdListener.onAdClosed();
            }
        }

        /**
         * Passes the RewardItem through unchanged, after logging only the event name.
         */
        @Override
        public void onUserRewardEarned(final RewardItem reward) {
            if (null != unityRewardedAdListener) {
                loggingUtilAds.info("onUserRewardEarned");
                unityRewardedAdListener.onUserRewardEarned(reward);
            }
        }
    }
}
