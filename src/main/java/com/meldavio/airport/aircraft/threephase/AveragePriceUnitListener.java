/*
 * Saves the price unit spinner's position as a string under "priceUnit". getPrice converts fuel
 * volume into that unit before multiplying by the price.
 */
package com.meldavio.airport.aircraft.threephase;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.aircraft.ItemSelectedAdapter;

class AveragePriceUnitListener extends ItemSelectedAdapter {
    final AverageStrategyView owner;

    AveragePriceUnitListener(AverageStrategyView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.properties.put("priceUnit", Integer.toString(position));
    }
}
