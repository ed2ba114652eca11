package com.zalnelia.sdk.ads.core.base;

/**
 * A loaded ad: its creative id and its markup, the HTML of a static ad or the VAST document of a
 * video ad.
 */
public class AdData {
    /**
     * Identifies the creative; InterstitialAd uses it as the prefix of its cache key.
     */
    private final String crid;
    private final String markup;
    /**
     * True when markup is a VAST document, false when it is HTML.
     */
    private final boolean vast;

    public AdData(String crid, String markup, boolean vast) {
        this.crid = crid;
        this.markup = markup;
        this.vast = vast;
    }

    public String getCrid() {
        return crid;
    }

    public String getMarkup() {
        return markup;
    }

    public boolean isVast() {
        return vast;
    }
}
