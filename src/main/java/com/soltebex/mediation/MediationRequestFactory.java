package com.soltebex.mediation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.soltebex.util.MNGPreference;

import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Builds the Google request of a network's parameters ("unitId", "contentUrl") and the
 * preference's keywords and content URL, which wins; an Ad Manager request also gets the
 * "key=value" keywords as custom targeting.
 */
public final class MediationRequestFactory {
    public static final MediationRequestFactory INSTANCE = new MediationRequestFactory();

    private MediationRequestFactory() {
    }

    public MediationRequest create(HashMap<String, String> params, MNGPreference preference, boolean adManager) {
        String unitId = params.get("unitId");
        String contentUrl = preference != null && preference.getContentUrl() != null
                ? preference.getContentUrl() : params.get("contentUrl");
        String keywords = preference != null ? preference.getKeyword() : null;
        if (adManager) {
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            target(contentUrl, keywords, builder::setContentUrl, builder::addKeyword, builder::addCustomTargeting);
            return new MediationRequest(unitId, builder.build());
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        target(contentUrl, keywords, builder::setContentUrl, builder::addKeyword, null);
        return new MediationRequest(unitId, builder.build());
    }

    private static void target(String contentUrl, String keywords, Consumer<String> setContentUrl,
                               Consumer<String> addKeyword, BiConsumer<String, String> addCustomTargeting) {
        if (contentUrl != null && !contentUrl.trim().isEmpty()) {
            setContentUrl.accept(contentUrl);
        }
        if (keywords == null) {
            return;
        }
        for (String keyword : keywords.split(";")) {
            if (keyword.isEmpty()) {
                continue;
            }
            addKeyword.accept(keyword);
            String[] pair = keyword.split("=", 2);
            if (addCustomTargeting != null && pair.length == 2 && !pair[0].isEmpty() && !pair[1].isEmpty()) {
                addCustomTargeting.accept(pair[0], pair[1]);
            }
        }
    }
}
