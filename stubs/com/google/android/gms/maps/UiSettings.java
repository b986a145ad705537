// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.UiSettings), which is not
// served here. The stand-in's map draws no controls and always pans by drag, so the switches are only
// kept.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControls = true;
    private boolean compass = true;
    private boolean myLocationButton;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
