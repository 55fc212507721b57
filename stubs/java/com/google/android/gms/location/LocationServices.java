// Stand-in for Google Play services location: the served play-services-location asks the Google
// Play services app on the device, which no host here has. These classes hand on to Android's
// LocationManager and its GPS provider.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
