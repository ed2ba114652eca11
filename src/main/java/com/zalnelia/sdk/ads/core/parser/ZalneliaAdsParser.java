package com.zalnelia.sdk.ads.core.parser;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.sdk.ads.core.base.AdData;
import com.zalnelia.sdk.ads.core.request.BaseRequest;

/**
 * Turns a provider's response into the ad it carries.
 */
public interface ZalneliaAdsParser {
    AdData parse(String body, BaseRequest request) throws AdsError;
}
