/*
 * Saves the fuel type spinner's position as a string under "fuelType". Calculators pass that index
 * to AirportFinder.convertFuel.
 */
package com.meldavio.airport.aircraft.threephase;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.aircraft.ItemSelectedAdapter;

class AverageFuelTypeListener extends ItemSelectedAdapter {
    final AverageStrategyView owner;

    AverageFuelTypeListener(AverageStrategyView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.properties.put("fuelType", Integer.toString(position));
    }
}
