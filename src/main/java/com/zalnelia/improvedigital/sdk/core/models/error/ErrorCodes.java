/*
 * Enum of SDK error kinds, each with a display name and a default message; AdsError stores one of
 * these constants, and callers read getName and getMessage from it.
 */
package com.zalnelia.improvedigital.sdk.core.models.error;

public enum ErrorCodes {
    NotInitialized("NotInitialized", "The Ads module was not initialized correctly."),
    ConnectionError("ConnectionError", "Connection could not be established with the server."),
    NoFill("NoFill", "No ad fill from the server."),
    NullPlacementId("NullPlacementId", "The current placement id is null."),
    InvalidResponse("InvalidResponse", " The received response from the server is invalid."),
    AssetDownload("AssetDownload", "Assets required for displaying the ad could not be downloaded."),
    PlayerError("PlayerError", "The video ad player encountered an error."),
    NotLoaded("NotLoaded", "The ad was not loaded."),
    ViewDestroyed("ViewDestroyed", "The view was destroyed. Create a new view to see ads."),
    InvalidAdType("InvalidAdType", "Server has returned an unsupported ad type"),
    AdHtmlNotLoaded("AdHtmlNotLoaded", "WebView unable to load Ad html"),
    InvalidUrl("InvalidUrl", "Not a valid url %s"),
    UnAuthorized("UnAuthorized", ""),
    UnKnown("UnKnown", ""),
    NonActivityContext("NonActivityContext", "Context needs to be of Activity type"),
    NoAdData("NoAdData", "AdData is null or empty"),
    BadRequest("BadRequest", "");

    /**
     * For every entry listed here, this holds the same text as the constant's own name.
     */
    private String name;
    private String message;

    ErrorCodes(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    /**
     * A null argument leaves the message unchanged. The new text is stored on the single enum
     * constant, so every later getMessage on that constant anywhere in the process returns it;
     * returning this lets the call be chained.
     */
    public ErrorCodes setMessage(String message) {
        if (message != null) {
            this.message = message;
        }

        return this;
    }
}
