/*
 * Copies the price field's text, even when empty, into properties under "price", where validate
 * checks it and getPrice parses it.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class AveragePriceWatcher extends SimpleTextWatcher {
    final AverageStrategyView owner;

    AveragePriceWatcher(AverageStrategyView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("price", s.toString());
    }
}
