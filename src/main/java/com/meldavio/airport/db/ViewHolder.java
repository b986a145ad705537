/*
 * Holds one row's three text views and favourite checkbox. newView finds them once and stores the
 * holder as the view's tag for bindView.
 */
package com.meldavio.airport.db;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
    public CheckBox favorite;
    final AirportAdapter adapter;
    public TextView firstLine;
    public TextView secondLine;
    public TextView thirdLine;

    ViewHolder( AirportAdapter adapter) {
        this.adapter = adapter;
    }
}
