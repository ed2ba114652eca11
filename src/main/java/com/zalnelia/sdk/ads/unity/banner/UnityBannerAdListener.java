package com.zalnelia.sdk.ads.unity.banner;

import com.zalnelia.sdk.ads.unity.UnityBaseAdListener;

/**
 * Extension of {@link UnityBaseAdListener} with more event listeners that make sense for a Banner implementation.
 */
public interface UnityBannerAdListener extends UnityBaseAdListener {

    /**
     * Called when the ad is hidden and has been set to the hidden state by the native code.
     */
    void onAdHide();
}
