package com.zalnelia.sdk.ads.core.base.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * A WebView set up for ad markup: JavaScript on, no scroll bars, transparent background.
 */
public class AdWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        // Ad markup runs its own scripts, so JavaScript has to be on.
        getSettings().setJavaScriptEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Transparent, so anything not covered by the creative shows the host behind it.
        setBackgroundColor(Color.TRANSPARENT);
    }
}
