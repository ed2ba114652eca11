package com.zalnelia.sdk.ads.core.tracking;

import com.zalnelia.sdk.ads.schedulers.ZalneliaAdsRxSchedulers;
import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class TrackingRequestResender {
    public TrackingRequestResender(ZalneliaAdsTracker tracker, ZalneliaAdsRxSchedulers schedulers, LoggingUtilAds loggingUtilAds) {
    }
}
