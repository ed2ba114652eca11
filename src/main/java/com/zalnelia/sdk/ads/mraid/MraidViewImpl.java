/*
 * Hosts an MRAID ad in a WebView inside a RelativeLayout: forwards page-finished, main-frame load
 * errors and link navigation to a listener, runs JavaScript, and reports the view's geometry and
 * position. A resize moves the WebView out into a new container with a close button, added to the
 * activity's content frame at the requested size and offset; closeFromResized moves it back to
 * fill this layout. Both steps are posted to a main-looper handler, and destroy clears any pending
 * posts before tearing the WebView down. setAdViewListener requires an MRAIDViewListener.
 */
package com.zalnelia.sdk.ads.mraid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnelia.sdk.ads.R;
import com.zalnelia.sdk.ads.core.base.web.AdWebView;
import com.zalnelia.sdk.ads.core.ui.AdView.AdViewListener;
import com.zalnelia.sdk.ads.internal.SDKDependencyProvider;
import com.zalnelia.sdk.ads.mraid.models.MRAIDRect;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.sdk.ads.utils.device.DensityUtil;
import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

public class MraidViewImpl extends RelativeLayout implements MraidView {

    /**
     * Adds to the base listener the close tap in resized mode and the end of a resize.
     */
    public interface MRAIDViewListener extends AdViewListener {

        void onMRAIDAdClose();

        void onResizeComplete();

    }

    /**
     * Side length, in dp, of the square close button added in resized mode.
     */
    public static final int CLOSE_REGION_SIZE = 36;

    public AdWebView adWebView;

    public Handler handler;

    public MRAIDViewListener mraidViewListener;

    /**
     * Recomputed on every layout pass and read through getContentViewTop.
     */
    public int contentViewTop;

    /**
     * Non-null while the ad is resized; created by the first resize and reused by later ones.
     */
    public RelativeLayout resizedView;

    public ImageButton closeRegion;

    public MraidViewImpl(Context context) {
        super(context);
        adWebView = new AdWebView(context);
        adWebView.setWebViewClient(new AdWebViewClient());
        adWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        addView(adWebView);
        // Bound to the main looper, so resize and close requests touch views on the UI thread
        // whichever thread calls them.
        handler = new Handler(Looper.getMainLooper());
    }

