// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.UiSettings), which is not
// served here. The stand-in's map draws no controls and always pans by drag, so the switches do
// nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
