/*
 * Reacts to a row's discard button by showing a yes/no confirmation dialog. The confirm and cancel
 * handlers get this listener, so the confirm side can read airportId and the owning adapter when
 * the user answers.
 */
package com.meldavio.airport.airport.admin;

import android.app.AlertDialog;
import android.view.View;

import com.meldavio.greatcircle.R;

class DiscardClickListener implements View.OnClickListener {

    final AirportListAdapter owner;
    /**
     * Mutable because row views are recycled. bindView overwrites it with the id of the row now
     * shown.
     */
    int airportId;
    private AirportListAdapter adapter;

    DiscardClickListener(AirportListAdapter owner, AirportListAdapter adapter, int airportId) {
        this.owner = owner;
        this.airportId = airportId;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this.adapter.activity);
        adb.setTitle(R.string.airport_discarding);
        adb.setMessage(R.string.are_you_sure);
        adb.setPositiveButton(R.string.yes, new ConfirmDiscardListener(this));
        adb.setNegativeButton(R.string.no, new CancelDiscardListener(this));
        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }
}
