// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.BitmapDescriptor), which
// is not served here: it holds the marker's bitmap, which the stand-in's map view draws.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** The stand-in's own: read by its map view (the real class keeps the image inside). */
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
