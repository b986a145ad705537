/*
 * Handles the "no" button of the discard confirmation dialog: it only dismisses the dialog and
 * leaves the limit in place.
 */
package com.meldavio.airport.notification.metar;

import android.content.DialogInterface;

class MetarDiscardCancelListener implements android.content.DialogInterface.OnClickListener {
    final MetarDiscardClickListener discardClick;

    MetarDiscardCancelListener(MetarDiscardClickListener metarDiscardClickListener) {
        this.discardClick = metarDiscardClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
