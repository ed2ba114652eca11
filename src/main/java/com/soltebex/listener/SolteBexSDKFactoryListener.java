/*
 * Receives the providers' initialization status, with the newest status of each provider that has
 * reported.
 */
package com.soltebex.listener;

import com.soltebex.models.BlueStackInitializationStatus;

public interface SolteBexSDKFactoryListener {
    void onSolteBexSDKFactoryAdapterInitializationStatus(BlueStackInitializationStatus status);
}
