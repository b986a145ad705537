/*
 * Each instance carries one row's airport id. On a click it stores the checkbox's state through
 * the adapter's data source.
 */
package com.meldavio.airport.db;

import android.view.View;
import android.widget.CheckBox;

class FavoriteClickListener implements View.OnClickListener {

    final AirportAdapter adapter;
    final int airportId;

    FavoriteClickListener( AirportAdapter adapter, int airportId ) {
        this.adapter = adapter;
        this.airportId = airportId;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        // The checkbox toggles before the listener runs, so isChecked already holds the state to
        // save.
        final boolean checked = cb.isChecked();
        adapter.dataSource.setFavorite( airportId, checked );
    }
}
