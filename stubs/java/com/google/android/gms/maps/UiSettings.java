// Stand-in for the Google Maps SDK's UiSettings (a renderer; no registry serves
// play-services-maps): the gestures a map allows.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomGestures = true, rotateGestures = true, scrollGestures = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }
}
