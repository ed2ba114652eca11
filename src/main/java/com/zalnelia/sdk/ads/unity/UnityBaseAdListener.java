package com.zalnelia.sdk.ads.unity;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;

/**
 * Interface definition for a callback to be invoked when an ad event is fired.
 */
public interface UnityBaseAdListener {

    /**
     * Called when an ad has been successfully loaded.
     */
    void onAdLoaded();

    /**
     * Called when an ad request failed.
     *
     * @param error {@link AdsError} object containing more information about why the ad failed to load.
     */
    void onAdFailedToLoad(AdsError error);

    /**
     * Called when the ad is about to close.
     */
    void onAdClosed();

    /**
     * Called when the ad makes the user leave the application.
     */
    void onAdLeftApplication();

    /**
     * Called when an ad is displayed.
     */
    void onAdDisplayed();

    /**
     * Called when an ad fails to display.
     *
     * @param error {@link AdsError} object containing more information about why the ad failed to display.
     */
    void onAdFailedToDisplay(AdsError error);
}
