/*
 * Persists the form's model in app preferences. load fills the fields directly, with defaults for
 * first use, and save writes the same four keys back. Because load bypasses the model's setters,
 * no listener is notified until notifyAllChanged runs.
 */
package com.meldavio.airport.greatcircle;

import android.content.Context;

import com.meldavio.airport.AirportHelper;

public class GreatCircleSettings {

	public static void load(GreatCircleViewModel viewModel, Context context) {
		viewModel.fromAirportId = AirportHelper.getPrefInt(context, "great_circle_from_airport", -1);
		viewModel.toAirportId = AirportHelper.getPrefInt(context, "great_circle_to_airport", -1);
		// Defaults are no airports (-1), unit index 2 and speed "500".
		viewModel.unit = AirportHelper.getPrefInt(context, "unit", 2);
		viewModel.averageCruiseSpeed = AirportHelper.getPrefString(context, "great_circle_average_cruise_speed", "500");
	}

	public static void save(GreatCircleViewModel viewModel, Context context) {
		AirportHelper.setPrefInt(context, "great_circle_from_airport", viewModel.fromAirportId);
		AirportHelper.setPrefInt(context, "great_circle_to_airport", viewModel.toAirportId);
		AirportHelper.setPrefInt(context, "unit", viewModel.unit);
		AirportHelper.setPrefString(context, "great_circle_average_cruise_speed", viewModel.averageCruiseSpeed);
	}

}
