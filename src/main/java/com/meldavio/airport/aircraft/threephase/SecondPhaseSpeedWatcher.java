/*
 * Writes the field's text under "trueAirSpeed2ndPhase" in the owner's properties after each edit.
 * An equal value triggers no listener callback.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class SecondPhaseSpeedWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;

    SecondPhaseSpeedWatcher(ThreePhaseView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("trueAirSpeed2ndPhase", s.toString());
    }
}
