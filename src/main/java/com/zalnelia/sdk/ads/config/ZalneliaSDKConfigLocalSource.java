/*
 * Reads the SDK config from a JSON asset that ships with the app, decoding it as UTF-8 through
 * Gson. Each call to load opens the asset again and closes the reader afterwards. A missing or
 * unreadable asset throws IOException, which reaches the caller.
 */
package com.zalnelia.sdk.ads.config;

import android.content.Context;

import com.google.gson.Gson;
import com.zalnelia.sdk.ads.config.models.ZalneliaSDKConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The SDK config bundled with the app as an asset.
 */
public class ZalneliaSDKConfigLocalSource {
    private final Gson gson;
    private final String assetFileName;

    public ZalneliaSDKConfigLocalSource(Gson gson, String assetFileName) {
        this.gson = gson;
        this.assetFileName = assetFileName;
    }

    public ZalneliaSDKConfig load(Context context) throws IOException {
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetFileName), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, ZalneliaSDKConfig.class);
        }
    }
}
