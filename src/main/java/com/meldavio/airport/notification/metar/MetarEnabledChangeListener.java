/*
 * Handles the enabled toggle of a limit row: it stores the new state for the id that bindView last
 * set, then sends a broadcast with the scheduler's START action.
 */
package com.meldavio.airport.notification.metar;

import android.content.Intent;
import android.widget.CompoundButton;

import com.meldavio.airport.notification.db.MetarLimitDatabase;

class MetarEnabledChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MetarLimitCursorAdapter owner;
    /**
     * Set by bindView for the row currently shown, because one listener instance serves a recycled
     * view.
     */
    int metarId;

    MetarEnabledChangeListener(MetarLimitCursorAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        MetarLimitDatabase.getInstance(owner.activity).setEnabled(
                this.metarId, b);

        Intent rescheduleIntent = new Intent();
        rescheduleIntent.setAction("com.meldavio.airport.service.broadcast.ScheduleReceiver.START");
        owner.activity.sendBroadcast(rescheduleIntent);
    }
}
