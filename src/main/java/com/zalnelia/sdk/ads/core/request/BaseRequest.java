/*
 * Holds the shared state of a provider ad request: the context, the format, the STATIC or VAST
 * type, the listener and the provider. Subclasses build the URL in getUrl, and
 * ZalneliaAdsApiClient fetches it. ZalneliaAdsApiClient also uses getAdProvider to choose the
 * parser for the response. The fields are protected, so subclasses can read them when they build
 * the URL.
 */
package com.zalnelia.sdk.ads.core.request;

import android.content.Context;

import com.zalnelia.improvedigital.sdk.core.network.UrlSupplier;
import com.zalnelia.sdk.ads.providers.AdProvider;

/**
 * An ad request to a provider; its URL is "" when it cannot be made.
 */
public abstract class BaseRequest implements UrlSupplier {
    protected Context context;
    protected AdFormat adFormat;
    protected RequestType requestType;
    protected RequestListener requestListener;
    protected AdProvider adProvider;

    public BaseRequest(Context context, AdFormat adFormat, RequestType requestType, RequestListener requestListener,
                       AdProvider adProvider) {
        this.context = context;
        this.adFormat = adFormat;
        this.requestType = requestType;
        this.requestListener = requestListener;
        this.adProvider = adProvider;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public AdProvider getAdProvider() {
        return adProvider;
    }

    @Override
    public abstract String getUrl();
}
