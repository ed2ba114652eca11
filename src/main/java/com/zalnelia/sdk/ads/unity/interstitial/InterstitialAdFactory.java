/*
 * Builds a core InterstitialAd for a placement ID with the given listener attached, adding no
 * checks or setup.
 */
package com.zalnelia.sdk.ads.unity.interstitial;

import com.zalnelia.sdk.ads.core.interstitial.InterstitialAd;
import com.zalnelia.sdk.ads.core.interstitial.InterstitialAdListener;

public class InterstitialAdFactory {

    public static InterstitialAd createInterstitialAd(String placementID, InterstitialAdListener listener) {
        return new InterstitialAd(placementID, listener);
    }
}
