/*
 * Empty spinner listener. Subclasses override only onItemSelected and inherit the empty
 * onNothingSelected.
 */
package com.meldavio.airport.aircraft;

import android.view.View;
import android.widget.AdapterView;

public class ItemSelectedAdapter implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
