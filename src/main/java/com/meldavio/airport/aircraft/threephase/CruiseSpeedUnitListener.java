/*
 * Stores the cruise speed unit spinner's position under "cruiseTrueAirSpeedUnit".
 * AverageStrategyCalculator converts the cruise speed from that unit; the write echoes back
 * through onFieldChanged.
 */
package com.meldavio.airport.aircraft.threephase;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.aircraft.ItemSelectedAdapter;

class CruiseSpeedUnitListener extends ItemSelectedAdapter {
    final AverageStrategyView owner;

    CruiseSpeedUnitListener(AverageStrategyView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.properties.put("cruiseTrueAirSpeedUnit", Integer.toString(position));
    }
}
