package com.soltebex.exceptions;

/**
 * A mediation failure with its error code.
 */
public class MAdvertiseException extends Exception {
    /** No network of the placement's waterfall filled the request. */
    public static final int NO_FILL = 1;
    /** A network did not answer before the timeout. */
    public static final int TIMEOUT = 2;
    /** The dispatcher gave no usable waterfall for the placement. */
    public static final int DISPATCHER_ERROR = 3;
    /** The user's consent refuses the network. */
    public static final int BLOCKED_BY_GDPR = 4;

    /**
     * Set once at construction; callers compare it with the constants above, though the
     * constructor accepts any int.
     */
    private final int errorCode;

    public MAdvertiseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
