package com.meldavio.airport.aircraft.threephase;

import android.widget.CompoundButton;

/**
 * Stores the checked state as "true" or "false", the same form createView uses.
 */
class ConsumptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ThreePhaseView owner;
    ConsumptionCheckListener(ThreePhaseView owner) {
        this.owner = owner;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        owner.properties.put("consumption", Boolean.toString(b));
    }
}
