/*
 * Hands Unity code the smart banner size through a single static call.
 */
package com.zalnelia.sdk.ads.unity.banner;

import com.zalnelia.sdk.ads.core.banner.BannerAdSize;

public class UnityBannerAdSize {

    public static BannerAdSize getSmartBannerAdSize() {
        return BannerAdSize.SMART_BANNER;
    }
}
