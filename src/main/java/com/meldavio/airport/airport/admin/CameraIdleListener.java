package com.meldavio.airport.airport.admin;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Centers the map on the current marker at the first camera change,
 * then removes itself from the map.
 */
class CameraIdleListener implements GoogleMap.OnCameraChangeListener {
    final LocationPickerFragment owner;

    CameraIdleListener(LocationPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Runs only for the first camera change. The listener is cleared right after, so later
        // pans by the user are not pulled back to the marker.
        owner.centerOnMarker(owner.marker);
        // Unassign the listener after the camera has moved.
        owner.map.setOnCameraChangeListener(null);
    }
}
