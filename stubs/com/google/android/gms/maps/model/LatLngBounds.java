// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.LatLngBounds), which is
// not served here.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
