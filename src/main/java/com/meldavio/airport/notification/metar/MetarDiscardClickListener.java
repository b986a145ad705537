/*
 * Handles a METAR limit row's discard button by opening a yes/no dialog; the confirm listener
 * deletes the record named by metarId and the cancel listener closes the dialog.
 */
package com.meldavio.airport.notification.metar;

import android.app.AlertDialog;
import android.view.View;

import com.meldavio.greatcircle.R;

class MetarDiscardClickListener implements View.OnClickListener {
    final MetarLimitCursorAdapter owner;
    /**
     * Starts at -1 from newView and is overwritten by bindView with the shown row's _id before the
     * user can click.
     */
    int metarId;
    MetarLimitCursorAdapter adapter;

    MetarDiscardClickListener(MetarLimitCursorAdapter owner,
                              MetarLimitCursorAdapter adapter, int metarId) {
        this.owner = owner;
        this.metarId = metarId;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the adapter's activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.adapter.activity);
        dialog.setTitle(R.string.airport_discarding);
        dialog.setMessage(R.string.are_you_sure);
        dialog.setPositiveButton(R.string.yes, new MetarDiscardConfirmListener(this));
        dialog.setNegativeButton(R.string.no, new MetarDiscardCancelListener(this));
        dialog.create().show();
    }
}
