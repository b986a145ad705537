/*
 * Opens a time picker seeded with the hour and minute of the shared Time, in 24-hour mode when the
 * device prefers it. It passes the tapped button to TimeSetListener, which routes the result.
 */
package com.meldavio.airport.routing;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;

class TimePickerClickListener implements View.OnClickListener {
	final RoutingViewBinder routing;

	private Time time;

	public TimePickerClickListener(RoutingViewBinder routing, Time time) {
		this.routing = routing;
		this.time = time;
	}

	@Override
	public void onClick(View v) {
		TimePickerDialog dialog = new TimePickerDialog(routing.activity, new TimeSetListener(routing, v), time.hour, time.minute, DateFormat
				.is24HourFormat(routing.activity));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