    public class AdWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Every navigation is reported to the listener as a click, and returning true stops the
         * WebView from leaving the ad page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mraidViewListener != null) {
                mraidViewListener.onAdViewClicked(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mraidViewListener != null) {
                mraidViewListener.onAdViewLoadFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the ad page itself failing means the ad did not load, not one of its resources.
            if (mraidViewListener != null && request.isForMainFrame()) {
                mraidViewListener.onAdViewLoadError(AdLoader.error(ErrorCodes.AdHtmlNotLoaded));
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (mraidViewListener != null && request.isForMainFrame()) {
                mraidViewListener.onAdViewLoadError(AdLoader.error(ErrorCodes.AdHtmlNotLoaded));
            }
        }
    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public void setAdViewListener(AdViewListener adViewListener) {
        mraidViewListener = (MRAIDViewListener) adViewListener;
    }

    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        adWebView.addJavascriptInterface(obj, interfaceName);
    }

    /**
     * The base URL gives the HTML an origin against which relative links resolve; no history URL
     * is set.
     */
    @Override
    public void loadAd(String ad) {
        adWebView.loadDataWithBaseURL("https://ads.example/", ad, "text/html", "UTF-8", null);
    }

    @Override
    public void setRequestedOrientation(int orientation) {
        // Orientation can only be requested through an Activity; with any other context the call
        // is ignored.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(orientation);

        }

    }

    @Override
    public void loadJavaScriptViaUrl(String js) {
        // Null or empty scripts, or calls after destroy has cleared the WebView, are ignored.
        if (adWebView != null && !TextUtils.isEmpty(js)) {
            LoggingUtilAds.d("loading url: " + js);
            adWebView.loadUrl("javascript:" + js);
        }
    }

    @Override
    public void evaluateJavascript(String js) {
        if (adWebView != null && !TextUtils.isEmpty(js)) {
            LoggingUtilAds.d("evaluating js: " + js);
            // The script's result is only logged.
            adWebView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LoggingUtilAds.d("Evaluated JS: " + s);
                }
            });
        }
    }

    @Override
    public void destroy() {
        // A resize or close still posted would find the listener and WebView gone.
        handler.removeCallbacksAndMessages(null);
        this.mraidViewListener = null;
        adWebView.setWebViewClient(null);
        adWebView.setWebChromeClient(null);
        adWebView.destroy();
        adWebView = null;
    }

    @Override
    public MRAIDRect getVisibleRect() {
        Rect visibleRect = new Rect();
        // When no part of the WebView is visible, an empty MRAIDRect is returned instead of the
        // rectangle.
        boolean visible = adWebView.getGlobalVisibleRect(visibleRect);
        if (visible) {
            return new MRAIDRect(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom);
        } else {
            return new MRAIDRect();
        }
    }

    @Override
    public int[] getLocationOnScreen() {
        // Filled with the screen x and y of the WebView's top-left corner.
        int[] location = {0, 0};
        adWebView.getLocationOnScreen(location);
        return location;
    }

    @Override
    public int getMRAIDViewHeight() {
        return adWebView.getHeight();
    }

    @Override
    public int getMRAIDViewWidth() {
        return adWebView.getWidth();
    }

    @Override
    public void resize(final int widthDp, final int heightDp, final int offsetXDp, final int offsetYDp) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                doResize(widthDp, heightDp, offsetXDp, offsetYDp);
            }
        });
    }

    /**
     * The sizes and offsets come in dp and are applied as pixels at the screen's density.
     */
    private void doResize(int widthDp, int heightDp, int offsetXDp, int offsetYDp) {
        // On the first resize the WebView is detached from this layout and moved, together with
        // the close button, into a new container attached to the activity's content frame; later
        // resizes only change that container's layout params.
        if (resizedView == null) {
            resizedView = new RelativeLayout(getContext());
            removeAllViews();
            resizedView.addView(adWebView);
            addCloseRegion(resizedView);
            FrameLayout contentView = getRootView().findViewById(android.R.id.content);
            contentView.addView(resizedView);
        }
        DensityUtil densityUtil = SDKDependencyProvider.getDensityUtil();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(densityUtil.dpToPx(widthDp),
                densityUtil.dpToPx(heightDp));
        // The margins place the container's top-left corner at the offset from the content frame's
        // top-left corner.
        params.leftMargin = densityUtil.dpToPx(offsetXDp);
        params.topMargin = densityUtil.dpToPx(offsetYDp);
        resizedView.setLayoutParams(params);
        // Reported only after the new size and position have been set on the container.
        mraidViewListener.onResizeComplete();
    }

    /**
     * Builds a transparent, square button of CLOSE_REGION_SIZE dp at the container's top-right
     * corner; a tap tells the listener to close the ad.
     */
    private void addCloseRegion(final ViewGroup adContainer) {
        closeRegion = new ImageButton(getContext());
        closeRegion.setBackgroundColor(Color.TRANSPARENT);
        closeRegion.setImageResource(R.drawable.ic_close);
        closeRegion.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeRegion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mraidViewListener.onMRAIDAdClose();
            }
        });
        int pixelSize = SDKDependencyProvider.getDensityUtil().dpToPx(CLOSE_REGION_SIZE);

        RelativeLayout.LayoutParams lp = new LayoutParams(pixelSize, pixelSize);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        closeRegion.setLayoutParams(lp);

        adContainer.addView(closeRegion);
    }

    @Override
    public void closeFromResized() {
        // Posted to the main looper, like resize, so it runs after any resize already queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                restoreDefaultView();
            }
        });
    }

    /**
     * Returns the WebView to this layout, filling it as it did before the resize.
     */
    private void restoreDefaultView() {
        removeResizeView();
        adWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        addView(adWebView);
    }

    private void removeResizeView() {
        Context context = getContext();
        // Emptying the container first frees the WebView, which can have only one parent, so it
        // can be added back to this layout.
        resizedView.removeAllViews();
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) context;
            FrameLayout contentView = activity.findViewById(android.R.id.content);
            contentView.removeView(resizedView);
            resizedView = null;
            closeRegion = null;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Rect rect = new Rect();
        // The context must be an Activity, since its window is read on every layout pass.
        Window window = ((Activity) getContext()).getWindow();

        // Top of the content view, or of the visible display frame if there is no content view
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        View content = window.findViewById(Window.ID_ANDROID_CONTENT);
        // Uses the top of the content view, or the top of the visible display frame when the
        // window has no content view.
        contentViewTop = content != null ? content.getTop() : rect.top;
    }

    @Override
    public int getContentViewTop() {
        return contentViewTop;
    }
}
