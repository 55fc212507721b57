// Stand-in for the Google Maps SDK (a renderer; no registry serves play-services-maps).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
