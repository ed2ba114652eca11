/*
 * Opens a URL with an ACTION_VIEW intent in whatever app handles it. When no app can, a log line
 * replaces the exception.
 */
package com.zalnelia.improvedigital.sdk.utils.externalappintent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

/**
 * Opens an ad's click-through URL in the app that handles it (browser or store).
 */
public class ExternalAppIntentLauncher {
    public void launch(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Launching from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log("No app can open " + url, 5);
        }
    }
}
