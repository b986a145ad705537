package com.meldavio.airport.notification.metar;

import android.content.DialogInterface;

class MetarDiscardCancelListener implements android.content.DialogInterface.OnClickListener {
    final MetarDiscardClickListener holder;

    MetarDiscardCancelListener(MetarDiscardClickListener metarDiscardClickListener) {
        this.holder = metarDiscardClickListener;
    }

    /**
     * Declining only closes the dialog; nothing is deleted.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
