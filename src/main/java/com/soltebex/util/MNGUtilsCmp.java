package com.soltebex.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Reads the consent that the CMP stored in the default preferences (IAB TCF keys).
 */
public final class MNGUtilsCmp {
    private MNGUtilsCmp() {
    }

    /** The stored TC string, or null when the CMP stored none. */
    public static String getConsentStringTCF(Context context) {
        // Read from the default SharedPreferences; a non-string value under this key makes
        // getString throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", null);
    }

    /**
     * True when consent is governed by a stored TC string alone, so data the string does not
     * cover, such as age and gender, is not passed on.
     */
    public static boolean getDecodeConsentStringTCFOnly(Context context) {
        return getConsentStringTCF(context) != null;
    }
}
