/*
 * Stores the speed unit spinner's position as a string under "trueAirSpeedUnit" in the owner's
 * properties. getInt reads it back as an int.
 */
package com.meldavio.airport.aircraft.threephase;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.aircraft.ItemSelectedAdapter;

class TrueAirSpeedUnitListener extends ItemSelectedAdapter {
    final ThreePhaseView owner;

    TrueAirSpeedUnitListener(ThreePhaseView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.properties.put("trueAirSpeedUnit", Integer.toString(position));
    }
}
