/*
 * Stores the hourly consumption unit spinner's position under "consumptionPerHourUnit".
 * AverageStrategyCalculator converts the hourly burn from that unit into unit 0.
 */
package com.meldavio.airport.aircraft.threephase;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.aircraft.ItemSelectedAdapter;

class ConsumptionPerHourUnitListener extends ItemSelectedAdapter {
    final AverageStrategyView owner;

    ConsumptionPerHourUnitListener(AverageStrategyView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.properties.put("consumptionPerHourUnit", Integer.toString(position));
    }
}
