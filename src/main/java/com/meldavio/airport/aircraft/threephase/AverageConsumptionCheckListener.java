/*
 * Stores the checkbox state as "true" or "false" under "consumption". AverageStrategyView reads
 * that key to show or hide the consumption row.
 */
package com.meldavio.airport.aircraft.threephase;

import android.widget.CompoundButton;

class AverageConsumptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AverageStrategyView owner;

    AverageConsumptionCheckListener(AverageStrategyView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.properties.put("consumption", Boolean.toString(isChecked));
    }
}
