package com.zalnelia.sdk.ads.mediation.selector;

import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class MediationAdapterSelectorFactory {
    public MediationAdapterSelectorFactory(LoggingUtilAds loggingUtilAds) {
    }
}
