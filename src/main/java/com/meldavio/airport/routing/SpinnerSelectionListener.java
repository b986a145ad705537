/*
 * Routes a spinner selection to the matching view-model setter. The stored view is compared with
 * each of the binder's spinners in turn.
 */
package com.meldavio.airport.routing;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final RoutingViewBinder routing;
	/**
	 * The spinner this listener serves; only the first matching branch runs.
	 */
	private View spinner;

	SpinnerSelectionListener(RoutingViewBinder routing, View view) {
		this.routing = routing;
		this.spinner = view;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (routing.departureTimezoneSpinner.equals(spinner)) {
			routing.viewModel.setDepartureTimezone(position);
		} else if (routing.arrivalTimezoneSpinner.equals(spinner)) {
			routing.viewModel.setArrivalTimezone(position);
		} else if (routing.unitSpinner.equals(spinner)) {
			routing.viewModel.setUnit(position);
		} else if (routing.windDirectionSpinner.equals(spinner)) {
			routing.viewModel.setAverageWindDirection(position);
		} else if (routing.greatCircleSpinner.equals(spinner)) {
			routing.viewModel.setGreatCircleCompensation(position);
		} else if (routing.taxiTimeSpinner.equals(spinner)) {
			routing.viewModel.setTaxiTime(position);
		} else if (routing.aircraftSpinner.equals(spinner)) {
			// Aircraft entries come from a cursor, so the stored value is the row's `_id`, not the
			// list position; every other spinner stores the position itself.
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			routing.viewModel.setAircraft(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
}
