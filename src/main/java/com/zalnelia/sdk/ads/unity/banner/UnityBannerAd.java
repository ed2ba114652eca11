/*
 * Manages one banner's lifecycle: create builds and attaches the view hidden, loadAd requests an
 * ad, show and hide toggle visibility and pause state, and destroy tears the view down. Each
 * method posts its work with runOnUiThread, so calls made from one thread run in that order.
 * create, or setBannerAdView, must come first, because until then bannerAdView is null. The hidden
 * flag and positionCode are shared between those runnables and the layout code, which recomputes
 * gravity and cutout margins each time the banner is shown.
 */
package com.zalnelia.sdk.ads.unity.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zalnelia.sdk.ads.core.banner.BannerAdSize;
import com.zalnelia.sdk.ads.core.banner.BannerAdView;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.schedulers.ZalneliaAdsRxSchedulers;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

/**
 * Hosts a BannerAdView in the Unity activity. View work runs through runOnUiThread, and listener
 * callbacks are forwarded through zalneliaAdsRxSchedulers.scheduleWorker.
 */
public class UnityBannerAd {

    private Activity unityPlayerActivity;
    private BannerAdView bannerAdView;
    private UnityBannerAdListener unityBannerAdListener;
    /**
     * Written only inside UI-thread runnables; it is true after hide and false after create or
     * show.
     */
    private boolean hidden;
    /**
     * getLayoutParams reads this, and it must be 0 or 1 or the layout step throws.
     */
    private int positionCode;
    private final ZalneliaAdsRxSchedulers zalneliaAdsRxSchedulers;

    public UnityBannerAd(Activity activity, UnityBannerAdListener unityBannerAdListener) {
        this(activity, unityBannerAdListener, SDKDependencyProvider.getZalneliaAdsRxSchedulers());
    }

    UnityBannerAd(Activity activity, UnityBannerAdListener unityBannerAdListener, ZalneliaAdsRxSchedulers zalneliaAdsRxSchedulers) {
        this.unityBannerAdListener = unityBannerAdListener;
        this.unityPlayerActivity = activity;
        this.zalneliaAdsRxSchedulers = zalneliaAdsRxSchedulers;
    }

    /**
     * positionCode is stored before the view is built because createAdView calls getLayoutParams,
     * which reads it.
     */
    public void create(final String adUnitId, final BannerAdSize bannerAdSize, final int positionCode) {
        unityPlayerActivity.runOnUiThread(() -> {
            UnityBannerAd.this.positionCode = positionCode;
            hidden = false;
            createAdView(adUnitId, bannerAdSize);
        });
    }

