/*
 * Exception carrying an ErrorCodes value, a message and an optional context string; getMessage
 * returns the stored message, which defaults to an empty string, not the superclass message.
 */
package com.zalnelia.improvedigital.sdk.core.models.error;

public class AdsError extends Exception {
    private String message = "";
    private ErrorCodes errorCodes;
    private String errorContext;

    public AdsError(ErrorCodes ec) {
        this.errorCodes = ec;
    }

    public AdsError(ErrorCodes ec, String msg) {
        this.errorCodes = ec;
        this.message = msg;
    }

    public AdsError(ErrorCodes ec, String msg, String context) {
        this.errorCodes = ec;
        this.message = msg;
        this.errorContext = context;
    }

    /**
     * Any null argument keeps this error's value, so copy(null, "retry", null) keeps the code and
     * context and replaces only the message.
     */
    public AdsError copy(ErrorCodes ec, String msg, String context) {
        ec = ec == null ? this.errorCodes : ec;
        msg = msg == null ? this.message : msg;
        context = context == null ? this.errorContext : context;

        return new AdsError(ec, msg, context);
    }

    public ErrorCodes getErrorCodes() {
        return this.errorCodes;
    }

    public String getErrorContext() {
        return this.errorContext;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

}
