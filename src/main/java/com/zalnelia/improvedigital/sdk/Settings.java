package com.zalnelia.improvedigital.sdk;

/**
 * The privacy flags sent with every ad request and the debug-logging switch; the object handed to
 * ImproveDigitalAds.initialize stays live, so later changes take effect at once.
 */
public class Settings {
    /**
     * Every flag starts false and the consent string null until the app sets them.
     */
    private boolean coppaCompliant;
    private boolean withUserConsent;
    private String gdprConsentString;
    private boolean debugModeEnabled;

    public boolean isCOPPACompliant() {
        return coppaCompliant;
    }

    public void setCOPPACompliant(boolean coppaCompliant) {
        this.coppaCompliant = coppaCompliant;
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

    public boolean isDebugModeEnabled() {
        return debugModeEnabled;
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
        this.debugModeEnabled = debugModeEnabled;
    }
}