    /**
     * The view is added with GONE visibility, so it takes no space until show makes it visible.
     */
    private void createAdView(String adUnitId, BannerAdSize bannerAdSize) {
        bannerAdView = BannerAdFactory.createBannerAdView(UnityBannerAd.this.unityPlayerActivity);
        bannerAdView.setBackgroundColor(Color.TRANSPARENT);
        bannerAdView.setAdUnitId(adUnitId);
        bannerAdView.setBannerAdSize(bannerAdSize);
        bannerAdView.setVisibility(View.GONE);
        unityPlayerActivity.addContentView(bannerAdView, getLayoutParams());

        bannerAdView.setBannerAdEventListener(new BannerAdView.BannerAdEventListener() {
            @Override
            public void onAdLoaded(BannerAdView bannerAdView) {
                zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                    // The listener is checked inside the scheduled task rather than before
                    // scheduling, so an event still pending when destroy clears the listener is
                    // dropped.
                    if (unityBannerAdListener != null) {
                        unityBannerAdListener.onAdLoaded();
                    }
                });
            }

            @Override
            public void onAdLeftApplication(BannerAdView bannerAdView) {
                zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                    if (unityBannerAdListener != null) {
                        unityBannerAdListener.onAdLeftApplication();
                    }
                });
            }

            @Override
            public void onAdClosed(BannerAdView bannerAdView) {
                zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                    if (unityBannerAdListener != null) {
                        unityBannerAdListener.onAdClosed();
                    }
                });
            }

            @Override
            public void onAdDisplayed(BannerAdView bannerAdView) {
                zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                    if (unityBannerAdListener != null) {
                        unityBannerAdListener.onAdDisplayed();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(BannerAdView bannerAdView, AdsError error) {
                zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                    if (unityBannerAdListener != null) {
                        unityBannerAdListener.onAdFailedToLoad(error);
                    }
                });
            }

            @Override
            public void onAdFailedToDisplay(BannerAdView bannerAdView, AdsError error) {
                zalneliaAdsRxSchedulers.scheduleWorker(() -> {
                    if (unityBannerAdListener != null) {
                        unityBannerAdListener.onAdFailedToDisplay(error);
                    }
                });
            }
        });
    }

    public void loadAd() {
        unityPlayerActivity.runOnUiThread(() -> {
            // Throws NullPointerException if neither create nor setBannerAdView has supplied a
            // view yet.
            bannerAdView.loadAd();
        });
    }

    public void show() {
        unityPlayerActivity.runOnUiThread(() -> {
            hidden = false;
            bannerAdView.setVisibility(View.VISIBLE);
            // Runs after the visibility change, so fresh layout params with the current cutout
            // insets apply to a visible view.
            updatePosition();
            // This resume pairs with the pause in hide.
            bannerAdView.resume();
        });
    }

    /**
     * It is only called from a UI-thread runnable, where runOnUiThread runs the block at once
     * instead of posting it. Nothing happens while the banner is hidden or before a view exists.
     */
    private void updatePosition() {
        if (bannerAdView != null && !hidden) {
            unityPlayerActivity.runOnUiThread(() -> {
                FrameLayout.LayoutParams layoutParams = getLayoutParams();
                bannerAdView.setLayoutParams(layoutParams);
            });
        }
    }

    private FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: positionCode 1 gives BOTTOM with CENTER_HORIZONTAL gravity, and with an
        // 80-pixel bottom cutout inset the banner sits 80 pixels above the screen edge.
        layoutParams.gravity = BannerAdPositionUtils.getLayoutGravityFromPositionCode(UnityBannerAd.this.positionCode);

        // Each cutout inset becomes the margin on its side.
        BannerAdPositionUtils.Insets insets = BannerAdPositionUtils.getSafeInsets(unityPlayerActivity);
        layoutParams.topMargin = insets.top;
        layoutParams.leftMargin = insets.left;
        layoutParams.bottomMargin = insets.bottom;
        layoutParams.rightMargin = insets.right;
        return layoutParams;
    }

    public void hide() {
        unityPlayerActivity.runOnUiThread(() -> {
            hidden = true;
            bannerAdView.setVisibility(View.GONE);
            // pause runs after the view is gone. onAdHide is then called directly on the UI
            // thread, unlike the other events, which go through scheduleWorker.
            bannerAdView.pause();
            if (UnityBannerAd.this.unityBannerAdListener != null) {
                UnityBannerAd.this.unityBannerAdListener.onAdHide();
            }
        });
    }

    public void destroy() {
        // Cleared at once on the calling thread, before the queued teardown runs, so forwarders
        // and hide runnables that run later find no listener.
        unityBannerAdListener = null;
        unityPlayerActivity.runOnUiThread(() -> {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                // The view is destroyed before it is removed from its parent, and the bannerAdView
                // field still refers to it afterwards.
                ViewParent parentView = bannerAdView.getParent();
                if (parentView instanceof ViewGroup) {
                    ((ViewGroup) parentView).removeView(bannerAdView);
                }
            }
        });
    }

    /**
     * Replaces the view the other methods act on, without adding it to the activity.
     */
    public void setBannerAdView(BannerAdView bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    /**
     * Reflects the last create, show or hide runnable that has run, not calls still queued.
     */
    public boolean isHidden() {
        return hidden;
    }

    public UnityBannerAdListener getUnityBannerAdListener() {
        return unityBannerAdListener;
    }
}
