/*
 * Initialization states of an ad network adapter: not ready, ready or unknown.
 */
package com.soltebex.enumeration;

public enum BlueStackAdapterInitializationState {
    NOT_READY,
    READY,
    UNKNOWN
}
