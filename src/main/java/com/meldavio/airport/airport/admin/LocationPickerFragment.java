package com.meldavio.airport.airport.admin;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.airport.map.BaseMapFragment;
import com.meldavio.greatcircle.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Displays a Google Maps view to select an airport's geographical location 
 * on the map.
 */
public class LocationPickerFragment extends BaseMapFragment {
    GoogleMap map;
    Marker marker;
    private LocationSelectedListener listener;

    /**
     * Creates the map view and places the location marker on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);

        // The map can be null. In that case no marker is placed and none of the setup below runs.
        map = getMap();
        double[] coordinates = null;
        Bundle args = getArguments();
        if (args != null) {
            coordinates = args.getDoubleArray("extra.location");
        }
        // Coordinates passed in the arguments win. Otherwise the last known device location is
        // used, or 0,0 when none exists.
        if (coordinates == null) {
            coordinates = lastKnownLocation();
        }

        if (map != null) {
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(true);
            map.getUiSettings().setCompassEnabled(true);

            // A marker at the given location, draggable and with a custom text bubble hint.
            marker = map.addMarker(new MarkerOptions()
                .position(new LatLng(coordinates[0], coordinates[1]))
                .title(getString(R.string.long_press_to_drag))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
            // Enables dragging the marker on long touch events.
            marker.setDraggable(true);
            // Centers the map on the marker after the first camera change.
            map.setOnCameraChangeListener(new CameraIdleListener(this));
        }

        return view;
    }

    /**
     * Returns the last known location available from the enabled location providers.
     * If no position can be found, returns latitude and longitude 0.
     * @return the last known location available.
     */
    private double[] lastKnownLocation() {
        // Only enabled providers are asked, from last to first, and the first non-null fix wins.
        // Reading a last known location requires a location permission.
        LocationManager locationManager = (LocationManager) 
                getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        for (int i=providers.size()-1; i>=0; i--) {
            location = locationManager.getLastKnownLocation(providers.get(i));
            if (location != null)
                break;
        }
        if (location == null) {
            return new double[] {0.0d, 0.0d};
        } else {
            return new double[] {location.getLatitude(), location.getLongitude()};
        }
    }

    /**
     * Centers the camera on the given marker at zoom level 5.
     * @param marker the marker to center the camera on.
     */
    void centerOnMarker(Marker marker) {
        // Uses a fixed zoom of 5, whatever the current zoom is.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 5f);
        map.moveCamera(cu);
    }

    /**
     * Called when the fragment is first attached to its parent Activity.
     * @param activity the calling activity, activated to return the LocationSelected events.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement LocationSelectedListener. Otherwise attaching fails
            // with a ClassCastException naming the activity.
            this.listener = (LocationSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement LocationSelectedListener.");
        }
    }

    /**
     * Initializes the map menu with location-related commands.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map_location_menu, menu);
    }

    /**
     * Handles the selection of map menu items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a map there is no marker to move or report.
        if (map == null) {
            return true;
        }
        switch (item.getItemId()) {
        case R.id.action_location_satellite:
            // Toggle between the map types 1 and 2.
            map.setMapType(map.getMapType() != GoogleMap.MAP_TYPE_NORMAL ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_SATELLITE);
            break;
        case R.id.action_location_bring_to_center:
            // Bring marker to the current camera target.
            marker.setPosition(map.getCameraPosition().target);
            break;
        case R.id.action_location_center_to_marker:
            // Center screen to marker location.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), map.getCameraPosition().zoom);
            map.moveCamera(cameraUpdate);
            break;
        case R.id.action_location_done:
            // Notifies the listener of the location selected.
            getFragmentManager().popBackStackImmediate();
            listener.onLocationSelected(new double[] {marker.getPosition().latitude, marker.getPosition().longitude});
            break;
        }
        // Every item, unknown ones included, is reported as handled.
        return true;
    }
}
