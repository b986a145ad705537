/*
 * Handles a tap on an airport suggestion in one of the two autocomplete fields. It reads the
 * integer `_id` column from the chosen cursor row, stores it as the from or to airport in the
 * shared view model, then hides the soft keyboard.
 */
package com.meldavio.airport.routing;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

class AirportSuggestionClickListener implements AdapterView.OnItemClickListener {
	final RoutingViewBinder routing;

	/**
	 * The autocomplete field this listener was attached to; it is compared with the binder's two
	 * fields to decide which airport to set.
	 */
	private View expectedView;

	AirportSuggestionClickListener(RoutingViewBinder routing, View expectedView) {
		this.routing = routing;
		this.expectedView = expectedView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (routing.fromAirportView.equals(expectedView)) {
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			routing.viewModel.setFromAirport(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			hideKeyboard(routing.fromAirportView);
		}
		if (routing.toAirportView.equals(expectedView)) {
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			routing.viewModel.setToAirport(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			hideKeyboard(routing.toAirportView);
		}
	}

	private void hideKeyboard(EditText view) {
		// The keyboard is hidden only while some EditText holds focus; the window token comes from
		// the field passed in.
		if (routing.activity.getCurrentFocus() != null && routing.activity.getCurrentFocus() instanceof EditText) {
			InputMethodManager imm = (InputMethodManager) routing.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
