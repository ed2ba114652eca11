package com.soltebex.bidding;

import android.content.Context;

import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtilsCmp;

public class BiddingUtils {

    /**
     * Returns the number of bidding signals that are both present and enabled.
     */
    public static int countSignals(
            Object rtbCriteoInfo,
            RtbAmazonInfo rtbAmazonInfo,
            AmazonHeaderBiddingConfig amazonHeaderBiddingConfig,
            RtbAppNexusInfo rtbAppNexusInfo,
            boolean isCriteoActiveInView,
            boolean isHeaderBiddingAmazonEnabledInView,
            boolean isHeaderBiddingAmazonEnabled,
            boolean isAppNexusEnabledInView) {
        // Each signal counts only when its info object is non-null and its matching enabled flag
        // is set, so the result is always between 0 and 4.
        int count = 0;
        if (rtbCriteoInfo != null && isCriteoActiveInView) count++;
        if (rtbAmazonInfo != null && isHeaderBiddingAmazonEnabledInView) count++;
        if (amazonHeaderBiddingConfig != null && isHeaderBiddingAmazonEnabled) count++;
        if (rtbAppNexusInfo != null && isAppNexusEnabledInView) count++;
        return count;
    }

    /**
     * Creates a copy of {@link MNGPreference}.
     * Copies keyword, ad choice position, content URL, language and location.
     * The location is set through {@code setLocation(location, consentFlag, context)}
     * so that the consent flag is taken into account.
     *
     * Age and gender are only copied if not in TCF-only mode.
     */
    public static MNGPreference copyPreference(MNGPreference input, Context context) {
        // A null input yields an empty preference instead of null, so callers can always read from
        // the result.
        MNGPreference copiedPref = new MNGPreference();
        if (input != null) {
            copiedPref.setKeyword(input.getKeyword());
            copiedPref.setAdChoicePosition(input.getAdChoicePosition());

            // Age and gender - only copied outside TCF-only mode
            if (!MNGUtilsCmp.getDecodeConsentStringTCFOnly(context)) {
                copiedPref.setAge(input.getAge());
                copiedPref.setGender(input.getGender());
            }

            copiedPref.setContentUrl(input.getContentUrl());

            copiedPref.setLanguage(input.getLanguage());

            // Location - set together with the consent flag
            copiedPref.setLocation(input.getLocation(), input.getConsentFlag(), context);
        }
        return copiedPref;
    }

    /**
     * Creates a copy of {@link MNGPreference} with an additional keyword appended.
     * Copies the preference with {@link #copyPreference(MNGPreference, Context)},
     * then appends the keyword to the existing keywords, separated by ";".
     */
    public static MNGPreference withKeyword(MNGPreference pref, Context context, String keyword) {
        // copyPreference never returns null, so the keyword checks below are safe even when pref
        // is null.
        MNGPreference copiedPref = copyPreference(pref, context);
        if (copiedPref.getKeyword() != null) {
            // An existing "a;" plus "b" gives "a;b", not "a;;b". An empty keyword leaves the copy
            // unchanged. keyword itself must not be null.
            if (copiedPref.getKeyword().endsWith(";") && !keyword.isEmpty()) {
                copiedPref.setKeyword(copiedPref.getKeyword() + keyword);
            } else if (!keyword.isEmpty()) {
                copiedPref.setKeyword(copiedPref.getKeyword() + ";" + keyword);
            }
        } else if (!keyword.isEmpty()) {
            copiedPref.setKeyword(keyword);
        }
        return copiedPref;
    }
}
