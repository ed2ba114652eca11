/*
 * Fetches a static HTML creative for the placement and shows it in a WebView that the view creates
 * lazily. A link in the creative opens in an external app and is reported as a click. The
 * placement, size and listener must be set before loadAd. After each successful render or failed
 * load, a refresh posted on the view reloads the ad until stopAutoRefresh or destroy. Once
 * destroyed, late network answers are dropped and new loads fail at once.
 */
package com.zalnelia.improvedigital.sdk.banner;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalnelia.improvedigital.sdk.core.models.AdData;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalAppIntentLauncher;

/**
 * A static banner: loads the placement's HTML creative and shows it in a WebView. It reloads every
 * 30 seconds until stopAutoRefresh; after destroy every load fails with ViewDestroyed.
 */
public class BannerAdView extends FrameLayout {
    /**
     * The reload delay in milliseconds; 30_000 gives one reload every 30 seconds.
     */
    private static final long REFRESH_INTERVAL_MS = 30_000;

    private final ExternalAppIntentLauncher launcher = new ExternalAppIntentLauncher();
    /**
     * Built once, so that removeCallbacks can find and cancel the same Runnable that postDelayed
     * queued.
     */
    private final Runnable refresh = this::loadAd;
    private String placementId;
    private BannerAdSize bannerAdSize = BannerAdSize.BANNER;
    private BannerAdEventListener listener;
    private boolean autoRefresh = true;
    /**
     * Checked before a load and again when its answer arrives, because the answer is posted to the
     * main thread and can arrive after destroy.
     */
    private boolean destroyed;
    private WebView webView;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        removeCallbacks(refresh);
    }

    public void loadAd() {
        // This failure reaches the listener synchronously and schedules no refresh, so the reload
        // cycle ends here.
        if (destroyed) {
            failed(AdLoader.error(ErrorCodes.ViewDestroyed));
            return;
        }
        // The size is passed in dp. For example, BANNER asks the server for w=320 and h=50.
        AdLoader.load(placementId, false, bannerAdSize.getWidth(getContext()), bannerAdSize.getHeight(getContext()),
                new AdLoader.Callback() {
                    @Override
                    public void onLoaded(AdData adData) {
                        if (!destroyed) {
                            render(adData);
                        }
                    }

                    @Override
                    public void onFailed(AdsError error) {
                        if (!destroyed) {
                            failed(error);
                            // A failed load still schedules the next attempt, so a no-fill is
                            // retried 30 seconds later.
                            scheduleRefresh();
                        }
                    }
                });
    }

    private void render(AdData adData) {
        try {
            // The WebView is built on the first render and then reused by every refresh.
            if (webView == null) {
                webView = new WebView(getContext());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        launcher.launch(getContext(), url);
                        if (listener != null) {
                            listener.onAdClicked(BannerAdView.this);
                        }
                        // Returning true keeps the WebView on the creative instead of navigating
                        // inside the banner.
                        return true;
                    }
                });
                addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // The markup is loaded with a null base URL. Any exception thrown while building or
            // loading the view is caught below.
            webView.loadDataWithBaseURL(null, adData.html, "text/html", "utf-8", null);
        } catch (RuntimeException e) {
            // After this failure the method returns before scheduleRefresh, so no further reload
            // is queued.
            failed(new AdsError(ErrorCodes.AdHtmlNotLoaded, ErrorCodes.AdHtmlNotLoaded.getMessage(), e.getMessage()));
            return;
        }
        if (listener != null) {
            listener.onAdLoaded(this);
        }
        // A refresh is scheduled only after the loaded callback has run.
        scheduleRefresh();
    }

    private void failed(AdsError error) {
        if (listener != null) {
            listener.onAdFailedToLoad(this, error);
        }
    }

    private void scheduleRefresh() {
        if (autoRefresh) {
            // Removing any pending refresh first keeps at most one reload queued.
            removeCallbacks(refresh);
            postDelayed(refresh, REFRESH_INTERVAL_MS);
        }
    }

    public void destroy() {
        // The flag is set first, so callbacks that arrive during or after teardown see it.
        destroyed = true;
        removeCallbacks(refresh);
        if (webView != null) {
            // The WebView is detached from the layout before it is destroyed, and the field is
            // cleared.
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * All three methods are empty, so a subclass overrides only the events it needs.
     */
    public static abstract class BannerAdEventListener {
        public void onAdLoaded(BannerAdView bannerAdView) {
        }

        public void onAdFailedToLoad(BannerAdView bannerAdView, AdsError error) {
        }

        public void onAdClicked(BannerAdView bannerAdView) {
        }
    }
}
