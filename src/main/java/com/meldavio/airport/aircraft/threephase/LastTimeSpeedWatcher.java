/*
 * Stores the field's text under "trueAirSpeedLastTime" in the owner's properties after each edit,
 * kept as the raw string.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class LastTimeSpeedWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;

    LastTimeSpeedWatcher(ThreePhaseView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("trueAirSpeedLastTime", s.toString());
    }
}
