// Stand-in for the Google Maps SDK's CameraUpdate (a renderer; no registry serves
// play-services-maps): a move from one camera position to the next.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition from);
}
