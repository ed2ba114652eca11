package com.zalnelia.sdk.ads.core.tracking;

import com.zalnelia.sdk.ads.core.api.ZalneliaAdsApiClient;

/**
 * Reports ad impressions and clicks to the ad server.
 */
public class ZalneliaAdsTracker {
    public ZalneliaAdsTracker(ZalneliaAdsApiClient zalneliaAdsApiClient) {
    }
}
