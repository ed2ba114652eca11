// Stand-in for Google Play services' LocationCallback.
package com.google.android.gms.location;

import android.location.Location;

public abstract class LocationCallback
{
    public void onLocationResult(Location location)
    {
    }
}
