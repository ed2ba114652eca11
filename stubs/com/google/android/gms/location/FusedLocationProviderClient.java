// Stand-in for Google Play services' FusedLocationProviderClient: hands on to the platform's
// LocationManager (network provider). Callers hold the location permission.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

/**
 * Unlike the real client, only the platform's network provider is used, with no minimum distance
 * between updates.
 */
@SuppressLint("MissingPermission")
public final class FusedLocationProviderClient
{
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context)
    {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation()
    {
        return new Task<>(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
    }

    public void requestLocationUpdates(long intervalMillis, LocationCallback callback, Looper looper)
    {
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, intervalMillis, 0f,
            callback::onLocationResult, looper);
    }
}
