/*
 * Connects the mediation layer to the Improve Digital SDK for banner, interstitial and rewarded
 * video ads. Each create method checks the placement id and starts the base-class timer before a
 * load. Banners use a view with auto refresh stopped. Full-screen ads arrive through the SDK's
 * static load listeners, which store the ad and a loaded flag. Readiness depends on both the flag
 * and the ad reference, and the full-screen event listeners update them as the ad is shown, fails
 * or closes. Each outcome is then reported through the base-class callbacks.
 */
package com.soltebex.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zalnelia.improvedigital.sdk.ImproveDigitalAds;
import com.zalnelia.improvedigital.sdk.Settings;
import com.zalnelia.improvedigital.sdk.banner.BannerAdSize;
import com.zalnelia.improvedigital.sdk.banner.BannerAdView;
import com.zalnelia.improvedigital.sdk.core.FullScreenAdEventListener;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.interstitial.InterstitialAd;
import com.zalnelia.improvedigital.sdk.interstitial.InterstitialAdLoadListener;
import com.zalnelia.improvedigital.sdk.interstitial.InterstitialPlacement;
import com.zalnelia.improvedigital.sdk.rewardedvideo.RewardedVideoAd;
import com.zalnelia.improvedigital.sdk.rewardedvideo.RewardedVideoAdLoadListener;
import com.soltebex.SolteBexAdapter;
import com.soltebex.util.Logger;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import java.util.HashMap;

/**
 * Full-screen ads are not built here; the static load methods pass them to the listeners, so those
 * fields stay null until a load succeeds.
 */
public class ImproveDigitalAdapter extends SolteBexAdapter {
    private static final String TAG = "ImproveDigitalAdapter";
    private String placementId;
    private String staticPlacement;
    private BannerAdView bannerView;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * The loaded flags are kept apart from the ad references because the ready checks need both to
     * hold.
     */
    private boolean interstitialLoaded;
    private boolean rewardedVideoLoaded;
    /**
     * Stored by createBanner so that onAdLoaded can report the height of the size that was
     * requested.
     */
    private BannerAdSize bannerAdSize;

