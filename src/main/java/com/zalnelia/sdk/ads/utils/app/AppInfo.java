package com.zalnelia.sdk.ads.utils.app;

/**
 * Information about the host app.
 */
public class AppInfo {
}
