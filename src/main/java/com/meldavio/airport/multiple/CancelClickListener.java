/*
 * Closes the route-name dialog when its negative button is pressed, leaving the route unsaved.
 */
package com.meldavio.airport.multiple;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MultiplePresenter presenter;
	CancelClickListener(MultiplePresenter presenter) {
		this.presenter=presenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing is the only effect; RouteDatabase is not touched.
		dialog.dismiss();
	}
}
