/*
 * Writes the edited text into the owner's properties under "consumption1stTime". Empty text is
 * included, so clearing the field stores an empty string.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class FirstTimeConsumptionWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;

    FirstTimeConsumptionWatcher(ThreePhaseView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("consumption1stTime", s.toString());
    }
}
