package com.soltebex.mediation;

import com.soltebex.util.MNGPreference;

import java.util.HashMap;

/**
 * Builds the request of an Ad Manager network's parameters ("unitId", "contentUrl") and the
 * preference; the loader that has the context turns it into the Google request by
 * AdManagerAdapter's rules (keywords, targeting, content URL, consent).
 */
public final class MediationRequestFactory {
    /**
     * Stateless singleton; the private constructor keeps this the sole instance.
     */
    public static final MediationRequestFactory INSTANCE = new MediationRequestFactory();

    private MediationRequestFactory() {
    }

    public MediationRequest create(HashMap<String, String> params, MNGPreference preference, boolean adManager) {
        // A missing key gives null for that field; the unit id reaches the loader as it stands.
        return new MediationRequest(params.get("unitId"), params.get("contentUrl"), preference);
    }
}
