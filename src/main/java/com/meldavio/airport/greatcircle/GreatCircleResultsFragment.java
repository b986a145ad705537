/*
 * Shows the computed route between two airports. onCreateView takes the parcelled model from the
 * arguments, looks up both airports, and passes each to DataFetchScheduler.refreshAll. It then
 * computes the distance in the chosen unit, the flight time from the cruise speed, and the initial
 * and final bearings, and bindResults writes these into the layout. The same stored values feed
 * the share text built when the menu is created, while the map action and row taps open further
 * screens with the airports.
 */
package com.meldavio.airport.greatcircle;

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
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.airport.DataFetchScheduler;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;

import java.util.ArrayList;
import java.util.Locale;

public class GreatCircleResultsFragment extends SherlockFragment {

	/**
	 * Package-visible so FromRowClickListener and ToRowClickListener can hand this airport to the
	 * detail screen.
	 */
	Airport from;

	Airport to;

	private View view;

	/**
	 * Both label lists are indexed by viewModel.unit, so the two resource arrays must share the
	 * unit order.
	 */
	private ArrayList distanceUnits;
	private ArrayList speedUnits;

	private double distance;
	int speed;

	/**
	 * Distance divided by speed, e.g. 1234.5 / 500 gives 2.469. The int speed is promoted to
	 * double, so no truncation occurs.
	 */
	private double durationHours;

	private double initialBearing;

	private double finalBearing;

	private GreatCircleViewModel viewModel;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle args = getArguments();
		if (args != null) {
			// The form presenter's calculate stores the model under this key.
			viewModel = (GreatCircleViewModel)args.get("viewModel");
		}

		view = inflater.inflate(R.layout.great_circle_results, null);

		from = AirportDataSource.getInstance().getAirport(viewModel.fromAirportId);
		to = AirportDataSource.getInstance().getAirport(viewModel.toAirportId);

		DataFetchScheduler.refreshAll(getActivity(), from);
		DataFetchScheduler.refreshAll(getActivity(), to);

		distanceUnits = AirportHelper.loadStringArray(getResources(), R.array.distance_unit);
		speedUnits = AirportHelper.loadStringArray(getResources(), R.array.speed_unit);

		// The raw great-circle distance is converted from unit 0 to the user's unit index before
		// anything else uses it.
		distance = AirportFinder.convertDistance(
				AirportFinder.greatCircleDistance(from.latitude, from.longitude, to.latitude, to.longitude), 0, viewModel.unit);
		// On the path through calculate, validate has already rejected zero and non-numeric speeds
		// before this parse and division.
		speed = Integer.parseInt(viewModel.averageCruiseSpeed);
		durationHours = distance / speed;

		initialBearing = AirportFinder.initialBearing(from.latitude, from.longitude, to.latitude, to.longitude);
		finalBearing = AirportFinder.finalBearing(from.latitude, from.longitude, to.latitude, to.longitude);

		bindResults();

		setHasOptionsMenu(true);

		return view;
	}


	/**
	 * Appends each airport's detail view to its container, so it must run once per inflated layout
	 * or the details repeat. Distance is printed with no decimals (1234.6 shows "1235"), and
	 * bearings as whole degrees padded to width 2 (7.4 shows " 7°").
	 */
	private void bindResults() {
		Activity activity = getActivity();

		LinearLayout fromDetails = (LinearLayout) view.findViewById(R.id.great_circle_results_from_container);
		fromDetails.addView(AirportHelper.createAirportDetailView(activity.getLayoutInflater(), from));
		// Tapping either airport row opens that airport's detail screen through the row listeners.
		view.findViewById(R.id.great_circle_results_from_row).setOnClickListener(new FromRowClickListener(this));

		LinearLayout toDetails = (LinearLayout) view.findViewById(R.id.great_circle_results_to_container);
		toDetails.addView(AirportHelper.createAirportDetailView(activity.getLayoutInflater(), to));
		view.findViewById(R.id.great_circle_results_to_row).setOnClickListener(new ToRowClickListener(this));

		((TextView)view.findViewById(R.id.great_circle_results_distance)).setText(String.format(Locale.US, "%1.0f", distance));
		((TextView)view.findViewById(R.id.great_circle_results_distance_unit)).setText((CharSequence)distanceUnits.get(viewModel.unit));
		((TextView)view.findViewById(R.id.great_circle_results_speed)).setText(Integer.toString(speed));
		((TextView)view.findViewById(R.id.great_circle_results_speed_unit)).setText((CharSequence)speedUnits.get(viewModel.unit));
		((TextView)view.findViewById(R.id.great_circle_results_duration)).setText(AirportFinder.formatDuration(durationHours));

		((TextView)view.findViewById(R.id.great_circle_results_initial_final_bearing)).setText(
				String.format(Locale.US, "%2.0f\u00B0 / %2.0f\u00B0", initialBearing, finalBearing)
		);
	}

	
	/**
	 * Returns true for the map action, which opens MapFragment with both airports in departure,
	 * arrival order. Every other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		
		case R.id.action_result_map:
			Fragment mapFragment = new MapFragment();
			Bundle args = new Bundle();
			ArrayList<Airport> airports = new ArrayList<Airport>();
			airports.add(from);
			airports.add(to);
			args.putSerializable("extra.airports", airports);
			args.putInt("extra.mapType", 1);
			mapFragment.setArguments(args);
			
			FragmentHelper.replaceFragment(getActivity(), mapFragment);
			break;
			
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}


	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.result_menu, menu);
		
		// Get the menu item.
        MenuItem item = menu.findItem(R.id.action_result_share_provider);
        // Get the provider and set the share intent.
        ShareActionProvider shareActionProvider = (ShareActionProvider)item.getActionProvider();
        // ShareActionProvider keeps its share history in this named file to rank recently used
        // targets.
        shareActionProvider.setShareHistoryFileName("share_history.xml");
        // The intent is built once, from values computed in onCreateView. Later changes to those
        // fields do not reach it.
        shareActionProvider.setShareIntent(createShareIntent());
	}
	
	
	
	
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
		
		return shareIntent;
	}

	
	
	/**
	 * Six labelled sections plus a closing credit line, separated by blank lines. Numbers use the
	 * same formats as the screen, with the unit label appended directly after the value, e.g.
	 * "1235" followed by the distance label.
	 */
	private String buildShareText() { 
		String shareText = getString(R.string.departure_label) + ": " + AirportHelper.describeAirport(from);
		shareText = shareText + "\n\n";
		shareText = shareText + getString(R.string.arrival_label) + ": " + AirportHelper.describeAirport(to);
		shareText = shareText + "\n\n";
		shareText = shareText + getString(R.string.initial_final_bearing_label) + ": " + 
				String.format(Locale.US, "%2.0f\u00B0 / %2.0f\u00B0", initialBearing, finalBearing);
		shareText = shareText + "\n\n";
		shareText = shareText + getString(R.string.distance_label) + ": " + String.format(Locale.US, "%1.0f", distance) + distanceUnits.get(viewModel.unit);
		shareText = shareText + "\n\n";
		shareText = shareText + getString(R.string.speed_label) + ": " + Integer.toString(speed) + speedUnits.get(viewModel.unit);
		shareText = shareText + "\n\n";
		shareText = shareText + getString(R.string.flight_time_label) + ": " + AirportFinder.formatDuration(durationHours);
		shareText = shareText + "\n\n";
		shareText = shareText + getString(R.string.results_generated_by);
		
		return shareText;
	}

}
