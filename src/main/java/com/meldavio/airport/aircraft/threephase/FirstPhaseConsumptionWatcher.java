/*
 * Copies its field's text into the owning ThreePhaseView's properties under "consumption1stPhase",
 * replacing any earlier value. put notifies the listener only on a change.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class FirstPhaseConsumptionWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;

    FirstPhaseConsumptionWatcher(ThreePhaseView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("consumption1stPhase", s.toString());
    }
}
