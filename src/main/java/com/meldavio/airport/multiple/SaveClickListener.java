/*
 * Handles the save button of the route-name dialog. It reads the typed name and, if it is not
 * empty, stores the current airport list under it through MultiplePresenter.saveRouteNamed.
 */
package com.meldavio.airport.multiple;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.meldavio.greatcircle.R;

class SaveClickListener implements DialogInterface.OnClickListener {
	final MultiplePresenter presenter;
	final EditText input;
	SaveClickListener(MultiplePresenter presenter,EditText input) {
		this.presenter=presenter;
		this.input=input;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString();
		// isEmpty is true for null or "", so a name made only of spaces still counts as non-empty.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(presenter.activity,
					R.string.error_empty_name, Toast.LENGTH_SHORT)
					.show();
			// On an empty name the user sees a toast, the dialog closes, and nothing is saved.
			dialog.dismiss();
		} else {
			presenter.saveRouteNamed(name);
		}
	}
}
