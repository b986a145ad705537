/*
 * Handles a row's discard button. With one row or none left it refuses with a toast; otherwise it
 * asks for confirmation in a yes/no dialog whose yes button deletes the aircraft.
 */
package com.meldavio.airport.aircraft;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.meldavio.greatcircle.R;

/**
 * Discards one aircraft row. aircraftId holds column 0 of the bound cursor row.
 */
class DiscardClickListener implements View.OnClickListener {

    /**
     * owner supplies the toast context, and adapter supplies the row count and the dialog context;
     * AircraftListAdapter passes itself for both.
     */
    final AircraftListAdapter owner;

    int aircraftId;

    AircraftListAdapter adapter;

    DiscardClickListener(final AircraftListAdapter owner, final AircraftListAdapter adapter, final int aircraftId) {
        this.owner = owner;
        this.aircraftId = aircraftId;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        // The count check keeps at least one aircraft: with two rows a discard can proceed, with
        // one it is refused.
        if( adapter.getCount() <= 1 )
            Toast.makeText( owner.context, R.string.message_only_one_aircraft, Toast.LENGTH_LONG ).show();
        else
        {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder( adapter.context );
            alertDialog.setTitle( R.string.aircraft_discarding );
            alertDialog.setMessage( R.string.are_you_sure );

            alertDialog.setPositiveButton( R.string.yes, new DiscardConfirmListener( this ) );

            alertDialog.setNegativeButton( R.string.no, new DiscardCancelListener( this ) );

            alertDialog.create().show();
        }
    }
}
