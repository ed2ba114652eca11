// Stand-in for Facebook Audience Network's AdError.
package com.facebook.ads;

public final class AdError
{
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final String errorMessage;

    /**
     * Drops the code, which the real class returns from getErrorCode.
     */
    public AdError(int errorCode, String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
