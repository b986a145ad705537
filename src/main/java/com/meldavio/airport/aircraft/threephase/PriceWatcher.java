/*
 * Copies the price field's text into the owning panel's properties under "price" after each edit;
 * validate requires it only when consumption is enabled.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class PriceWatcher extends SimpleTextWatcher {
    final ThreePhaseView owner;
    PriceWatcher(ThreePhaseView owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("price", s.toString());
    }
}
