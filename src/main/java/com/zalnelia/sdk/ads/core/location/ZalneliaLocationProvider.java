/*
 * Keeps the most recent device location in a volatile field, filled from Play services' fused
 * location provider. Both entry points first check for location permission and for available Play
 * services, and do nothing if either is missing. loadLastKnownLocation takes the provider's cached
 * fix once and ignores a null answer. startLocationUpdates asks for a new fix at a fixed interval,
 * delivered on the main looper.
 */
package com.zalnelia.sdk.ads.core.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.zalnelia.sdk.ads.utils.ZalneliaPermissionUtil;

/**
 * Keeps the device's last location, when the app may read it and Play services are there;
 * otherwise it does nothing.
 */
public class ZalneliaLocationProvider {
    /**
     * 10 * 60 * 1000 ms is ten minutes between requested updates.
     */
    private static final long UPDATE_INTERVAL_MS = 10 * 60 * 1000;

    private final FusedLocationProviderClient client;
    private final ZalneliaPermissionUtil permissionUtil;
    private final GoogleApiAvailability googleApiAvailability;
    private final Context context;
    private volatile Location lastLocation;

    public ZalneliaLocationProvider(FusedLocationProviderClient client, ZalneliaPermissionUtil permissionUtil,
                                    GoogleApiAvailability googleApiAvailability, Context context) {
        this.client = client;
        this.permissionUtil = permissionUtil;
        this.googleApiAvailability = googleApiAvailability;
        this.context = context;
    }

    private boolean canLocate() {
        return permissionUtil.hasLocationPermission()
                && googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public void loadLastKnownLocation() {
        if (canLocate()) {
            client.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    lastLocation = location;
                }
            });
        }
    }

    public void startLocationUpdates() {
        if (canLocate()) {
            client.requestLocationUpdates(UPDATE_INTERVAL_MS, new LocationCallback() {
                @Override
                public void onLocationResult(Location location) {
                    // Unlike the one-time read, an update stores the location it receives without
                    // checking it for null.
                    lastLocation = location;
                }
            }, Looper.getMainLooper());
        }
    }
}
