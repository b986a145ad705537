package com.meldavio.airport.airport.admin;

/**
 * Callback implemented by the host activity to receive the geographical
 * location selected in the LocationPickerFragment.
 */
public interface LocationSelectedListener {
    
    /**
     * Called with the location selected on the map.
     * @param coordinates the latitude and longitude of the selected point on the map.
     */
    void onLocationSelected(double[] coordinates);
}
