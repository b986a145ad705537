/*
 * Caches one airport row's three text views and its discard listener, so bindView can update them
 * without looking views up again.
 */
package com.meldavio.airport.airport.admin;

import android.widget.TextView;

class AirportListViewHolder {

    public TextView firstLine;
    public TextView secondLine;
    public TextView thirdLine;

    final AirportListAdapter adapter;
    DiscardClickListener discardListener;

    AirportListViewHolder(final AirportListAdapter adapter) {
        this.adapter = adapter;
    }
}
