/*
 * Writes the date picked in the dialog to the departure or arrival date of the view model,
 * choosing by reference identity with the button that opened the dialog; other views are ignored.
 */
package com.meldavio.airport.routing;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final RoutingViewBinder routing;
	View view;

	public DateSetListener(RoutingViewBinder routing, View v) {
		this.routing = routing;
		this.view = v;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is passed on as DatePicker reports it, zero-based.
		if (view == routing.departureDateButton) {
			routing.viewModel.setDepartureDate(year, monthOfYear, dayOfMonth);
		} else if (view == routing.arrivalDateButton) {
			routing.viewModel.setArrivalDate(year, monthOfYear, dayOfMonth);
		}
	}
}
