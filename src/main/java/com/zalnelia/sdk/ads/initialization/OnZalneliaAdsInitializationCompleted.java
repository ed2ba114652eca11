/*
 * Callback that receives the InitializationStatus gathered from the networks' start-up.
 */
package com.zalnelia.sdk.ads.initialization;

public interface OnZalneliaAdsInitializationCompleted {
    void onInitializationCompleted(InitializationStatus initializationStatus);
}
