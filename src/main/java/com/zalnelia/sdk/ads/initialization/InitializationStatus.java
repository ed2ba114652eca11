/*
 * Collects AdNetworkStatus entries in a synchronized list, so additions from different threads do
 * not interfere. getAdNetworkStatuses returns a copy, so callers cannot change the collected list.
 * toString prints the live list.
 */
package com.zalnelia.sdk.ads.initialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The statuses of the configured ad networks, in the order they reported.
 */
public class InitializationStatus {
    private final List<AdNetworkStatus> adNetworkStatuses = Collections.synchronizedList(new ArrayList<>());

    public void addAdNetworkStatus(AdNetworkStatus adNetworkStatus) {
        adNetworkStatuses.add(adNetworkStatus);
    }

    public List<AdNetworkStatus> getAdNetworkStatuses() {
        return new ArrayList<>(adNetworkStatuses);
    }

    @Override
    public String toString() {
        return adNetworkStatuses.toString();
    }
}
