package com.zalnelia.sdk.ads.utils.externalappintent;

import com.zalnelia.improvedigital.sdk.utils.externalappintent.ExternalAppIntentLauncher;

/**
 * Opens an ad's click-through URL in the app that handles it.
 */
public class ExternalAppIntentHandler extends ExternalAppIntentLauncher {
}
