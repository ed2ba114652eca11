/*
 * The kind of ad placement a request asks for.
 */
package com.zalnelia.sdk.ads.core.request;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
