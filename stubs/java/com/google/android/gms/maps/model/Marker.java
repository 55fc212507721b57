// Stand-in for the Google Maps SDK's Marker (no registry serves play-services-maps): a point on
// the map, kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> map;
    private final String title;
    private LatLng position;
    private float rotation;
    private boolean visible = true;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.title = options.title;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.remove(this);
    }
}
