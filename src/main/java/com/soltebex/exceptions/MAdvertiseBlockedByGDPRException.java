package com.soltebex.exceptions;

/**
 * Thrown by an adapter whose network the user's consent refuses; the waterfall skips it.
 */
public class MAdvertiseBlockedByGDPRException extends MAdvertiseException {
    /**
     * Always carries the BLOCKED_BY_GDPR code, so it can be told apart by code.
     */
    public MAdvertiseBlockedByGDPRException(String message) {
        super(message, BLOCKED_BY_GDPR);
    }
}
