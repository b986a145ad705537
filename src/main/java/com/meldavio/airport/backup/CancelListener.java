/*
 * Handles the negative button of the restore confirmation dialog; it only dismisses the dialog and
 * leaves the database untouched.
 */
package com.meldavio.airport.backup;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final BackupFragment fragment;

	CancelListener(BackupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
