/*
 * Keeps the owner's "trueAirSpeed1stTime" property equal to the field's current text after every
 * edit, stored unparsed as a string.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class FirstTimeSpeedWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;

    FirstTimeSpeedWatcher(ThreePhaseView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("trueAirSpeed1stTime", s.toString());
    }
}
