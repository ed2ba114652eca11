package com.soltebex.mediation;

/**
 * Receives a mediated load: the failure, or the ad, for which the listener returns the callback
 * that hears the ad's later events.
 */
public interface MediationAdLoadListener<T, C> {
    void onFailed(Exception e);

    /**
     * The returned callback may be null; AdMobNativeAdapter then drops the ad's clicks.
     */
    C onAdLoaded(T ad);
}
