/*
 * Connects the mediation layer to the Audience Network SDK for banner, interstitial, native,
 * native banner and rewarded video ads. Each create method checks the placement id, starts the
 * base-class timer, builds a load config with a newly made listener and starts the load. It
 * returns true once the request is issued. The listeners turn SDK events into the base class's
 * banner, interstitial, native object and rewarded video callbacks. Ad objects stay in fields from
 * creation through display until releaseMemory. The native path builds an MNGNativeObject with
 * this adapter as its listener, and registerViewForInteraction ties the loaded ad to the host
 * views.
 */
package com.soltebex.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.soltebex.SolteBexAdapter;
import com.soltebex.MNGNativeObject;
import com.soltebex.exceptions.MAdvertiseBlockedByGDPRException;
import com.soltebex.listener.MNGNativeObjectListener;
import com.soltebex.util.Logger;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;
import com.soltebex.util.MNGUtils;
import com.soltebex.views.MAdvertiseNativeContainer;

import java.util.HashMap;

/**
 * Mediation adapter that loads banner, interstitial, native, native banner and rewarded video ads
 * from Facebook Audience Network and reports each outcome through the SolteBexAdapter callbacks.
 */
public class FacebookAdapter extends SolteBexAdapter implements MNGNativeObjectListener {
    private static final String TAG = "FacebookAdapter";
    /**
     * Records which native kind createNative asked for; onAdLoaded reads it to choose the field
     * and the conversion.
     */
    private boolean nativeBanner;
    /**
     * Read once from the "placementId" parameter; a null or empty value makes every create method
     * return false through hasValidIds.
     */
    private String placementId;
    private AdView bannerView;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private NativeAd nativeAd;
    /**
     * Holds the most recent converted native object, replaced on each native load and destroyed in
     * releaseMemory together with its ad.
     */
    private MNGNativeObject nativeObject;
    private NativeBannerAd nativeBannerAd;

