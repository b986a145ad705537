/*
 * Per-row cache stored as a list item's tag, holding the name view and that row's discard
 * listener.
 */
package com.meldavio.airport.aircraft;

import android.widget.TextView;

class AircraftItemHolder {
    public TextView nameView;

    public DiscardClickListener discardListener;

    final AircraftListAdapter adapter;

    AircraftItemHolder(final AircraftListAdapter adapter) {
        this.adapter = adapter;
    }


}
