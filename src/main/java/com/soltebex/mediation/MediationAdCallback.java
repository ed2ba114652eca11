package com.soltebex.mediation;

/**
 * Hears a loaded mediated ad's later events.
 */
public interface MediationAdCallback {
    /**
     * Failures after the ad has loaded; load failures go to the load listener.
     */
    void onFailed(Exception e);

    void onAdClicked();
}
