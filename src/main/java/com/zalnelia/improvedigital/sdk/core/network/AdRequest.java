package com.zalnelia.improvedigital.sdk.core.network;

import android.net.Uri;

import com.zalnelia.improvedigital.sdk.Settings;

/**
 * One ad request: the VAST endpoint for video, the markup endpoint for static ads, with the
 * placement, the size and the privacy flags of the settings.
 */
public final class AdRequest implements UrlSupplier {
    /**
     * The ad server; a setting, so that runs and tests can point it at another host.
     */
    public static String baseUrl = "https://ad.360yield.com";

    public final String placementId;
    public final boolean vast;
    private final int width;
    private final int height;
    private final Settings settings;

    public AdRequest(String placementId, boolean vast, int width, int height, Settings settings) {
        this.placementId = placementId;
        this.vast = vast;
        this.width = width;
        this.height = height;
        this.settings = settings;
    }

    @Override
    public String getUrl() {
        // Video requests go to /advast and static ones to /adm, e.g.
        // ?p=<placement>&w=320&h=50&coppa=0&gdpr=0.
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon()
                .appendPath(vast ? "advast" : "adm")
                .appendQueryParameter("p", placementId);
        // Both sizes must be positive; a 0 for either one leaves out w and h together.
        if (width > 0 && height > 0) {
            builder.appendQueryParameter("w", String.valueOf(width))
                    .appendQueryParameter("h", String.valueOf(height));
        }
        // The coppa and gdpr parameters are always sent, as 1 or 0.
        builder.appendQueryParameter("coppa", settings.isCOPPACompliant() ? "1" : "0");
        builder.appendQueryParameter("gdpr", settings.isWithUserConsent() ? "1" : "0");
        // The consent string goes out only when consent is set, and Uri.Builder encodes it as a
        // query value.
        if (settings.isWithUserConsent() && settings.getGdprConsentString() != null) {
            builder.appendQueryParameter("gdpr_consent", settings.getGdprConsentString());
        }
        return builder.build().toString();
    }
}
