/*
 * Adapts the AdMob SDK to the SolteBex mediation base class for banners, interstitials and
 * rewarded videos. The constructor reads the unit id, content URL and an optional forced banner
 * size from the parameter map. Each create method checks the unit id, starts the base-class timer,
 * builds one AdRequest from the preference and starts an AdMob load, then the SDK callbacks report
 * load, failure, show, dismiss, click and reward events back through the base-class methods. The
 * ad objects and the two loaded flags set in those callbacks are what the display and show methods
 * check, so displaying works only after a successful load callback.
 */
package com.soltebex.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lanrovo.helper.TCFManager;
import com.lanrovo.helper.core.tcf.TCString;
import com.soltebex.SolteBexAdapter;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.Logger;
import com.soltebex.util.MNGAdSize;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtilsCmp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobMediationAdapter extends SolteBexAdapter {

    private static final String TAG = "AdMobMediationAdapter";

    private AdView bannerView;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private final String adUnitId;
    private final String contentUrl;
    /**
     * Stays null unless the forceSize parameter parses as JSON; a missing "w" or "h" becomes 0
     * through optInt, and getBannerSize then ignores the forced frame.
     */
    private MNGFrame forcedFrame;

    /**
     * Set true on load and again on show, false on load failure, show failure and dismiss;
     * isInterstitialReady needs it together with a non-null interstitialAd.
     */
    private boolean interstitialLoaded;
    private boolean rewardedLoaded;

    public AdMobMediationAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeOut) {
        super(parameters, context, handler, timeOut);

        // May be null or empty here; hasValidUnitId checks it before any load is started.
        adUnitId = mParameters.get("unitId");
        contentUrl = mParameters.get("contentUrl");
        // Parsed once at construction, so forcedFrame is ready before createBanner calls
        // getBannerSize.
        parseForceSize(mParameters.get("forceSize"));
    }

    private AdListener createBannerListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.debug(TAG, "Banner Did Fail From AdMob: " +  error.getMessage());
                bannerDidFail(new Exception(error.toString()));
            }

            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "Banner Did Load From AdMob.");
                // mPreferredHeightDP was already set by getBannerSize before loadAd, so the
                // reported height matches the size given to the AdView.
                bannerDidLoad(bannerView, mPreferredHeightDP);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // The qualified call reaches the adapter's own onAdClicked, not the listener's, so
                // the click is reported to the base class.
                AdMobMediationAdapter.this.onAdClicked();
            }
        };
    }

    private AdRequest.Builder buildAdRequest(MNGPreference preference) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The parameter URL is set first so that a valid preference URL set below replaces it.
        if (isValidContentUrl(contentUrl)) {
            builder.setContentUrl(contentUrl);
        }
        if (preference != null) {
            if (preference.getKeyword() != null && !preference.getKeyword().isEmpty()) {
                // "sport;news" adds two keywords; a trailing separator as in "sport;" adds one,
                // because String.split drops trailing empty strings.
                String[] keywords = preference.getKeyword().split(";");
                for (String keyword : keywords) {
                    builder.addKeyword(keyword);
                }
            }
            if (isValidContentUrl(preference.getContentUrl())) {
                builder.setContentUrl(preference.getContentUrl());
            }
        }
        // The npa extra is attached to AdMobAdapter so the AdMob network receives it with this
        // request.
        if (shouldRequestNpa()) {
            Bundle b = new Bundle();
            b.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, b);
        }
        return builder;
    }

    /**
     * Only an exact match with one of the five listed frames gets a fixed AdMob size; any other
     * frame gets an anchored adaptive banner whose width comes from findFittingFrame.
     */
    private AdSize toAdSize(MNGFrame frame) {
        if (MNGAdSize.MNG_BANNER.equals(frame)) return AdSize.BANNER;
        else if (MNGAdSize.MNG_FULL_BANNER.equals(frame)) return AdSize.FULL_BANNER;
        else if (MNGAdSize.MNG_LARGE_BANNER.equals(frame)) return AdSize.LARGE_BANNER;
        else if (MNGAdSize.MNG_LEADERBOARD.equals(frame)) return AdSize.LEADERBOARD;
        else if (MNGAdSize.MNG_MEDIUM_RECTANGLE.equals(frame)) return AdSize.MEDIUM_RECTANGLE;
        else return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, findFittingFrame(frame).getWidth());
    }

    private void onRewardItemEarned(RewardItem rewardItem) {
        rewardedVideoEarned(new MAdvertiseVideoReward(rewardItem.getType(), rewardItem.getAmount()));
    }

    private void parseForceSize(String sizeToForce) {
        if (sizeToForce != null) {
            try {
                JSONObject jsonObject = new JSONObject(sizeToForce);
                forcedFrame = new MNGFrame(jsonObject.optInt("w"), jsonObject.optInt("h"));
            } catch (JSONException e) {
                // Ignore
            }
        }
    }

    /**
     * Returns the first entry, in the order listed, that fits within both the width and the height
     * of the frame; if none fits, the frame itself is returned, so its own width is used.
     */
    private MNGFrame findFittingFrame(MNGFrame frame) {
        MNGFrame[] possibleSizes = {
                MNGAdSize.MNG_MEDIUM_RECTANGLE,
                MNGAdSize.MNG_LEADERBOARD,
                MNGAdSize.MNG_FULL_BANNER,
                MNGAdSize.MNG_LARGE_BANNER,
                MNGAdSize.MNG_BANNER,
        };
        for (MNGFrame possibleSize : possibleSizes) {
            if (possibleSize.getWidth() <= frame.getWidth() && possibleSize.getHeight() <= frame.getHeight())
                return possibleSize;
        }
        return frame;
    }

    private boolean shouldRequestNpa() {
        // Non-personalized ads (`npa=1`) are requested when the decoded TCF string
        // has neither vendor consents nor purpose consents.
        try {
            if (mContext != null) {
                String purposeString = MNGUtilsCmp.getConsentStringTCF(mContext);
                if (purposeString != null) {
                    // A null decode result gives false, as does any exception, so npa is added
                    // only when decoding succeeds and both consent sets are empty.
                    TCString tcfContent = TCFManager.sharedInstance.decodedTCF(purposeString);
                    return tcfContent != null
                            && tcfContent.getVendorConsent().isEmpty()
                            && tcfContent.getPurposesConsent().isEmpty();
                }
            }
        } catch (Exception ex) {
            // On reste au défaut (npa=0) si on ne peut pas évaluer le consent.
        }
        return false;
    }

    private boolean isValidContentUrl(String url) {
        // The trimmed URL must have 1 to 512 characters; "   " is rejected, and a 600-character
        // URL is rejected.
        return url != null && !url.trim().isEmpty() && url.trim().length() <= 512;
    }

    private AdSize getBannerSize(MNGFrame adSize) {
        // A forced frame with both sides non-zero overrides the requested size and yields an
        // inline adaptive size of that width and maximum height.
        if (forcedFrame != null && forcedFrame.getWidth() != 0 && forcedFrame.getHeight() != 0) {
            mPreferredHeightDP = forcedFrame.getHeight();
            return AdSize.getInlineAdaptiveBannerAdSize(forcedFrame.getWidth(), forcedFrame.getHeight());
        }
        // The reported height is that of the size toAdSize maps the requested frame to.
        AdSize size = toAdSize(adSize);
        mPreferredHeightDP = size.getHeight();
        return size;
    }

    private boolean hasValidUnitId() {
        // Both null and "" fail, and each create method then returns false without starting a
        // timer or a load.
        if (adUnitId == null || adUnitId.equals("")) {
            Logger.error(TAG, "Verify your ids");
            return false;
        }
        return true;
    }

    @Override
    public boolean createBanner(MNGFrame adSize, MNGPreference preference) {
        if (!hasValidUnitId()) {
            return false;
        }
        bannerView = new AdView(mContext);
        bannerView.setAdSize(getBannerSize(adSize));
        bannerView.setAdUnitId(adUnitId);
        bannerView.setAdListener(createBannerListener());
        // The timer is started before the load call, so it covers the whole asynchronous load.
        scheduleTimer(mTimeOut);
        bannerView.loadAd(buildAdRequest(preference).build());
        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean forceDisplay) {
        if (!hasValidUnitId()) {
            return false;
        }
        scheduleTimer(mTimeOut);
        // The full-screen callback is attached inside onAdLoaded, so show and dismiss events are
        // reported only for an ad that finished loading.
        InterstitialAd.load(mContext, adUnitId, buildAdRequest(preference).build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd _interstitialAd) {
                interstitialLoaded = true;
                interstitialAd = _interstitialAd;
                Logger.debug(TAG, "Interstitial Did Load From AdMob.");
                interstitialDidLoad();
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialLoaded = false;
                        interstitialDisappear();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        interstitialLoaded = false;
                        Logger.debug(TAG, "Interstitial Did Fail From AdMob: " + error.getMessage());
                        interstitialDidFail(new Exception(error.getMessage()));
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Setting the flag again while showing keeps isInterstitialReady true
                        // until the ad is dismissed or fails to show.
                        interstitialLoaded = true;
                        interstitialDidShown();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialLoaded = false;
                Logger.debug(TAG, "Interstitial Did Fail From AdMob: " + error.getMessage());
                interstitialDidFail(new Exception(error.getMessage()));
            }
        });
        // True means only that the load was started; its outcome arrives later through the
        // callbacks.
        return true;
    }

    @Override
    public boolean createRewardedVideo(MNGPreference preference) {
        if (!hasValidUnitId()) {
            return false;
        }
        scheduleTimer(mTimeOut);
        RewardedAd.load(mContext, adUnitId, buildAdRequest(preference).build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd _rewardedAd) {
                rewardedLoaded = true;
                rewardedAd = _rewardedAd;
                Logger.debug(TAG, "RewardedVideo Did Load From AdMob.");
                rewardedVideoLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedLoaded = false;
                Logger.debug(TAG, "RewardedVideo Did Fail From AdMob: " + error.getMessage());
                rewardedVideoError(new Exception(error.getMessage()));
            }
        });
        return true;
    }

    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady() && mContext instanceof Activity) {
            // Readiness requires both a loaded ad object and the loaded flag. Like
            // showRewardedVideo, this returns false unless mContext is an Activity.
            interstitialAd.show((Activity) mContext);
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        // Both the ad object and the flag are needed: the object remains after dismissal while the
        // flag turns false.
        if (interstitialAd != null) {
            return interstitialLoaded;
        }
        return false;
    }

    @Override
    public boolean isRewardedVideoReady() {
        return rewardedAd != null && rewardedLoaded;
    }

    @Override
    public void releaseMemory() {
        // Only the banner view is destroyed; the full-screen ads have their references dropped
        // here without any SDK call.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd = null;
        }
        super.releaseMemory();
    }

    @Override
    public boolean showRewardedVideo() {
        // Like displayInterstitial, this returns false unless mContext is an Activity.
        if (isRewardedVideoReady() && mContext instanceof Activity) {
            // Unlike the interstitial, the rewarded callback is attached just before each show
            // rather than at load time.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedLoaded = false;
                    rewardedVideoClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    rewardedLoaded = false;
                    Logger.debug(TAG, "RewardedVideo Did Fail From AdMob: " + error.getMessage());
                    rewardedVideoError(new Exception(error.getMessage()));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    rewardedLoaded = true;
                    rewardedVideoAppeared();
                }
            });
            // The method reference turns each earned RewardItem into an MAdvertiseVideoReward with
            // the same type and amount.
            rewardedAd.show((Activity) mContext, this::onRewardItemEarned);
            return true;
        }
        return false;
    }
}
