/*
 * Full-screen presenter for static ads. It builds its WebView in the constructor, loads the HTML
 * on the first START, and marks itself closable right away. It sends a show event, a click code
 * for every link, and an error when the main document fails to load. On DESTROY it drops the
 * channel and destroys the WebView.
 */
package com.zalnelia.improvedigital.sdk.fullscreenad;

import android.app.Activity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnelia.improvedigital.sdk.core.channel.AdErrorEvent;
import com.zalnelia.improvedigital.sdk.core.channel.AdShowEvent;
import com.zalnelia.improvedigital.sdk.core.channel.PlaybackProgressEvent;
import com.zalnelia.improvedigital.sdk.core.models.AdData;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.improvedigital.sdk.core.channel.AdEventChannel;
import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalAppIntentLauncher;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

/**
 * Shows a static interstitial's HTML in a WebView; closable at once. A link opens through the
 * launcher and is reported as a click (progress code 3, as for video).
 */
final class HtmlAdPresenter extends FullScreenAdPresenter {
    private final Activity activity;
    private final AdData adData;
    private WebView webView;
    private boolean shown;

    /**
     * The WebView is created in the constructor because createView returns it and AdsActivity
     * calls createView during onCreate, before onStart.
     */
    HtmlAdPresenter(AdsHost host, AdEventChannel eventChannel, ExternalAppIntentLauncher launcher,
                    Activity activity, AdData adData, Logger logger) {
        super(host, eventChannel, launcher, adData, logger);
        this.activity = activity;
        this.adData = adData;
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The launcher field is null after clear, so a link followed after DESTROY opens
                // nothing.
                if (externalAppIntentLauncher != null) {
                    externalAppIntentLauncher.launch(HtmlAdPresenter.this.activity, url);
                }
                // Every followed link counts as one click; returning true keeps the WebView on the
                // ad.
                dispatchEvent(new PlaybackProgressEvent(3));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures fail the ad, which closes the channel and finishes the
                // activity. Failed images or scripts are ignored.
                if (request.isForMainFrame()) {
                    dispatchEvent(new AdErrorEvent(AdLoader.error(ErrorCodes.AdHtmlNotLoaded)));
                }
            }
        });
    }

    @Override
    public void onLifecycleEvent(LifecycleState event) {
        // shown makes the load happen on the first START only, so returning from the background
        // does not reload the ad or repeat AdShowEvent.
        if (event == LifecycleState.START && !shown) {
            shown = true;
            webView.loadDataWithBaseURL(null, adData.html, "text/html", "utf-8", null);
            // closable is set before the show event goes out, so a listener reacting to display
            // can already close the ad.
            closable = true;
            dispatchEvent(new AdShowEvent());
        } else if (event == LifecycleState.DESTROY) {
            // clear runs first, so any WebView callback after this point dispatches into a null
            // channel and is dropped.
            clear();
            webView.destroy();
        }
    }

    @Override
    public View createView() {
        return webView;
    }
}
