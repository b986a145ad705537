/*
 * Writes the field's text under "trueAirSpeedLastPhase" in the owner's properties after each edit.
 * put skips the listener when the text is unchanged.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class LastPhaseSpeedWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;

    LastPhaseSpeedWatcher(ThreePhaseView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("trueAirSpeedLastPhase", s.toString());
    }
}
