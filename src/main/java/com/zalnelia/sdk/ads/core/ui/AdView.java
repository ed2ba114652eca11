/*
 * Contract of a view that renders ad markup: the owner sets a listener, calls loadAd with markup,
 * adds getAdView to its layout and later calls destroy. The listener hears clicks with their URL,
 * the end of loading, and load errors.
 */
package com.zalnelia.sdk.ads.core.ui;

import android.view.View;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

/**
 * A view that shows ad markup.
 */
public interface AdView {
    interface AdViewListener {
        void onAdViewClicked(String url);

        void onAdViewLoadFinished();

        void onAdViewLoadError(AdsError error);
    }

    View getAdView();

    void setAdViewListener(AdViewListener adViewListener);

    void loadAd(String ad);

    void destroy();
}
