package com.zalnelia.sdk.ads.utils.app;

/** Only constructed, by SDKDependencyProvider; nothing here calls it. */
public class AppInfo {
}
