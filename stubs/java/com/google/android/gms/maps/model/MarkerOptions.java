// Stand-in for the Google Maps SDK's MarkerOptions (no registry serves play-services-maps).
package com.google.android.gms.maps.model;

/**
 * This stub's Marker takes only position and title; the other options are stored and ignored.
 */
public class MarkerOptions {
    LatLng position;
    String title;
    boolean draggable, flat;
    float anchorU = 0.5f, anchorV = 1f;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
