/*
 * Callback that receives the AdNetworkStatus once initialization ends.
 */
package com.zalnelia.improvedigital.sdk.initialization;

public interface OnInitializationCompleted {
    void onInitializationCompleted(AdNetworkStatus status);
}
