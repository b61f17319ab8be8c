// Stand-in for com.google.android.gms.location.LocationServices (play-services-location needs
// Play services at run time): hands out a FusedLocationProviderClient that reads
// android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
