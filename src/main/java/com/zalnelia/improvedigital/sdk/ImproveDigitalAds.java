package com.zalnelia.improvedigital.sdk;

import android.content.Context;

import com.zalnelia.improvedigital.sdk.initialization.AdNetworkStatus;
import com.zalnelia.improvedigital.sdk.initialization.OnInitializationCompleted;
import com.zalnelia.improvedigital.sdk.internal.SdkInstance;

/**
 * Entry point of the SDK: initialize it once with the settings, before loading any ad.
 */
public final class ImproveDigitalAds {
    private ImproveDigitalAds() {
    }

    /**
     * Keeps the settings as the SDK's live config and answers the callback.
     */
    public static void initialize(Context context, Settings settings, OnInitializationCompleted callback) {
        // The settings go live before the callback, so the callback can already read them through
        // getSettings.
        SdkInstance.initialize(settings);
        // Always reports READY, on the calling thread before initialize returns.
        callback.onInitializationCompleted(
                new AdNetworkStatus(AdNetworkStatus.State.READY, "ImproveDigital SDK initialized"));
    }

    /**
     * The live settings, or null before initialize.
     */
    public static Settings getSettings() {
        SdkInstance instance = SdkInstance.getInstance();
        return instance == null ? null : instance.config;
    }
}
