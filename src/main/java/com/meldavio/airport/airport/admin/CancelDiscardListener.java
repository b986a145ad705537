/*
 * Handles the negative button of the discard dialog by closing the dialog and leaving the airport
 * untouched.
 */
package com.meldavio.airport.airport.admin;

import android.content.DialogInterface;

class CancelDiscardListener implements DialogInterface.OnClickListener {

    final DiscardClickListener listener;

    CancelDiscardListener(final DiscardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
