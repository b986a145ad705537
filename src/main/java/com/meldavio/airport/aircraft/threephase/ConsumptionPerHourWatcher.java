/*
 * Feeds the hourly consumption field into the shared properties. validate checks this text for
 * emptiness, and AverageStrategyCalculator parses it as a double.
 */
package com.meldavio.airport.aircraft.threephase;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

/**
 * Copies the text into properties under "consumptionPerHour".
 */
class ConsumptionPerHourWatcher extends SimpleTextWatcher {
    final AverageStrategyView owner;

    ConsumptionPerHourWatcher(AverageStrategyView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.properties.put("consumptionPerHour", s.toString());
    }
}
