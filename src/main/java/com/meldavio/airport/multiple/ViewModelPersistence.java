/*
 * Copies the editor's view model to and from app preferences through AirportHelper.
 * MultipleFragment loads it on resume and saves it on pause, so the route, aircraft and unit
 * survive leaving the screen.
 */
package com.meldavio.airport.multiple;

import android.content.Context;

import com.meldavio.airport.AirportHelper;

public class ViewModelPersistence {


	public static void load(MultipleViewModel viewModel, Context context) {
		// Assigns a new list, replacing the view model's previous list object.
		viewModel.airports = AirportHelper.getPrefIntList(context,
				"multiple_airports");
		// Defaults apply when nothing is stored yet: unit 2 and aircraft 0.
		viewModel.unit = AirportHelper.getPrefInt(context, "unit", 2);
		viewModel.aircraft = AirportHelper.getPrefInt(context,
				"multiple_aircraft", 0);
	}
	
	
	public static void save(MultipleViewModel viewModel, Context context) {
		AirportHelper.setPrefIntList(context, "multiple_airports", viewModel.airports);
		AirportHelper.setPrefInt(context, "multiple_aircraft", viewModel.aircraft);
		AirportHelper.setPrefInt(context, "unit", viewModel.unit);
	}
}
