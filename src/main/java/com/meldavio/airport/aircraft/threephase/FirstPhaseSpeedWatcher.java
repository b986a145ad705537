/*
 * Writes the edited text into the owner's properties under "trueAirSpeed1stPhase". An unchanged
 * value causes no listener callback.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class FirstPhaseSpeedWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;

    FirstPhaseSpeedWatcher(ThreePhaseView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("trueAirSpeed1stPhase", s.toString());
    }
}
