/*
 * Handles confirmation of a discard: it deletes the limit whose id the click listener holds, gives
 * the adapter a fresh queryAll cursor so the row disappears, then dismisses the dialog.
 */
package com.meldavio.airport.notification.metar;

import android.content.DialogInterface;

import com.meldavio.airport.notification.db.MetarLimitDatabase;

class MetarDiscardConfirmListener implements android.content.DialogInterface.OnClickListener {
    final MetarDiscardClickListener discardClick;

    MetarDiscardConfirmListener(MetarDiscardClickListener metarDiscardClickListener) {
        this.discardClick = metarDiscardClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MetarLimitDatabase.getInstance(this.discardClick.owner.activity).delete(this.discardClick.metarId);
        // changeCursor closes the previous cursor, so the old query result is not left open.
        this.discardClick.adapter
                .changeCursor(MetarLimitDatabase.getInstance(this.discardClick.owner.activity)
                        .queryAll());
        dialog.dismiss();
    }
}
