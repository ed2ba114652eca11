/*
 * Holds app-set flags with plain getters and setters and no validation. Every boolean starts false
 * and the consent string starts null until set.
 */
package com.zalnelia.sdk.ads.utils.settings;

/**
 * What the app sets for the SDK: debug logging and the privacy flags sent with ad requests.
 */
public class Settings {
    private boolean debugModeEnabled;
    private boolean withUserConsent;
    /**
     * Stored exactly as given; nothing here checks its format, and it may stay null.
     */
    private String gdprConsentString;
    private boolean coppaCompliant;

    public boolean isDebugModeEnabled() {
        return debugModeEnabled;
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
        this.debugModeEnabled = debugModeEnabled;
    }

    public boolean isWithUserConsent() {
        return withUserConsent;
    }

    public void setWithUserConsent(boolean withUserConsent) {
        this.withUserConsent = withUserConsent;
    }

    public String getGdprConsentString() {
        return gdprConsentString;
    }

    public void setGdprConsentString(String gdprConsentString) {
        this.gdprConsentString = gdprConsentString;
    }

    public boolean isCOPPACompliant() {
        return coppaCompliant;
    }

    public void setCOPPACompliant(boolean coppaCompliant) {
        this.coppaCompliant = coppaCompliant;
    }
}
