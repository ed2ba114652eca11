package com.zalnelia.sdk.ads.core.tracking;

import com.zalnelia.sdk.ads.core.api.ZalneliaAdsApiClient;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class ZalneliaAdsTracker {
    public ZalneliaAdsTracker(ZalneliaAdsApiClient zalneliaAdsApiClient) {
    }
}
