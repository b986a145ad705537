/*
 * Shows the result of a background airport search. It builds a plural-aware toast with the count
 * and hides the action bar progress spinner. It then adds a marker for each found airport to the
 * map fragment and sets searchActive, so the next search action removes those markers instead of
 * searching again.
 */
package com.meldavio.airport.map;

import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.greatcircle.R;

import java.util.Set;

class AirportSearchCallback implements SearchListener {
    final MapFragment fragment;
    final SherlockFragmentActivity activity;

    AirportSearchCallback(MapFragment fragment, SherlockFragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onSearchDone(Set airports) {
        String mes = this.activity.getResources().getQuantityString(R.plurals.airports_found, airports.size(), airports.size());
        this.activity.setSupportProgressBarIndeterminateVisibility(false);
        Toast.makeText(this.activity, mes, Toast.LENGTH_LONG).show();
        this.fragment.addAirportMarkers(airports);
        this.fragment.searchActive = true;
    }
}
