/*
 * Fetches banner markup for the ad unit on the io scheduler. Back on the main thread, it loads the
 * markup into a single MRAID child view, sized in pixels from the BannerAdSize, and reports
 * onAdLoaded. The displayed event is reported separately: both resume and show check that the
 * banner is loaded, resumed and not yet reported. So onAdDisplayed fires once per loaded ad,
 * whichever of the two calls comes last. A new loadAd cancels the one in flight. destroy cancels
 * loading, tears down the MRAID view and drops the listener, so no listener callback follows it.
 */
package com.zalnelia.sdk.ads.core.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.sdk.ads.core.base.AdData;
import com.zalnelia.sdk.ads.core.request.AdFormat;
import com.zalnelia.sdk.ads.core.request.RequestType;
import com.zalnelia.sdk.ads.internal.InternalZalneliaAds;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.mraid.MraidViewImpl;
import com.zalnelia.sdk.ads.providers.improvedigital.ImproveDigitalRequest;
import com.zalnelia.sdk.ads.schedulers.ZalneliaAdsRxSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * A static banner for an ad unit: the markup is loaded from the ad server and shown in an MRAID
 * view of the banner's size; it counts as displayed once loaded and resumed.
 */
public class BannerAdView extends FrameLayout {
    public interface BannerAdEventListener {
        void onAdLoaded(BannerAdView bannerAdView);

        void onAdLeftApplication(BannerAdView bannerAdView);

        void onAdClosed(BannerAdView bannerAdView);

        void onAdDisplayed(BannerAdView bannerAdView);

        void onAdFailedToLoad(BannerAdView bannerAdView, AdsError error);

        void onAdFailedToDisplay(BannerAdView bannerAdView, AdsError error);
    }

    private String adUnitId;
    /**
     * This defaults to the smart banner. Set it before the first load, because the view's pixel
     * size is fixed when the MRAID view is first created.
     */
    private BannerAdSize bannerAdSize = BannerAdSize.SMART_BANNER;
    private BannerAdEventListener listener;
    private MraidViewImpl mraidView;
    private Disposable loading;
    /**
     * Together, loaded, resumed and displayed decide when onAdDisplayed fires. loaded stays true
     * once any markup has been shown.
     */
    private boolean loaded;
    private boolean resumed;
    private boolean displayed;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Without an initialized SDK, the failure is reported at once and no request is made.
        if (InternalZalneliaAds.mInstance == null || !InternalZalneliaAds.getInstance().isInitialized()) {
            if (listener != null) {
                listener.onAdFailedToLoad(this, AdLoader.error(ErrorCodes.NotInitialized));
            }
            return;
        }
        // Disposing the previous subscription keeps an older response from arriving after a newer
        // load and replacing its ad.
        if (loading != null) {
            loading.dispose();
        }
        ZalneliaAdsRxSchedulers schedulers = SDKDependencyProvider.getZalneliaAdsRxSchedulers();
        // This is a STATIC banner request with no request listener and the chosen size. Results
        // are observed on the main thread because views may only be changed there.
        loading = SDKDependencyProvider.getZalneliaAdsApiClient()
                .loadAd(new ImproveDigitalRequest(getContext(), adUnitId, AdFormat.BANNER, RequestType.STATIC, null, bannerAdSize))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(this::show, error -> {
                    if (listener != null) {
                        listener.onAdFailedToLoad(this, (AdsError) error);
                    }
                });
    }

    private void show(AdData adData) {
        // The MRAID view is created once and then reused; later loads only replace its markup.
        if (mraidView == null) {
            mraidView = new MraidViewImpl(getContext());
            mraidView.setAdViewListener(new MraidViewImpl.MRAIDViewListener() {
                @Override
                public void onAdViewClicked(String url) {
                    // A click opens the URL outside the app and is reported to the listener as
                    // leaving the application.
                    SDKDependencyProvider.getExternalAppIntentHandler().launch(getContext(), url);
                    if (listener != null) {
                        listener.onAdLeftApplication(BannerAdView.this);
                    }
                }

                @Override
                public void onAdViewLoadFinished() {
                }

                @Override
                public void onAdViewLoadError(AdsError error) {
                    if (listener != null) {
                        listener.onAdFailedToDisplay(BannerAdView.this, error);
                    }
                }

                @Override
                public void onMRAIDAdClose() {
                    mraidView.closeFromResized();
                    if (listener != null) {
                        listener.onAdClosed(BannerAdView.this);
                    }
                }

                @Override
                public void onResizeComplete() {
                }
            });
            // Sizes are in dp and are converted to pixels. For example, a screen 360 dp wide gives
            // a 360 x 50 dp banner, and one 800 dp wide gives 800 x 90 dp.
            int width = SDKDependencyProvider.getDensityUtil().dpToPx(bannerAdSize.getWidth(getContext()));
            int height = SDKDependencyProvider.getDensityUtil().dpToPx(bannerAdSize.getHeight(getContext()));
            addView(mraidView, new LayoutParams(width, height));
        }
        mraidView.loadAd(adData.getMarkup());
        loaded = true;
        // displayed is cleared so that the new ad gets its own onAdDisplayed.
        displayed = false;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
        // If the banner is already resumed, the display is reported now instead of waiting for the
        // next resume.
        if (resumed) {
            resume();
        }
    }

    /**
     * Reports onAdDisplayed at most once per loaded ad; calling it again before a new load only
     * keeps the flag set.
     */
    public void resume() {
        resumed = true;
        if (loaded && !displayed) {
            displayed = true;
            if (listener != null) {
                listener.onAdDisplayed(this);
            }
        }
    }

    /**
     * pause only clears the flag. An ad that loads while paused is not counted as displayed until
     * the next resume.
     */
    public void pause() {
        resumed = false;
    }

    /**
     * The MRAID view is destroyed before it is removed and dropped, and the listener is cleared
     * last, so the host hears nothing after this.
     */
    public void destroy() {
        if (loading != null) {
            loading.dispose();
        }
        if (mraidView != null) {
            mraidView.destroy();
            removeView(mraidView);
            mraidView = null;
        }
        listener = null;
    }
}
