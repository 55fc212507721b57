// Stand-in for the Google Maps SDK's CameraUpdateFactory (a renderer; no registry serves
// play-services-maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return from -> position;
    }

    /** Centres the camera on bounds, zoomed so that its larger span fills the map. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return from -> {
            LatLng center = bounds.getCenter();
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            float zoom = span <= 0 ? 21 : (float) Math.min(21, Math.log(360 / span) / Math.log(2));
            return new CameraPosition(center, zoom, from.tilt, from.bearing);
        };
    }
}
