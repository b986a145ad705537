/*
 * After each edit, writes the last-phase consumption field's raw text into the owning panel's
 * properties as "consumptionLastPhase"; parsing is left to the calculation.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class ConsumptionLastPhaseWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;
    ConsumptionLastPhaseWatcher(ThreePhaseView owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("consumptionLastPhase", s.toString());
    }
}
