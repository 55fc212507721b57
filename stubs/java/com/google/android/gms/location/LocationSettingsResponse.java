// Stand-in for Google Play services location (see LocationServices): the settings were met.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
