/*
 * Reports whether the app holds coarse or fine location permission; either one alone is enough.
 * The stored context is asked on every call, so a permission granted later is seen.
 */
package com.zalnelia.sdk.ads.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds the location permission.
 */
public class ZalneliaPermissionUtil {
    private final Context context;

    public ZalneliaPermissionUtil(Context context) {
        this.context = context;
    }

    public boolean hasLocationPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
