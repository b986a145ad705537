/*
 * Mutable latitude/longitude extent accumulator. It starts inverted, with the max fields at their
 * lowest values and the min fields at their highest, so the first point compared sets all four
 * limits.
 */
package com.meldavio.airport.map;

class Bounds {
    final MapFragment fragment;
    double maxLat;
    double minLat;
    double maxLng;
    double minLng;

    Bounds(MapFragment fragment) {
        this.fragment = fragment;
        this.maxLat = -90.0D;
        this.minLat = 90.0D;
        this.maxLng = -180.0D;
        this.minLng = 180.0D;
    }
}
