package com.zalnelia.sdk.ads.mediation.selector;

import com.zalnelia.sdk.ads.utils.logging.LoggingUtilAds;

/**
 * Builds the selectors that pick a network for a placement.
 */
public class MediationAdapterSelectorFactory {
    public MediationAdapterSelectorFactory(LoggingUtilAds loggingUtilAds) {
    }
}
