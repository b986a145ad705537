/*
 * Shows computed results for a route. It reads the view model passed by
 * MultiplePresenter.showCalculation, resolves each airport id and builds a performance calculator
 * for the chosen aircraft. refreshViews lists each airport with a clickable detail view, and puts
 * a segment line from segmentText between each pair of neighbours; totalText sums all legs. The
 * same texts feed the share intent, and the map action reopens the route in MapFragment.
 */
package com.meldavio.airport.multiple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.meldavio.airport.AirportFinder;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.aircraft.AircraftRecord;
import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.airport.aircraft.threephase.StrategyProperties;
import com.meldavio.airport.aircraft.threephase.FlightPerformance;
import com.meldavio.airport.aircraft.threephase.PerformanceCalculator;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.airport.DataFetchScheduler;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultipleResultsFragment extends SherlockFragment {

	/**
	 * Set only from arguments; onCreateView reads its fields, so the fragment needs a "viewModel"
	 * argument as showCalculation supplies.
	 */
	private MultipleViewModel viewModel;

	private ArrayList<String> distanceUnits;

	private ArrayList<String> speedUnits;

	private ArrayList<String> fuelUnits;

	private String aircraftName;

	private FlightPerformance calculator;

	private View rootView;

	/**
	 * Resolved airports in route order, one per id in viewModel.airports.
	 */
	private List<Airport> airports=new ArrayList<Airport>();

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		Bundle args = getArguments();
		if (args != null) {
			// get the calculation params
			airports.clear();
			// The Parcelable stored by MultiplePresenter under the same key.
			viewModel = (MultipleViewModel) args.get("viewModel");
		}

		rootView = inflater.inflate(R.layout.multiple_results, null);
		
		// Each id is resolved in order, so airports.get(i) matches viewModel.airports.get(i).
		for (Integer id : viewModel.airports) {
			Airport a = AirportDataSource.getInstance().getAirport(id);
			airports.add(a);
			
			// scheduling big data refresh for every element. Existing data is
			// used for calculation meanwhile
			DataFetchScheduler.refreshAll(getActivity(), a);

		}
		
		

		// Each of the three label lists is indexed by viewModel.unit.
		distanceUnits = AirportHelper.loadStringArray(getResources(),
				R.array.distance_unit);

		speedUnits = AirportHelper.loadStringArray(getResources(),
				R.array.speed_unit);

		fuelUnits = AirportHelper.loadStringArray(getResources(),
				R.array.fuel_unit);

		// The name is kept for the header and the share text; the id and strategy select the
		// properties for the calculator.
		AircraftRecord aircraft = AircraftDao.getInstance().getAircraft(
				viewModel.aircraft);
		aircraftName = aircraft.name;

		StrategyProperties properties = new StrategyProperties();
		AircraftDao.getInstance().loadStrategyProperties(aircraft.aircraftId,
				aircraft.strategy, properties);
		// loadStrategyProperties fills the properties before the calculator is built from them.
		calculator = PerformanceCalculator.createCalculator(aircraft.strategy,
				properties);

		// Runs last because it needs the airports, the unit labels and the calculator.
		refreshViews();

		// The share intent is built in onCreateOptionsMenu from segmentText and totalText, so the
		// data must be ready first.
		setHasOptionsMenu(true);

		return rootView;
	}

	/**
	 * For n airports this adds n airport blocks and n-1 segment lines, interleaved as A, A-B, B,
	 * B-C, C, followed by the total.
	 */
	private void refreshViews() {
		Activity activity = getActivity();

		TextView aircraftControl = (TextView) rootView
				.findViewById(R.id.multiple_results_aircraft);
		aircraftControl.setText(aircraftName);

		// show list of airports
		for (int i = 0; i < airports.size(); i++) {
			LinearLayout container = (LinearLayout) rootView
					.findViewById(R.id.multiple_results_airports_wrapper_container);

			View wrapper = activity.getLayoutInflater().inflate(
					R.layout.multiple_results_airport_wrapper, null);

			LinearLayout airportWrapper = (LinearLayout) wrapper
					.findViewById(R.id.multiple_results_airports_container);
			container.addView(wrapper);

			Airport a = airports.get(i);
			// airport detail
			View airportView = AirportHelper.createAirportDetailView(
					activity.getLayoutInflater(), a);

			airportWrapper.addView(airportView);

			// Clicking an airport block opens that airport's detail screen.
			wrapper.setOnClickListener(new AirportClickListener(this, a));
			
			// segment detail, if available
			if (i < airports.size() - 1) {
				View partialView = activity.getLayoutInflater().inflate(
						R.layout.multiple_results_partial, null);
				TextView partialViewControl = (TextView) partialView
						.findViewById(R.id.multiple_results_partial);
				partialViewControl.setText(segmentText(a, airports.get(i + 1)));
				container.addView(partialView);
			}
		}

		TextView totalResultControl = (TextView) rootView
				.findViewById(R.id.multiple_results_overall_result);
		totalResultControl.setText(totalText(airports));
		
		
	}

	/**
	 * Builds one leg's text from its distance: true air speed comes from the calculator, and
	 * duration is distance divided by that speed. For a distance of 500 and a TAS of 250 in the
	 * same base unit, the duration is 2.
	 */
	private String segmentText(Airport first, Airport second) {
		// greatCircleDistance yields unit index 0, and speed and duration stay in that base unit. Only
		// the displayed values are converted to viewModel.unit.
		double distance = AirportFinder.greatCircleDistance(first.latitude,
				first.longitude, second.latitude, second.longitude);
		// distance in primary units
		double value = AirportFinder.convertDistance(distance, 0, viewModel.unit);

		// Speed is asked per distance, so legs of different length can get different speeds.
		double tasBase = calculator.getTrueAirSpeed(distance);

		// speed
		int speed = (int) Math
				.round(AirportFinder.convertSpeed(tasBase, 0, viewModel.unit));

		// Both values are in the base unit, so no conversion is needed before dividing.
		double duration = distance / tasBase;

		// result of distance and speed,
		String result = String.format("%1.0f", value);

		result += " " + distanceUnits.get(viewModel.unit);
		result += ", " + AirportFinder.formatDuration(duration);
		result += " (" + Integer.toString(speed) + " "
				+ speedUnits.get(viewModel.unit) + ")";

		// Fuel and price lines appear only when the calculator has consumption enabled.
		if (calculator.isConsumptionEnabled()) {

			// fuel used
			double fuel = calculator.getFuelUsed(duration);

			// The "pref_fuel_units" preference is a comma-separated list, default "0"; "0,2"
			// splits into ["0","2"] before formatResults gets it.
			result += "\n" + calculator.formatResults(
					fuel,
					fuelUnits,
					StringUtils.split(AirportHelper.getPrefString(getActivity(),
							"pref_fuel_units", "0"), ","));

			// add price, if there is;
			String price = calculator.getPrice(fuel);
			result += " ~ " + price;
		}

		return result;
	}

	/**
	 * Sums distance, time and fuel over the n-1 legs. The speed shown is total distance over total
	 * time, not a mean of leg speeds: legs of 300 at 300 and 600 at 200 take 1 and 3, giving 900/4
	 * = 225.
	 */
	private String totalText(List<Airport> airports) {
		double totalTime = 0.0d;
		double totalDistance = 0.0d;
		double totalFuel = 0.0d;

		for (int i = 0; i < airports.size() - 1; i++) {
			double distance = AirportFinder.greatCircleDistance(
					(airports.get(i).latitude), (airports.get(i).longitude),
					(airports.get(i + 1).latitude),
					(airports.get(i + 1).longitude));

			totalDistance += distance;

			double tasBase = calculator.getTrueAirSpeed(distance);

			// time
			double duration = distance / tasBase;
			totalTime += duration;

			if (calculator.isConsumptionEnabled()) {
				// fuel used
				totalFuel += calculator.getFuelUsed(duration);

			}
		}

		double value = AirportFinder
				.convertDistance(totalDistance, 0, viewModel.unit);

		// speed
		int speed = (int) Math.round(AirportFinder.convertSpeed(totalDistance
				/ totalTime, 0, viewModel.unit));

		// result of distance and speed,
		String result = "\u03A3 " + String.format("%1.0f", value);

		result += " " + distanceUnits.get(viewModel.unit);
		result += ", " + AirportFinder.formatDuration(totalTime);
		result += " (" + Integer.toString(speed) + " "
				+ speedUnits.get(viewModel.unit) + ")";

		if (calculator.isConsumptionEnabled()) {
			result += "\n" + calculator.formatResults(
					totalFuel,
					fuelUnits,
					StringUtils.split(AirportHelper.getPrefString(getActivity(),
							"pref_fuel_units", "0"), ","));

			// add price, if there is;
			String price = calculator.getPrice(totalFuel);
			result += " ~ " + price;

		}
		return result;
	}

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;
		switch (item.getItemId()) {
		// Sends the already resolved airports to the map; the cast holds because airports is an
		// ArrayList.
		case R.id.action_result_map: {

			// open activity map
			Fragment f = new MapFragment();

			// pass parameters
			Bundle args = new Bundle();

			// copy list of airports
			args.putSerializable("extra.airports",
					(Serializable) airports);
			args.putInt("extra.mapType", 1);
			f.setArguments(args);
			FragmentHelper.replaceFragment(getActivity(), f);
			result = true;
			break;
		}

		default:
			// Other items go to the superclass.
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.result_menu, menu);

		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.action_result_share_provider);

		// Fetch and store ShareActionProvider
		ShareActionProvider shareActionProvider = (ShareActionProvider) item
				.getActionProvider();

		// ShareActionProvider keeps its share-target history in this file.
		shareActionProvider.setShareHistoryFileName("share_history.xml");
		// The intent is built once here, so the shared text reflects the results at the time the
		// menu is created.
		shareActionProvider.setShareIntent(createShareIntent());

	}

	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		String text = createShareText();
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		return shareIntent;
	}

	/**
	 * Layout of the text: the aircraft, then each airport followed by the leg to the next one,
	 * then the summary from totalText, then the footer string.
	 */
	private String createShareText() {
		String result = getString(R.string.aircraft) + ": ";
		result += this.aircraftName;
		result += "\n\n";

		result += getString(R.string.airports_label) + ": ";

		for (int i = 0; i < airports.size(); i++) {
			result += AirportHelper.describeAirport(airports.get(i));
			result += "\n\n";
			if (i < airports.size() - 1) {
				result += segmentText(airports.get(i), airports.get(i+1));
				result += "\n\n";
			}
		}

		result += "\n\n";

		result += getString(R.string.summary) + ": ";
		result += totalText(airports);
		result += "\n\n";
		result += getString(R.string.results_generated_by);

		return result;
	}
}