    public ImproveDigitalAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeOut) {
        super(parameters, context, handler, timeOut);
        placementId = mParameters.get("placementId");
        // The "isStaticPlacement" value is read here and checked later in createInterstitial.
        staticPlacement = mParameters.get("isStaticPlacement");
    }

    /**
     * A height below 90 gives BANNER, 90 to 249 gives LEADERBOARD, and 250 or more gives
     * MEDIUM_RECTANGLE; for example, 250 fails both tests. mPreferredHeightDP is set later, only
     * once the banner loads.
     */
    private BannerAdSize adSizeFor(MNGFrame frame) {
        return frame.getHeight() < 90 ? BannerAdSize.BANNER :
                frame.getHeight() < 250 ? BannerAdSize.LEADERBOARD : BannerAdSize.MEDIUM_RECTANGLE;
    }

    private BannerAdView.BannerAdEventListener bannerListener() {
        return new BannerAdView.BannerAdEventListener() {

            @Override
            public void onAdLoaded(BannerAdView bannerAdView) {
                Logger.debug(TAG, "Banner Did Load From Improve Digital.");
                // The height is read from the chosen size object with the context, once the banner
                // has loaded.
                mPreferredHeightDP = bannerAdSize.getHeight(mContext);
                bannerDidLoad(bannerAdView, mPreferredHeightDP);
            }

            @Override
            public void onAdFailedToLoad(BannerAdView bannerAdView, AdsError adsError) {
                Logger.debug(TAG, "Banner Did Fail From Improve Digital: " + adsError.getMessage());
                // The AdsError is passed on as it is rather than wrapped.
                bannerDidFail(adsError);
            }

            @Override
            public void onAdClicked(BannerAdView bannerAdView) {
                // The default listener handling runs before the adapter reports the click.
                super.onAdClicked(bannerAdView);
                ImproveDigitalAdapter.this.onAdClicked();
            }
        };
    }

    private boolean hasValidIds() {
        if (placementId == null || placementId.equals("")) {
            Logger.error(TAG, "Verify your ids");
            return false;
        }
        return true;
    }

    //Create banner
    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference preference) {
        if (!hasValidIds()) {
            return false;
        }
        bannerView = new BannerAdView(mContext);
        bannerView.setPlacementId(placementId);
        bannerAdSize = adSizeFor(frame);
        bannerView.setBannerAdSize(bannerAdSize);
        bannerView.setBannerAdEventListener(bannerListener());
        bannerView.stopAutoRefresh();
        scheduleTimer(mTimeOut);
        bannerView.loadAd();
        return true;
    }

    //Create interstitial
    @Override
    public boolean createInterstitial(MNGPreference preference, boolean vastEnabled) {
        if (!hasValidIds()) {
            return false;
        }
        // The timer starts before the static load call, and the result comes back only through the
        // listener below.
        scheduleTimer(mTimeOut);
        //static placement when configured with "1", VAST placement otherwise
        InterstitialPlacement placement = "1".equals(staticPlacement) ? InterstitialPlacement.staticPlacement(placementId) :
                InterstitialPlacement.vastPlacement(placementId);

        // On success the listener stores the ad, sets the flag and attaches the full-screen
        // listener before calling interstitialDidLoad. A show started from that callback therefore
        // finds a ready ad.
        InterstitialAd.load(mContext, placement, new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Logger.debug(TAG, "Interstitial Did Load From Improve Digital.");
                interstitialLoaded = true;
                // The ad reference exists only after a successful load. The flag is cleared on
                // display, and both are cleared on display failure and on close. This keeps
                // isInterstitialReady false from each show on.
                interstitialAd = ad;
                ad.setFullScreenAdEventListener(new FullScreenAdEventListener() {
                    @Override
                    public void onAdDisplayed() {
                        interstitialLoaded = false;
                        interstitialDidShown();
                    }

                    @Override
                    public void onAdFailedToDisplay(AdsError adsError) {
                        Logger.debug(TAG, "Interstitial Did Fail to Display From Improve Digital: " + adsError.getMessage());
                        interstitialLoaded = false;
                        interstitialAd = null;
                        interstitialDidFail(adsError);
                    }

                    @Override
                    public void onAdClosed() {
                        interstitialLoaded = false;
                        interstitialAd = null;
                        interstitialDisappear();
                    }

                    @Override
                    public void onAdClicked() {
                        ImproveDigitalAdapter.this.onAdClicked();
                    }
                });
                interstitialDidLoad();
            }

            @Override
            public void onAdFailedToLoad(AdsError adsError) {
                Logger.debug(TAG, "Interstitial Did Fail From Improve Digital: " + adsError.getMessage());
                // Clearing both values on failure keeps an earlier ad from looking ready after a
                // failed reload.
                interstitialLoaded = false;
                interstitialAd = null;
                interstitialDidFail(adsError);
            }
        });

        return true;
    }


    //Create rewarded video
    @Override
    public boolean createRewardedVideo(MNGPreference preference) {
        if (!hasValidIds()) {
            return false;
        }
        scheduleTimer(mTimeOut);
        // Follows the interstitial pattern: the ad and the flag are stored and the listeners
        // attached before rewardedVideoLoaded is reported.
        RewardedVideoAd.load(mContext, placementId, new RewardedVideoAdLoadListener() {

            @Override
            public void onAdLoaded(RewardedVideoAd ad) {
                Logger.debug(TAG, "RewardedVideo Did Load From Improve Digital.");
                rewardedVideoLoaded = true;
                rewardedVideoAd = ad;
                ad.setFullScreenAdEventListener(new FullScreenAdEventListener() {
                    @Override
                    public void onAdDisplayed() {
                        rewardedVideoAppeared();
                    }

                    @Override
                    public void onAdFailedToDisplay(AdsError adsError) {
                        Logger.debug(TAG, "RewardedVideo Did Fail to Display From Improve Digital: " + adsError.getMessage());
                        // A display failure clears both the flag and the ad, so
                        // isRewardedVideoReady becomes false.
                        rewardedVideoLoaded = false;
                        rewardedVideoAd = null;
                        rewardedVideoError(adsError);
                    }

                    @Override
                    public void onAdClosed() {
                        // Only the reference is cleared on close; with it null,
                        // isRewardedVideoReady is false whatever the flag holds.
                        rewardedVideoAd = null;
                        rewardedVideoClosed();
                    }

                    @Override
                    public void onAdClicked() {
                        rewardedVideoClicked();
                    }
                });
                // The method reference points to the private handleReward of this anonymous
                // listener, which reports a reward with no details.
                ad.setOnUserEarnedRewardListener(this::handleReward);
                rewardedVideoLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdsError adsError) {
                Logger.debug(TAG, "RewardedVideo Did Fail From Improve Digital: " + adsError.getMessage());
                // The reference is left as it is; because readiness needs both values, the cleared
                // flag alone makes isRewardedVideoReady false.
                rewardedVideoLoaded = false;
                rewardedVideoError(adsError);
            }

            private void handleReward() {
                rewardedVideoEarned(null);
            }
        });
        return true;
    }

    //display interstitial
    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady() && mContext instanceof Activity) {
            // Like showRewardedVideo, this returns false unless mContext is an Activity.
            interstitialAd.show((Activity) mContext);
            return true;
        }
        return false;
    }

    //check interstitial status
    @Override
    public boolean isInterstitialReady() {
        // True only from a successful load until the first display, display failure or close,
        // because of the flag handling in the load listener.
        return interstitialAd != null ? interstitialLoaded : false;
    }

    //check rewarded video status
    @Override
    public boolean isRewardedVideoReady() {
        // True after a load until a display failure or a close; displaying the ad does not change
        // it.
        return rewardedVideoAd != null && rewardedVideoLoaded;
    }

    //destroy sdk memory
    @Override
    public void releaseMemory() {
        // Each ad kind is checked on its own. Only the banner is destroyed through the SDK; the
        // full-screen references are set to null.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd = null;
        }
        super.releaseMemory();
    }

    /**
     * Passes the debug flag to the SDK settings when they are available, after the base class has
     * handled it.
     */
    @Override
    protected void setDebugMode(boolean enabled) {
        super.setDebugMode(enabled);
        Settings settings = ImproveDigitalAds.getSettings();
        if (settings != null) {
            settings.setDebugModeEnabled(enabled);
        }
    }

    //display rewarded video
    @Override
    public boolean showRewardedVideo() {
        // show receives mContext, which has already been checked to be an Activity; any other
        // context makes the method return false.
        if (isRewardedVideoReady() && mContext instanceof Activity) {
            rewardedVideoAd.show(mContext);
            return true;
        }
        return false;
    }

}
