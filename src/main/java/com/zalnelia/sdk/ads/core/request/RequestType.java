package com.zalnelia.sdk.ads.core.request;

/**
 * STATIC asks for HTML markup, VAST for a video ad.
 */
public enum RequestType {
    STATIC,
    VAST
}
