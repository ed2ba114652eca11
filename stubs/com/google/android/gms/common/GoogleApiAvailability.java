// Stand-in for Google Play services' GoogleApiAvailability: the device stand-in has the platform's
// location service, which it reports as Play services being available.
package com.google.android.gms.common;

import android.content.Context;
import android.location.LocationManager;

public final class GoogleApiAvailability
{
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance()
    {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context)
    {
        return context.getSystemService(Context.LOCATION_SERVICE) instanceof LocationManager
            ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
