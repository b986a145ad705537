/*
 * Opens a date picker seeded from the shared Time object and hands the tapped button to a
 * DateSetListener, which routes the chosen date to departure or arrival.
 */
package com.meldavio.airport.routing;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
	final RoutingViewBinder routing;
	private Time time;

	public DatePickerClickListener(RoutingViewBinder routing, Time time) {
		this.routing = routing;
		this.time = time;
	}

	@Override
	public void onClick(View v) {
		DatePickerDialog dialog = new DatePickerDialog(routing.activity, new DateSetListener(routing, v), time.year, time.month, time.monthDay);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
