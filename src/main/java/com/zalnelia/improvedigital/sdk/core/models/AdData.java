package com.zalnelia.improvedigital.sdk.core.models;

/**
 * A loaded ad: the VAST response (adTag) of a video ad, or the HTML markup of a static one.
 */
public class AdData {
    /**
     * AdLoader sets vast and fills exactly one of adTag or html to match it.
     */
    public boolean vast;
    public String adTag;
    public String html;
    public boolean useCustomGravity;
}
