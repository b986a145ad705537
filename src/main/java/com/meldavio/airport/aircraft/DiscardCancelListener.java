/*
 * Negative button of the discard dialog: it only dismisses the dialog and leaves the aircraft in
 * place.
 */
package com.meldavio.airport.aircraft;

import android.content.DialogInterface;

class DiscardCancelListener implements DialogInterface.OnClickListener
{

	final DiscardClickListener clickListener;

	DiscardCancelListener( DiscardClickListener clickListener )
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.dismiss();
	}
}
