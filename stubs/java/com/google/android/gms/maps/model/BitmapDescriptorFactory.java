// Stand-in for the Google Maps SDK's BitmapDescriptorFactory (no registry serves
// play-services-maps).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
