/*
 * Stores the price unit spinner's selected position under "priceUnit" as a decimal string, such as
 * "0" for the first entry, so onFieldChanged can restore it with setSelection.
 */
package com.meldavio.airport.aircraft.threephase;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.aircraft.ItemSelectedAdapter;

class PriceUnitListener extends ItemSelectedAdapter {
    final ThreePhaseView owner;
    PriceUnitListener(ThreePhaseView owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        owner.properties.put("priceUnit", Integer.toString(i));
    }
}
