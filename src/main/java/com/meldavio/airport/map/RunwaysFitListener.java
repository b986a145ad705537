/*
 * One-shot camera listener that carries the runway list from onCreateView. On the first camera
 * change it has the fragment centre on those runways, then unregisters itself so later camera
 * moves are not overridden.
 */
package com.meldavio.airport.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;

class RunwaysFitListener implements GoogleMap.OnCameraChangeListener {
    final MapFragment fragment;
    final List runways;

    RunwaysFitListener(MapFragment fragment, List runways) {
        this.fragment = fragment;
        this.runways = runways;
    }

    @Override
    public void onCameraChange(CameraPosition cp) {
        this.fragment.fitRunways(this.runways);
        this.fragment.map.setOnCameraChangeListener(null);
    }
}
