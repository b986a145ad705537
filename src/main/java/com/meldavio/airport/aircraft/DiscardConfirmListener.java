/*
 * Yes button of the discard dialog: deletes the aircraft by the click listener's current id, then
 * swaps a fresh query of all aircraft into the adapter so the list drops the row.
 */
package com.meldavio.airport.aircraft;

import android.content.DialogInterface;

import com.meldavio.airport.aircraft.dao.AircraftDao;

class DiscardConfirmListener implements DialogInterface.OnClickListener {

    final DiscardClickListener clickListener;

    DiscardConfirmListener(final DiscardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        AircraftDao.getInstance().deleteAircraft( clickListener.aircraftId );
        clickListener.adapter.changeCursor( AircraftDao.getInstance().queryAll() );
        dialog.dismiss();
    }
}
