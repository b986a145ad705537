/*
 * One-shot camera listener. On the first camera change it zooms the fragment's map to its single
 * airport, then unregisters itself so later camera moves are left alone.
 */
package com.meldavio.airport.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class AirportZoomListener implements GoogleMap.OnCameraChangeListener {
    final MapFragment fragment;

    AirportZoomListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraChange(CameraPosition cp) {
        this.fragment.zoomToAirport(this.fragment.airport);
        this.fragment.map.setOnCameraChangeListener(null);
    }
}
