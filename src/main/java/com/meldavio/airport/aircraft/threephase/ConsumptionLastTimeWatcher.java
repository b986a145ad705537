/*
 * After each edit, stores the raw text of the last consumption time field under
 * "consumptionLastTime", which the fuel calculation later divides by 60.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class ConsumptionLastTimeWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;
    ConsumptionLastTimeWatcher(ThreePhaseView owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("consumptionLastTime", s.toString());
    }
}
