/*
 * Wraps the AdData of a loaded interstitial. load asks AdLoader for a static or VAST ad with no
 * size and hands the result to the caller's listener on the main thread. show passes the ad and
 * the current event listener to AdsActivity.
 */
package com.zalnelia.improvedigital.sdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.zalnelia.improvedigital.sdk.core.FullScreenAdEventListener;
import com.zalnelia.improvedigital.sdk.core.models.AdData;
import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.network.AdLoader;
import com.zalnelia.improvedigital.sdk.fullscreenad.AdsActivity;

/**
 * A loaded interstitial, static or VAST, shown full screen by AdsActivity.
 */
public final class InterstitialAd {
    private final AdData adData;
    private FullScreenAdEventListener listener;

    private InterstitialAd(AdData adData) {
        this.adData = adData;
    }

    public static void load(Context context, InterstitialPlacement placement, InterstitialAdLoadListener listener) {
        // Width and height 0 leave the size out of the request. The context is not used.
        AdLoader.load(placement.placementId, placement.vast, 0, 0, new AdLoader.Callback() {
            @Override
            public void onLoaded(AdData adData) {
                // Each successful load creates a new InterstitialAd around the returned data.
                listener.onAdLoaded(new InterstitialAd(adData));
            }

            @Override
            public void onFailed(AdsError error) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenAdEventListener(FullScreenAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        // The listener is read now, so setting a new one later does not affect a showing already
        // started. No extra subscriber is passed.
        AdsActivity.show(activity, adData, listener, null);
    }
}
