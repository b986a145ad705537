/*
 * Copies the second-phase consumption field's text into the owning panel's properties under
 * "consumption2ndPhase" after each edit, unparsed.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class Consumption2ndPhaseWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;
    Consumption2ndPhaseWatcher(ThreePhaseView owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("consumption2ndPhase", s.toString());
    }
}
