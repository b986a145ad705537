/*
 * One-shot camera listener. On the first camera change it fits the map to all of the fragment's
 * route airports, then unregisters itself so later camera moves are left alone.
 */
package com.meldavio.airport.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class AirportsFitListener implements GoogleMap.OnCameraChangeListener {
    final MapFragment fragment;

    AirportsFitListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraChange(CameraPosition cp) {
        this.fragment.fitAirports(this.fragment.airports);
        this.fragment.map.setOnCameraChangeListener(null);
    }
}
