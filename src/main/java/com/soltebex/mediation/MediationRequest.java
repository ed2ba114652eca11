/*
 * Holds an ad unit id and the targeting for one request, and builds the Google AdRequest only when
 * a Context is supplied.
 */
package com.soltebex.mediation;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.soltebex.util.MNGPreference;

/**
 * An Ad Manager request and the ad unit it is for.
 */
public final class MediationRequest {
    public final String adUnitId;
    private final String contentUrl;
    private final MNGPreference preference;

    /**
     * Package-private, so instances come from MediationRequestFactory, which reads them from a
     * network's parameters.
     */
    MediationRequest(String adUnitId, String contentUrl, MNGPreference preference) {
        this.adUnitId = adUnitId;
        this.contentUrl = contentUrl;
        this.preference = preference;
    }

    /**
     * Each call asks AdManagerAdapter for a builder from the stored content URL and preference,
     * then builds it.
     */
    public AdRequest build(Context context) {
        return AdManagerAdapter.buildRequest(context, contentUrl, preference).build();
    }
}
