/*
 * Creates a new BannerAdView for the given activity; UnityBannerAd obtains its view here.
 */
package com.zalnelia.sdk.ads.unity.banner;

import android.app.Activity;

import com.zalnelia.sdk.ads.core.banner.BannerAdView;

public class BannerAdFactory {

    public static BannerAdView createBannerAdView(Activity activity) {
        return new BannerAdView(activity);
    }
}
