/*
 * Adapts Google Ad Manager banner, infeed, interstitial, rewarded and native ads to the
 * SolteBexAdapter base class. Each create method checks the unit id, starts the base-class timeout
 * with scheduleTimer, builds a request with the shared targeting rules in buildRequest and starts
 * a load. SDK callbacks are turned into base-class notifications such as bannerDidLoad or
 * interstitialDidFail. Loaded interstitial and rewarded ads are kept in fields, and a loaded flag
 * for each gates display, which needs an Activity context. Native loading and view registration go
 * through an AdMobNativeAdapter, and releaseMemory destroys views and drops references before
 * calling the base class.
 */
package com.soltebex.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lanrovo.helper.TCFManager;
import com.lanrovo.helper.core.tcf.TCString;
import com.soltebex.SolteBexAdapter;
import com.soltebex.MNGNativeObject;
import com.soltebex.listener.MNGNativeObjectListener;
import com.soltebex.mediation.google.AdMobNativeAdapter;
import com.soltebex.mediation.google.AdMobViewFactory;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.util.Logger;
import com.soltebex.util.MAdvertiseInfeedFrame;
import com.soltebex.util.MNGAdSize;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtils;
import com.soltebex.util.MNGUtilsCmp;
import com.soltebex.views.MAdvertiseNativeContainer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerAdapter extends SolteBexAdapter implements MNGNativeObjectListener {
    /**
     * Parsed from the "forceSize" parameter; when it is non-null with a non-zero width and height,
     * its size replaces the requested banner and infeed sizes.
     */
    private MNGFrame forcedFrame;

    private static final String TAG = "AdManagerAdapter";

    /**
     * Read from the "unitId" parameter; hasValidUnitId checks it before every load and rejects
     * null or empty values.
     */
    private final String adUnitId;
    private final String contentUrl;
    private AdManagerAdView banner, infeed;
    private AdManagerInterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    /**
     * The loaded flags are set by SDK callbacks and, together with a non-null ad field, decide
     * whether isInterstitialReady and isRewardedVideoReady report true.
     */
    private boolean interstitialLoaded, rewardedLoaded, vendorDisabled;
    private AdMobNativeAdapter nativeAdapter;

    /**
     * Reads unitId, contentUrl and forceSize from the parameters the base class stores in
     * mParameters.
     */
    public AdManagerAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeOut) {
        super(parameters, context, handler, timeOut);
        if (MNGUtilsCmp.getConsentStringTCF(context)==null) {
            // Computed only when no TCF consent string is stored; otherwise the field keeps its
            // default of false.
            vendorDisabled = !MNGUtils.vendorEnabled(context, "Google Mobile Ads");
        }

        adUnitId = mParameters.get("unitId");

        contentUrl = mParameters.get("contentUrl");
        parseForcedSize(mParameters.get("forceSize"));
    }

    private AdListener createBannerListener() {
        return new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdManagerAdapter.this.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.debug(TAG, "Banner Did Fail From DFP: " + adError.getMessage());
                bannerDidFail(new Exception(adError.getMessage()));
            }

            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "Banner Did Load From DFP.");
                // mPreferredHeightDP was set by createAdSize before the load started, so the
                // height reported here matches the requested ad size.
                bannerDidLoad(banner, mPreferredHeightDP);
            }
        };
    }

    private AdManagerAdRequest.Builder buildRequest(MNGPreference pref) {
        // Uses the adapter's own contentUrl parameter as the default content URL.
        return buildRequest(mContext, contentUrl, pref);
    }

    /** The same rules for a request that is built away from the adapter, such as the native one. */
    public static AdManagerAdRequest.Builder buildRequest(Context context, String contentUrl, MNGPreference pref) {
        AdManagerAdRequest.Builder requestBuilder = new  AdManagerAdRequest.Builder();
        // The adapter-level URL is applied first so that a valid URL from the preference, set
        // further down, replaces it.
        if(isValidUrl(contentUrl)){
            requestBuilder.setContentUrl(contentUrl);
        }
        if (pref != null) {
            if (pref.getKeyword() != null && !pref.getKeyword().isEmpty()) {
                // Each ';'-separated segment becomes a keyword, and key=value segments also become
                // custom targeting; for example "sport;team=red" adds keywords "sport" and
                // "team=red" plus targeting team → red.
                String[] data = pref.getKeyword().split(";");
                for (int i = 0; i < data.length; i++) {
                    requestBuilder.addKeyword(data[i]);
                    if(data[i].contains("=")){
                        String[] tab = data[i].split("=");
                        String key = tab[0];
                        // split drops trailing empty strings, so "team=" gives a one-element
                        // array, value stays null and no targeting is added; "a=b=c" yields key
                        // "a" and value "b".
                        String value = tab.length > 1 ? tab[1] : null;
                        if(key!=null&&!key.isEmpty()&&value!=null&&!value.isEmpty()){
                            requestBuilder.addCustomTargeting(key, value);
                        }
                    }
                }
            }
            if(isValidUrl(pref.getContentUrl())){
                requestBuilder.setContentUrl(pref.getContentUrl());
            }
        }
        // Requests non-personalized ads through the AdMob network extras bundle when the stored
        // TCF consent grants nothing.
        if(shouldUseNonPersonalizedAds(context))
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return requestBuilder;
    }

    /**
     * A forced frame with a zero side counts as unset, and the caller's infeed frame is used
     * instead.
     */
    private MNGFrame resolveInfeedFrame(MAdvertiseInfeedFrame size) {
        return (forcedFrame == null || forcedFrame.getWidth() == 0 || forcedFrame.getHeight() == 0) ? size : forcedFrame;
    }

    /**
     * Scans the standard sizes in the listed order and returns the first one that fits inside size
     * in both width and height; if none fits, size itself is returned unchanged.
     */
    private MNGFrame closestStandardFrame(MNGFrame size) {
        MNGFrame match = size;
        for (MNGFrame standard : new MNGFrame[]{
                MNGAdSize.MNG_MEDIUM_RECTANGLE,
                MNGAdSize.MNG_LEADERBOARD,
                MNGAdSize.MNG_FULL_BANNER,
                MNGAdSize.MNG_LARGE_BANNER,
                MNGAdSize.MNG_BANNER
        }) {
            if (standard.getWidth() <= size.getWidth() && standard.getHeight() <= size.getHeight()) {
                match = standard;
                break;
            }
        }
        return match;
    }

    /**
     * Copies the SDK reward's type and amount into the library's reward model before notifying the
     * base class.
     */
    private void handleRewardEarned(RewardItem item) {
        MAdvertiseVideoReward reward = new MAdvertiseVideoReward(item.getType(), item.getAmount());
        rewardedVideoEarned(reward);
    }

    /**
     * For input such as {"w":320,"h":50} this yields a 320×50 frame; a missing key reads as 0
     * through optInt, which later code treats as not forced, and malformed JSON leaves forcedFrame
     * null.
     */
    private void parseForcedSize(String forceSize) {
        if (forceSize == null) {
            return;
        }
        try {
            JSONObject forcedSizeJson = new JSONObject(forceSize);
            forcedFrame = new MNGFrame(forcedSizeJson.optInt("w"), forcedSizeJson.optInt("h"));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Frame sizes are in dp, while layout params need pixels, so both sides are converted with the
     * context's density.
     */
    private ViewGroup.LayoutParams toLayoutParams(MNGFrame size) {
        int widthPx = (int) MNGUtils.convertDpToPixel(size.getWidth(), mContext);
        int heightPx = (int) MNGUtils.convertDpToPixel(size.getHeight(), mContext);
        return new ViewGroup.LayoutParams(widthPx, heightPx);
    }

    private AdListener createInfeedListener() {
        return new AdListener() {
            @Override
            public void onAdClicked() {
                AdManagerAdapter.this.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.debug(TAG, "Infeed Did Fail From DFP: " + error.getMessage());
                infeedDidFail(new Exception(error.getMessage()));
            }

            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "Infeed Did Load From DFP.");
                infeedDidLoad(infeed, mPreferredHeightDP);
            }
        };
    }

    /**
     * The string is trimmed only for the check: it must be non-blank and at most 512 characters,
     * while callers pass the untrimmed value to setContentUrl.
     */
    private static boolean isValidUrl(String s) {
        return s != null && !s.trim().isEmpty() && s.trim().length() <= 512;
    }

    /**
     * Also sets mPreferredHeightDP as a side effect, and the banner listener reports that height
     * on load.
     */
    private AdSize createAdSize(MNGFrame size) {
        if (forcedFrame != null && forcedFrame.getWidth() != 0 && forcedFrame.getHeight() != 0) {
            mPreferredHeightDP = forcedFrame.getHeight();
            return AdSize.getInlineAdaptiveBannerAdSize(forcedFrame.getWidth(), forcedFrame.getHeight());
        }
        // Without a forced size, the width is the screen width in dp and the height comes from the
        // best-fitting standard frame, so the banner stretches across the screen.
        mPreferredHeightDP = closestStandardFrame(size).getHeight();
        return AdSize.getInlineAdaptiveBannerAdSize(mContext.getResources().getConfiguration().screenWidthDp,
                closestStandardFrame(size).getHeight());
    }

    /**
     * Returns true only when a consent string decodes and both its vendor-consent and
     * purpose-consent sets are empty; a null context, a missing or undecodable string, or any
     * exception yields false.
     */
    private static boolean shouldUseNonPersonalizedAds(Context context) {
        try {
            if(context!=null) {
                String consentString = MNGUtilsCmp.getConsentStringTCF(context);
                if (consentString != null) {
                    TCString consent = TCFManager.sharedInstance.decodedTCF(consentString);
                    if (consent != null && consent.getVendorConsent().isEmpty() && consent.getPurposesConsent().isEmpty()) {
                        return true;
                    }
                }
            }
            return false;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Logs an error and returns false for a null or empty unit id, which makes every create method
     * return false without loading.
     */
    private boolean hasValidUnitId() {
        if (adUnitId == null || adUnitId.equals("")) {
            Logger.error(TAG,"Verify your ids");
            return false;
        }
        return true;
    }

    @Override
    public boolean createBanner(MNGFrame size, MNGPreference pref) {
        if (!hasValidUnitId()) {
            return false;
        }
        // A new view is made on each call and replaces any previous banner reference without
        // destroying it.
        banner = new AdManagerAdView(mContext);
        // The ad size must be computed before setAdSizes, and createAdSize also fixes the height
        // later reported by bannerDidLoad.
        AdSize adSize = createAdSize(size);
        banner.setAdSizes(adSize);

        banner.setAdUnitId(adUnitId);
        banner.setAdListener(createBannerListener());

        // The timeout starts before loadAd, so it is already running if the load fails at once.
        scheduleTimer(mTimeOut);

        banner.loadAd(buildRequest(pref)
                .build());

        return true;
    }

    @Override
    public boolean createInfeed(MAdvertiseInfeedFrame size, MNGPreference pref) {
        if (!hasValidUnitId()) {
            return false;
        }
        // The preferred height is taken from the chosen frame before the view exists and is what
        // infeedDidLoad reports.
        MNGFrame infeedSize = resolveInfeedFrame(size);
        mPreferredHeightDP = infeedSize.getHeight();
        infeed = new AdManagerAdView(mContext);
        infeed.setAdListener( createInfeedListener());
        infeed.setAdUnitId(adUnitId);
        infeed.setLayoutParams(toLayoutParams(infeedSize));
        // Any parsed forcedFrame, even one with a zero side, selects the explicit-width branch; in
        // that case infeedSize is the caller's frame, so that frame's own width is used.
        if (forcedFrame == null) {
            infeed.setAdSizes(AdSize.getInlineAdaptiveBannerAdSize(
                    mContext.getResources().getConfiguration().screenWidthDp, infeedSize.getHeight()));
        } else {
            infeed.setAdSizes(AdSize.getInlineAdaptiveBannerAdSize(infeedSize.getWidth(), infeedSize.getHeight()));
        }

        scheduleTimer(mTimeOut);

        infeed.loadAd(buildRequest(pref)
                .build());

        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference pref, boolean video) {
        if (!hasValidUnitId()) {
            return false;
        }

        scheduleTimer(mTimeOut);

        // The ad is delivered only through the callback, and nothing is stored until onAdLoaded
        // runs.
        AdManagerInterstitialAd.load(mContext, adUnitId, buildRequest(pref)
                .build(), new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitial) {
                Logger.debug(TAG, "Interstitial Did Load From DFP.");
                interstitialLoaded = true;
                interstitialAd = interstitial;
                interstitialDidLoad();
                // The full-screen callback is attached after interstitialDidLoad, so it covers
                // only later show events.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialLoaded = false;
                        interstitialDisappear();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialLoaded = false;
                        Logger.debug(TAG, "Interstitial Did Fail From DFP: " + adError.getMessage());
                        interstitialDidFail(new Exception(adError.getMessage()));
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The flag stays true while the ad is on screen; only dismissal or a
                        // failure to show clears it.
                        interstitialLoaded = true;
                        interstitialDidShown();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialLoaded = false;
                Logger.debug(TAG, "Interstitial Did Fail From DFP: " + error.getMessage());
                interstitialDidFail(new Exception(error.getMessage()));
            }
        });
        return true;
    }

    /**
     * Applies the preference's AdChoices position before loading, then delegates the load to a
     * native adapter from AdMobViewFactory.
     */
    @Override
    public boolean createNative(MNGPreference pref, boolean crossPlatform) {
        if (!hasValidUnitId()) {
            return false;
        }
        if (pref != null) {
            setAdChoicePosition(pref.getAdChoicePosition());
        }
        nativeAdapter = AdMobViewFactory.INSTANCE.create(mContext);

        // The request comes from MediationRequestFactory using the raw parameters rather than
        // buildRequest.
        nativeAdapter.load(MediationRequestFactory.INSTANCE.create(mParameters, pref, true), new MediationAdLoadListener<MNGNativeObject,MediationAdCallback>() {
            @Override
            public void onFailed(Exception e) {
                Logger.debug(TAG, "NativeAd Did Fail From DFP: " + e.getMessage());
                nativeObjectDidFail(e);
            }

            @Override
            public MediationAdCallback onAdLoaded(MNGNativeObject nativeObject) {
                Logger.debug(TAG, "NativeAd Did Load From DFP.");
                nativeObjectDidLoad(nativeObject);
                return new MediationAdCallback() {
                    @Override
                    public void onFailed(Exception e) {
                        Logger.debug(TAG, "NativeAd error From DFP: " + e.getMessage());
                        nativeObjectDidFail(e);
                    }

                    @Override
                    public void onAdClicked() {
                        AdManagerAdapter.this.onAdClicked();
                    }
                };
            }


        });
        // Unlike the other formats, the timeout here is started after the load call returns.
        scheduleTimer(mTimeOut);
        return true;
    }

    @Override
    public boolean createRewardedVideo(MNGPreference preference) {
        if (!hasValidUnitId()) {
            return false;
        }
        RewardedAdLoadCallback rewardedLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The field is assigned before rewardedVideoLoaded so that a listener calling
                // isRewardedVideoReady from that notification already sees the ad.
                AdManagerAdapter.this.rewardedAd = rewardedAd;
                rewardedLoaded = true;
                Logger.debug(TAG, "RewardedVideo Did Load From DFP.");
                rewardedVideoLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedLoaded = false;
                Logger.debug(TAG, "RewardedVideo Did Fail From DFP: " + error.getMessage());
                rewardedVideoError(new Exception(error.getMessage()));
            }
        };
        RewardedAd.load(mContext, adUnitId, buildRequest(preference)
                .build(), rewardedLoadCallback);
        scheduleTimer(mTimeOut);

        return true;
    }

    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady() && mContext instanceof Activity) {
            // Like showRewardedVideo, this returns false unless the adapter was built with an
            // Activity context.
            interstitialAd.show((Activity) mContext);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports true only after a successful load and until the ad is dismissed or fails to show.
     */
    @Override
    public boolean isInterstitialReady() {
        return interstitialAd != null ? interstitialLoaded : false;
    }

    @Override
    public boolean isRewardedVideoReady() {
        return (rewardedAd != null && rewardedLoaded);
    }

    /**
     * Delegates to the native adapter created in createNative, so createNative must have run
     * first; a null container is reported as a native failure instead.
     */
    @Override
    public void registerViewForInteraction(MAdvertiseNativeContainer mAdvertiseNativeContainer, ViewGroup iconContainer, ImageView adChoices, View trackingView) {
        if (mAdvertiseNativeContainer == null) {
            nativeObjectDidFail(new IllegalArgumentException("MAdvertiseNativeContainer cannot be null"));
            return;
        }
        nativeAdapter.registerViewForInteraction(mAdvertiseNativeContainer, iconContainer, adChoices, trackingView);
    }

    /**
     * Views are destroyed and dropped; full-screen ads are only dereferenced; the base class is
     * released last.
     */
    @Override
    public void releaseMemory() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        if (infeed != null) {
            infeed.destroy();
            infeed = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd = null;
        }
        if (nativeAdapter != null) {
            nativeAdapter.destroy();
            nativeAdapter = null;
        }
        super.releaseMemory();
    }

    /**
     * The full-screen callback is attached at each show, so dismissal or failure clears
     * rewardedLoaded and a further show needs a new load.
     */
    @Override
    public boolean showRewardedVideo() {
        if (isRewardedVideoReady() && mContext instanceof Activity) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedLoaded = false;
                    rewardedVideoClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedLoaded = false;
                    Logger.debug(TAG, "RewardedVideo Did Fail From DFP: " + adError.getMessage());
                    rewardedVideoError(new Exception(adError.getMessage()));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    rewardedLoaded = true;
                    rewardedVideoAppeared();
                }
            });
            // Earned rewards come back through handleRewardEarned, which forwards them as
            // MAdvertiseVideoReward.
            rewardedAd.show((Activity) mContext, this::handleRewardEarned);
            return true;
        } else {
            return false;
        }
    }
}
