// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.Marker), which is not
// served here: a marker the map view draws until it is removed.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> markers;
    private final View view;
    private LatLng position;

    /** The stand-in's own: the map's marker list and the view that draws it. */
    public Marker(MarkerOptions options, List<Marker> markers, View view) {
        this.options = options;
        this.markers = markers;
        this.view = view;
        this.position = options.getPosition();
    }

    public void remove() {
        markers.remove(this);
        view.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.invalidate();
    }

    public void setDraggable(boolean draggable) {
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    /** The stand-in's own: the icon and anchor the map view draws. */
    public MarkerOptions getOptions() {
        return options;
    }
}
