/*
 * Writes the picked hour and minute to the departure or arrival time of the view model, depending
 * on which button opened the dialog; a view matching neither is ignored.
 */
package com.meldavio.airport.routing;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final RoutingViewBinder routing;
	private View view;

	public TimeSetListener(RoutingViewBinder routing, View v) {
		this.routing = routing;
		this.view = v;
	}

	@Override
	public void onTimeSet(TimePicker picker, int hour, int minute) {
		if (view == routing.departureTimeButton) {
			routing.viewModel.setDepartureTime(hour, minute);
		} else if (view == routing.arrivalTimeButton) {
			routing.viewModel.setArrivalTime(hour, minute);
		}
	}
}
