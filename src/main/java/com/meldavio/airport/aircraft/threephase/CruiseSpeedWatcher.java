/*
 * Copies the cruise speed field's text under "cruiseTrueAirSpeed". It is the one value validate
 * always requires, and getTrueAirSpeed parses it.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class CruiseSpeedWatcher extends SimpleTextWatcher {
    final AverageStrategyView owner;

    CruiseSpeedWatcher(AverageStrategyView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("cruiseTrueAirSpeed", s.toString());
    }
}
