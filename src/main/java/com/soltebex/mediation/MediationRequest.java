package com.soltebex.mediation;

import com.google.android.gms.ads.AdRequest;

/**
 * A Google ad request and the ad unit it is for.
 */
public final class MediationRequest {
    public final String adUnitId;
    public final AdRequest adRequest;

    MediationRequest(String adUnitId, AdRequest adRequest) {
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
    }
}
