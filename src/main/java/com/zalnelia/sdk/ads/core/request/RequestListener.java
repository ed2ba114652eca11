package com.zalnelia.sdk.ads.core.request;

/**
 * Hears about a request; no request reports anything yet.
 */
public interface RequestListener {
}
