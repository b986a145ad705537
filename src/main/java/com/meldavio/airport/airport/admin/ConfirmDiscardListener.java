/*
 * Handles the positive button of the discard dialog. It deletes the airport whose id the row's
 * DiscardClickListener currently holds, reloads the adapter's cursor so the row disappears, and
 * closes the dialog.
 */
package com.meldavio.airport.airport.admin;

import android.content.DialogInterface;

import com.meldavio.airport.db.AirportDataSource;

class ConfirmDiscardListener implements DialogInterface.OnClickListener {

    final DiscardClickListener listener;

    ConfirmDiscardListener(final DiscardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The id is read at click time, so it is the one set by the latest bindView for that row.
        AirportDataSource.getInstance().deleteAirport(this.listener.airportId);
        this.listener.owner.reloadCursor();
        dialog.dismiss();
    }
}