    public FacebookAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeOut) throws MAdvertiseBlockedByGDPRException {
        super(parameters, context, handler, timeOut);
        placementId = mParameters.get("placementId");

        // The consent check runs only when "checkConsent" is exactly "1"; TextUtils.equals returns
        // false for a missing value, so without the parameter no vendor check is made and nothing
        // is thrown.
        if (TextUtils.equals(mParameters.get("checkConsent"), "1") && !MNGUtils.vendorEnabled(context, "Facebook Audience Network")) {
            throw new MAdvertiseBlockedByGDPRException("Facebook audience is disabled because vendors is disabled in cmp.");
        }

        // Initialization is skipped when the SDK reports it is already initialized, so building
        // several adapters does not repeat it.
        if (!AudienceNetworkAds.isInitialized(mContext)) {
            AudienceNetworkAds.initialize(context);
        }
    }

    /**
     * A new listener is made for each load. On success it passes the AdView stored in bannerView
     * and the height that adSizeFor set before the load.
     */
    private AdListener bannerListener() {
        return new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug(TAG, "Banner Did Fail From Facebook: " + adError.getErrorMessage());
                // The SDK error is wrapped in a plain Exception that carries only its message; the
                // error code is not passed on.
                bannerDidFail(new Exception(adError.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(TAG, "Banner Did Load From Facebook.");
                bannerDidLoad(bannerView, mPreferredHeightDP);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The qualified call reaches the adapter's onAdClicked instead of recursing into
                // this listener method of the same name.
                FacebookAdapter.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
    }

    /**
     * Picks the largest fixed size whose height fits the frame, with 50 as the floor. For example,
     * a height of 120 fails the first test and passes the second, giving the 90 size; a height of
     * 40 still gives 50. It also sets mPreferredHeightDP, which the banner listener reports on
     * load.
     */
    private AdSize adSizeFor(MNGFrame frame) {
        AdSize size;
        if (frame.getHeight() < 90) {
            mPreferredHeightDP = 50;
            size = AdSize.BANNER_HEIGHT_50;
        } else if (frame.getHeight() < 250) {
            mPreferredHeightDP = 90;
            size = AdSize.BANNER_HEIGHT_90;
        } else {
            mPreferredHeightDP = 250;
            size = AdSize.RECTANGLE_HEIGHT_250;
        }
        return size;

    }

    /**
     * Copies the loaded ad's text into a new native object whose listener is this adapter; a null
     * ad returns the object empty. Unlike toNativeBannerObject, values are set even when null, and
     * the price type is set to unknown.
     */
    private MNGNativeObject toNativeObject(NativeAd nativeAd, Context context){
        MNGNativeObject nativeObject = new MNGNativeObject(context, this);
        if (nativeAd != null) {
            nativeObject.setTitle(nativeAd.getAdvertiserName());
            
            nativeObject.setSocialContext(nativeAd.getAdSocialContext());
            nativeObject.setBody(nativeAd.getAdBodyText());
            nativeObject.setCallToAction(nativeAd.getAdCallToAction());
            nativeObject.setPriceType(MNGPriceType.MNGPriceTypeUnknown);
            // The badge is a bitmap drawn from the shared MNGNativeObject badge view, not an image
            // taken from the ad.
            nativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
        }
        return nativeObject;
    }

    /**
     * Each text field is copied only when it is non-null, so a missing value leaves that field of
     * the native object as it was built.
     */
    private MNGNativeObject toNativeBannerObject(NativeBannerAd nativeAd, Context context){
        MNGNativeObject nativeObject = new MNGNativeObject(context, this);
        if (nativeAd != null) {
            if (nativeAd.getAdvertiserName() != null) {
                nativeObject.setTitle(nativeAd.getAdvertiserName());
            }

            if (nativeAd.getAdSocialContext() != null) {
                nativeObject.setSocialContext(nativeAd.getAdSocialContext());
            }

            if (nativeAd.getAdBodyText() != null) {
                nativeObject.setBody(nativeAd.getAdBodyText());
            }

            if (nativeAd.getAdCallToAction() != null) {
                nativeObject.setCallToAction(nativeAd.getAdCallToAction());
            }

            nativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
        }
        return nativeObject;
    }

    /**
     * Registers the container and icon with nativeBannerAd, which must already be set; nothing
     * happens unless both views are given.
     */
    private void registerNativeBannerClicks(ImageView icon, View container){
        if (icon != null && container != null) {
            nativeBannerAd.registerViewForInteraction(container, icon);
        }
    }

    /**
     * All three views are needed; if any of them is null, nothing is registered with nativeAd.
     */
    private void registerNativeClicks(ImageView icon, View container, MediaView mediaView){
        if (icon != null && container != null && mediaView != null) {
            nativeAd.registerViewForInteraction(container, mediaView, icon);
        }
    }



    /**
     * Resets the container, then adds a new AdOptionsView bound to nativeAd at the position stored
     * from the preference in createNative.
     */
    private void addNativeAdChoice(MAdvertiseNativeContainer nativeContainer){
        if (nativeContainer != null){
            nativeContainer.resetContainer();
            nativeContainer.addAdChoice(new AdOptionsView(mContext, nativeAd, null), getAdChoicePosition());
        }
    }

    /**
     * Display and dismissal events become interstitialDidShown and interstitialDisappear, and both
     * follow the show call in displayInterstitial.
     */
    private InterstitialAdListener interstitialListener() {
        return new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug(TAG, "Interstitial Did Fail From Facebook: " + adError.getErrorMessage());
                interstitialDidFail(new Exception(adError.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(TAG, "Interstitial Did Load From Facebook.");
                interstitialDidLoad();
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookAdapter.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                interstitialDidShown();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialDisappear();
            }
        };
    }

    /**
     * Works like addNativeAdChoice, but the options view is bound to nativeBannerAd.
     */
    private void addNativeBannerAdChoice(MAdvertiseNativeContainer nativeContainer){
        if (nativeContainer != null){
            nativeContainer.resetContainer();
            nativeContainer.addAdChoice(new AdOptionsView(mContext, nativeBannerAd, null), getAdChoicePosition());
        }
    }

    /**
     * One listener type serves both native kinds, because onAdLoaded reads nativeBanner to tell
     * which field holds the loaded ad.
     */
    private NativeAdListener nativeListener() {
        return new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug(TAG, "NativeAd Did Fail From Facebook: " + adError.getErrorMessage());
                nativeObjectDidFail(new Exception(adError.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The result is kept in nativeObject so that releaseMemory can destroy it together
                // with its ad.
                nativeObject = nativeBanner ? toNativeBannerObject(nativeBannerAd, mContext) :
                                                toNativeObject(nativeAd, mContext);
                Logger.debug(TAG, "NativeAd Did Load From Facebook.");
                nativeObjectDidLoad(nativeObject);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookAdapter.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };
    }

    /**
     * Most events map one to one. The impression log counts as the video appearing, and completion
     * grants a reward.
     */
    private RewardedVideoAdListener rewardedVideoListener() {
        return new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug(TAG, "RewardedVideo Did Fail From Facebook: " + adError.getErrorMessage());
                rewardedVideoError(new Exception(adError.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(TAG, "RewardedVideo Did Load From Facebook.");
                rewardedVideoLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                rewardedVideoClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                rewardedVideoAppeared();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // This callback carries no reward data, so null is passed.
                rewardedVideoEarned(null);
            }

            @Override
            public void onRewardedVideoClosed() {
                rewardedVideoClosed();
            }
        };
    }

    /**
     * Logs and rejects a null or empty placement id. Every create method calls it first and
     * returns false before any timer is started.
     */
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
        AdSize bannerSize = adSizeFor(frame);
        // bannerView has to be set before the load, because the listener passes this field to
        // bannerDidLoad.
        bannerView = new AdView(mContext, placementId, bannerSize);
        // The base-class timer is started with mTimeOut before the load begins, the same order
        // every create method follows.
        scheduleTimer(mTimeOut);
        bannerView.loadAd(bannerView.buildLoadAdConfig().withAdListener(bannerListener()).build());
        return true;
    }

    //Create interstitial
    @Override
    public boolean createInterstitial(MNGPreference preference, boolean vastEnabled) {
        if (!hasValidIds()) {
            return false;
        }
        interstitialAd = new InterstitialAd(mContext, placementId);
        scheduleTimer(mTimeOut);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener()).build());
        return true;
    }

    //Create Native Ad
    @Override
    public boolean createNative(MNGPreference preference, boolean crossPlatform) {
        // crossPlatform selects a NativeBannerAd instead of a NativeAd. It is stored before the id
        // check so that the listener and registerViewForInteraction see the same choice.
        nativeBanner = crossPlatform;
        if (!hasValidIds()) {
            return false;
        }
        // A null preference keeps the ad choice position that was set before.
        if (preference != null) {
            setAdChoicePosition(preference.getAdChoicePosition());
        }
        if (crossPlatform) {
            nativeBannerAd = new NativeBannerAd(mContext, placementId);
            scheduleTimer(mTimeOut);
            // Both branches attach a new nativeListener; only the field that matches crossPlatform
            // is assigned, and the other keeps any earlier value.
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeListener()).build());
        } else {
            nativeAd = new NativeAd(mContext, placementId);
            scheduleTimer(mTimeOut);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeListener()).build());
        }
        return true;
    }

    //Create rewarded video
    @Override
    public boolean createRewardedVideo(MNGPreference preference) {
        if (!hasValidIds()) {
            return false;
        }
        rewardedVideoAd = new RewardedVideoAd(mContext, placementId);
        scheduleTimer(mTimeOut);
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoListener()).build());
        return true;
    }
    
    //display interstitial
    @Override
    public boolean displayInterstitial() {
        // The ad is shown only after the SDK reports it loaded; otherwise false is returned and
        // nothing is shown.
        if (isInterstitialReady()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }
    
    //check interstitial status
    @Override
    public boolean isInterstitialReady() {
        // False when no interstitial has been created yet; otherwise the SDK's own loaded state.
        return interstitialAd != null ? interstitialAd.isAdLoaded() : false;
    }

    //check rewarded video status
    @Override
    public boolean isRewardedVideoReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    //used to register a groupView, imageView and clickableContainer to make some hotspot clickable
    @Override
    public void registerViewForInteraction(MAdvertiseNativeContainer nativeContainer,ViewGroup groupView, ImageView imageView, View clickableContainer) {
        // The native ad branch is taken when nativeAd is set and a group view is given. The group
        // is emptied and filled with a full-size, centered MediaView, which is then registered
        // with the icon and the clickable container. Otherwise, if a native banner ad exists, only
        // the icon and the container are registered.
        if (nativeAd != null && groupView != null) {
            groupView.removeAllViews();
            MediaView mediaView = new MediaView(mContext);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mediaView.setGravity(Gravity.CENTER);
            groupView.addView(mediaView);
            // Asks for a layout pass so the newly added MediaView is measured and placed.
            groupView.requestLayout();
            registerNativeClicks(imageView, clickableContainer, mediaView);
            addNativeAdChoice(nativeContainer);
        } else if (nativeBannerAd != null) {
            registerNativeBannerClicks(imageView, clickableContainer);
            addNativeBannerAdChoice(nativeContainer);
        }
    }

    //destroy sdk memory
    @Override
    public void releaseMemory() {
        // Only the first non-null ad in this order is released, so an adapter is expected to hold
        // one ad type at a time.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        } else if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        } else if (nativeAd != null) {
            // The ad's view registration is removed before the ad is destroyed.
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
            if (nativeObject != null) {
                nativeObject.destroy();
                nativeObject = null;
            }
        } else if(nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd = null;
            if (nativeObject != null) {
                nativeObject.destroy();
                nativeObject = null;
            }
        } else {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
                rewardedVideoAd = null;
            }
        }
        // The base-class release runs after the adapter's own ad is freed, whichever branch was
        // taken.
        super.releaseMemory();
    }

    //display rewarded video
    @Override
    public boolean showRewardedVideo() {
        // Needs a loaded ad and an Activity context; with any other Context, such as an
        // application context, the method returns false.
        if (isRewardedVideoReady() && mContext instanceof Activity) {
            rewardedVideoAd.show();
            return true;
        }
        return false;
    }
}
