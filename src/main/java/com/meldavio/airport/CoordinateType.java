package com.meldavio.airport;

/**
 * Which hemisphere letters a coordinate is written with: N/S for a latitude, E/W for a longitude.
 */
public enum CoordinateType {
    LATITUDE,
    LONGITUDE
}
