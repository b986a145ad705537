/*
 * Binds the routing form to a RoutingViewModel in both directions. The constructor looks up every
 * widget and attaches adapters and one small listener per widget; those listeners push user input
 * into the view model, and the view model calls onFieldChanged with a field name so the matching
 * widget is refreshed. The binder is the shared state for all listeners, which read its
 * package-private widget fields and viewModel. calculate and showRouteMap both run validateInput
 * first and show a toast on failure; on success they replace the current fragment with results or
 * a map.
 */
package com.meldavio.airport.routing;

import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.airport.AirportFinder;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.FieldChangeListener;
import com.meldavio.airport.aircraft.AircraftRecord;
import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.airport.aircraft.threephase.StrategyProperties;
import com.meldavio.airport.aircraft.threephase.FlightPerformance;
import com.meldavio.airport.aircraft.threephase.PerformanceCalculator;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.db.AirportAdapter;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Implements FieldChangeListener so the view model can notify it by field name.
 */
public class RoutingViewBinder implements FieldChangeListener {

	final AutoCompleteTextView fromAirportView;
	final Button departureTimeButton;
	final Button departureDateButton;
	final Spinner departureTimezoneSpinner;

	final AutoCompleteTextView toAirportView;
	final Button arrivalTimeButton;
	final Button arrivalDateButton;
	final Spinner arrivalTimezoneSpinner;

	final Spinner unitSpinner;
	final Spinner windDirectionSpinner;
	final EditText windSpeedEdit;
	final Spinner greatCircleSpinner;
	final Spinner taxiTimeSpinner;
	final EditText sidStarEdit;

	private final TextView windSpeedUnitLabel;
	private final TextView sidStarUnitLabel;

	SherlockFragmentActivity activity;
	RoutingViewModel viewModel;
	/**
	 * Labels indexed by the unit selection: the same index picks both the speed and the distance
	 * label, so both arrays follow the unit spinner's order.
	 */
	private ArrayList distanceUnits;
	private ArrayList speedUnits;
	final Spinner aircraftSpinner;

	public RoutingViewBinder(SherlockFragmentActivity activity, View view, RoutingViewModel viewModel) {
		this.activity = activity;
		this.viewModel = viewModel;
		// Registers this binder to receive the view model's field-change callbacks in
		// onFieldChanged.
		this.viewModel.setListener(this);
		distanceUnits = AirportHelper.loadStringArray(activity.getResources(), R.array.distance_unit);
		speedUnits = AirportHelper.loadStringArray(activity.getResources(), R.array.speed_unit);

		fromAirportView = (AutoCompleteTextView) view.findViewById(R.id.routing_from);
		departureTimeButton = (Button) view.findViewById(R.id.routing_departure_time_time);
		departureDateButton = (Button) view.findViewById(R.id.routing_departure_time_date);
		departureTimezoneSpinner = (Spinner) view.findViewById(R.id.routing_departure_time_timezone);

		toAirportView = (AutoCompleteTextView) view.findViewById(R.id.routing_to);
		arrivalTimeButton = (Button) view.findViewById(R.id.routing_arrival_time_time);
		arrivalDateButton = (Button) view.findViewById(R.id.routing_arrival_time_date);
		arrivalTimezoneSpinner = (Spinner) view.findViewById(R.id.routing_arrival_time_timezone);

		unitSpinner = (Spinner) view.findViewById(R.id.routing_unit);

		windDirectionSpinner = (Spinner) view.findViewById(R.id.routing_average_wind_direction);
		windSpeedEdit = (EditText) view.findViewById(R.id.routing_average_wind_speed);

		greatCircleSpinner = (Spinner) view.findViewById(R.id.routing_great_circle_compensation);
		taxiTimeSpinner = (Spinner) view.findViewById(R.id.routing_airport_taxi_time);
		sidStarEdit = (EditText) view.findViewById(R.id.routing_sid_star_compensation);

		windSpeedUnitLabel = (TextView) view.findViewById(R.id.routing_average_wind_speed_unit_label);
		sidStarUnitLabel = (TextView) view.findViewById(R.id.routing_sid_star_compensation_unit_label);

		// Each autocomplete field gets its own adapter over the shared airport data source.
		fromAirportView.setAdapter(new AirportAdapter(activity, AirportDataSource.getInstance()));
		toAirportView.setAdapter(new AirportAdapter(activity, AirportDataSource.getInstance()));
		// Picker listeners get the view model's own Time objects, so each dialog opens at the
		// values held there at click time.
		departureTimeButton.setOnClickListener(new TimePickerClickListener(this, viewModel.departureTime));
		departureDateButton.setOnClickListener(new DatePickerClickListener(this, viewModel.departureDate));
		departureTimezoneSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, departureTimezoneSpinner));
		arrivalTimeButton.setOnClickListener(new TimePickerClickListener(this, viewModel.arrivalTime));
		arrivalDateButton.setOnClickListener(new DatePickerClickListener(this, viewModel.arrivalDate));
		arrivalTimezoneSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, arrivalTimezoneSpinner));
		unitSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, unitSpinner));
		// Suggestion and spinner listeners keep the widget they serve and compare it with this
		// binder's fields to choose the view-model setter.
		fromAirportView.setOnItemClickListener(new AirportSuggestionClickListener(this, fromAirportView));
		toAirportView.setOnItemClickListener(new AirportSuggestionClickListener(this, toAirportView));
		windDirectionSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, windDirectionSpinner));
		greatCircleSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, greatCircleSpinner));
		taxiTimeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, taxiTimeSpinner));
		windSpeedEdit.addTextChangedListener(new TextChangeWatcher(this, windSpeedEdit));
		sidStarEdit.addTextChangedListener(new TextChangeWatcher(this, sidStarEdit));

		ImageButton buttonFrom = (ImageButton) view.findViewById(R.id.routing_from_clear);
		ImageButton buttonTo = (ImageButton) view.findViewById(R.id.routing_to_clear);
		// The clear buttons only reset the view model; onFieldChanged empties the text field when
		// an airport id is -1.
		buttonFrom.setOnClickListener(new ClearFromClickListener(this, viewModel));
		buttonTo.setOnClickListener(new ClearToClickListener(this, viewModel));

		aircraftSpinner = (Spinner) view.findViewById(R.id.routing_aircraft);
		// When the aircraft table is empty no adapter is set, so the spinner has no items; the
		// selection listener is attached either way.
		Cursor cursor = AircraftDao.getInstance().queryAll();
		if (cursor.getCount() > 0) {
			String[] columns = new String[] { "name" };
			int[] to = new int[] { android.R.id.text1 };
			// SimpleCursorAdapter needs an `_id` column in the cursor; the name column fills the
			// standard one-line item view.
			SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(activity, android.R.layout.simple_spinner_item, cursor, columns, to);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			aircraftSpinner.setAdapter(dataAdapter);
		}
		aircraftSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, aircraftSpinner));
	}

	@Override
	public void onFieldChanged(String field) {
		if ("fromAirport".equals(field)) {
			if (viewModel.fromAirport != -1) {
				Airport airport = AirportDataSource.getInstance().getAirport(viewModel.fromAirport);
				if (airport == null) {
					// An id with no airport behind it is replaced by -1, the no-airport value
					// checked by validateInput.
					viewModel.setFromAirport(-1);
				} else {
					fromAirportView.setText(AirportHelper.getAirportTitle(activity, airport));
				}
			} else {
				fromAirportView.setText("");
			}
		} else if ("toAirport".equals(field)) {
			if (viewModel.toAirport != -1) {
				Airport airport = AirportDataSource.getInstance().getAirport(viewModel.toAirport);
				if (airport == null) {
					viewModel.setToAirport(-1);
				} else {
					toAirportView.setText(AirportHelper.getAirportTitle(activity, airport));
				}
			} else {
				toAirportView.setText("");
			}
		} else if ("departureTimeTime".equals(field)) {
			// The mode flag is passed as dateSet; when it is false the button text is cleared
			// instead of formatted.
			setTimeText(departureTimeButton, viewModel.departureTime, viewModel.isDepartureMode());
		} else if ("departureTimeDate".equals(field)) {
			setDateText(departureDateButton, viewModel.departureDate, viewModel.isDepartureMode());
		} else if ("departureTimeTimezone".equals(field)) {
			departureTimezoneSpinner.setSelection(viewModel.departureTimezone);
		} else if ("arrivalTimeTime".equals(field)) {
			setTimeText(arrivalTimeButton, viewModel.arrivalTime, viewModel.isArrivalMode());
		} else if ("arrivalTimeDate".equals(field)) {
			setDateText(arrivalDateButton, viewModel.arrivalDate, viewModel.isArrivalMode());
		} else if ("arrivalTimeTimezone".equals(field)) {
			arrivalTimezoneSpinner.setSelection(viewModel.arrivalTimezone);
		} else if ("unit".equals(field)) {
			unitSpinner.setSelection(viewModel.unit);
			// Example: unit 1 selects entry 1 of both the speed and the distance unit arrays for
			// the two labels.
			windSpeedUnitLabel.setText((CharSequence) speedUnits.get(viewModel.unit));
			sidStarUnitLabel.setText((CharSequence) distanceUnits.get(viewModel.unit));
		} else if ("aircraft".equals(field)) {
			// The aircraft is stored as a row id, not a position, so the spinner position is found
			// by scanning the adapter for that id; if none matches, the selection stays as it is.
			SpinnerAdapter adapter = aircraftSpinner.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				long id = adapter.getItemId(i);
				if (id == viewModel.aircraft) {
					aircraftSpinner.setSelection(i);
					break;
				}
			}
		} else if ("averageWindSpeed".equals(field)) {
			windSpeedEdit.setText(viewModel.averageWindSpeed);
		} else if ("averageWindDirection".equals(field)) {
			windDirectionSpinner.setSelection(viewModel.averageWindDirection);
		} else if ("greatCircleCompensation".equals(field)) {
			greatCircleSpinner.setSelection(viewModel.greatCircleCompensation);
		} else if ("taxiTime".equals(field)) {
			taxiTimeSpinner.setSelection(viewModel.taxiTime);
		} else if ("sidStarCompensation".equals(field)) {
			sidStarEdit.setText(viewModel.sidStarCompensation);
		}
	}

	private void setTimeText(TextView text, Time time, boolean dateSet) {
		if (dateSet) {
			// toMillis(true) makes Time ignore its DST flag; the text shows only the time, in
			// 24-hour form.
			text.setText(DateUtils.formatDateTime(activity, time.toMillis(true), DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
		} else {
			text.setText("");
		}
	}

	private void setDateText(TextView text, Time time, boolean dateSet) {
		if (dateSet) {
			// Shows the date alone in numeric form, in the order of the device locale.
			text.setText(DateUtils.formatDateTime(activity, time.toMillis(true), DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_NUMERIC_DATE));
		} else {
			text.setText("");
		}
	}

	/**
	 * Validates, then opens the results fragment with the whole view model passed as a Parcelable
	 * under the key viewModel.
	 */
	void calculate() {
		String error = validateInput();
		if (error != null) {
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
		} else {
			RoutingResultsFragment fragment = new RoutingResultsFragment();
			Bundle args = new Bundle();
			args.putParcelable("viewModel", viewModel);
			fragment.setArguments(args);
			FragmentHelper.replaceFragment(activity, fragment);
		}
	}

	/**
	 * Validates, computes the point of equal time between the two airports and opens a map
	 * fragment showing both airports and that point. The integer parsing below relies on
	 * validateInput having accepted the wind speed and SID/STAR fields.
	 */
	void showRouteMap() {
		String error = validateInput();
		if (error != null) {
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
		} else {
			Airport fromAirport = AirportDataSource.getInstance().getAirport(viewModel.fromAirport);
			Airport toAirport = AirportDataSource.getInstance().getAirport(viewModel.toAirport);

			// The selected aircraft row supplies the performance strategy and the id used to load
			// its properties.
			AircraftRecord aircraft = AircraftDao.getInstance().getAircraft(viewModel.aircraft);
			StrategyProperties properties = new StrategyProperties();
			// loadStrategyProperties fills the fresh properties before createCalculator reads them.
			AircraftDao.getInstance().loadStrategyProperties(aircraft.aircraftId, aircraft.strategy, properties);
			FlightPerformance flightPerformance = PerformanceCalculator.createCalculator(aircraft.strategy, properties);

			ArrayList compensations = AirportHelper.loadStringArray(activity.getResources(), R.array.great_circle_compensation);
			// The chosen array entry is a percentage: an entry of "5" gives 0.05, so the
			// great-circle distance is multiplied by 1.05.
			float greatCircleComp = Integer.parseInt((String) compensations.get(viewModel.greatCircleCompensation)) / 100f;
			double td = AirportFinder.greatCircleDistance(fromAirport.latitude, fromAirport.longitude, toAirport.latitude, toAirport.longitude) * (greatCircleComp+1);
			// The SID/STAR allowance is converted from the selected unit to unit index 0 and added
			// to the distance. From here on td holds the true air speed for that distance.
			td = flightPerformance.getTrueAirSpeed(td + AirportFinder.convertDistance(Integer.parseInt(viewModel.sidStarCompensation), viewModel.unit, 0));

			// Wind speed is converted from the selected unit to unit index 0, the same unit as the
			// distance.
			double windSpeed = AirportFinder.convertSpeed(Integer.parseInt(viewModel.averageWindSpeed), viewModel.unit, 0);
			// position of the point of equal time along the route
			double pet = AirportFinder.equalTimeFraction(td, windSpeed, viewModel.averageWindDirection);
			// intermediateCoordinate is called twice with the same fraction; the boolean picks
			// latitude (true) or longitude (false) for the LatLng.
			LatLng latLng = new LatLng(
					AirportFinder.intermediateCoordinate(fromAirport.latitude, fromAirport.longitude, toAirport.latitude, toAirport.longitude, 
							pet,
							true), 
					AirportFinder.intermediateCoordinate(fromAirport.latitude, fromAirport.longitude, toAirport.latitude, toAirport.longitude, 
							pet, 
							false));
			
			
			MapFragment fragment = new MapFragment();
			Bundle args = new Bundle();

			// Departure airport first, then arrival, in the serialized list the map fragment
			// receives.
			ArrayList<Airport> airports = new ArrayList<Airport>();
			airports.add(fromAirport);
			airports.add(toAirport);

			// The point of equal time goes in as a LatLng Parcelable next to the airport list and
			// the map type.
			args.putSerializable("extra.airports", airports);
			args.putInt("extra.mapType", 2);
			args.putParcelable("extra.pet", latLng);

			fragment.setArguments(args);
			FragmentHelper.replaceFragment(activity, fragment);
		}
	}

	/**
	 * Returns the first error message, or null when input is usable. Checks run in order: both
	 * airports chosen (not -1), then wind speed, then SID/STAR compensation must parse as
	 * integers; for example "12.5" fails.
	 */
	private String validateInput() {
		if (viewModel.fromAirport == -1 || viewModel.toAirport == -1) {
			return activity.getString(R.string.enter_from_and_to);
		}
		try {
			Integer.parseInt(viewModel.averageWindSpeed);
		} catch (NumberFormatException nfe) {
			return activity.getString(R.string.invalid_average_wind_speed);
		}
		try {
			Integer.parseInt(viewModel.sidStarCompensation);
		} catch (NumberFormatException nfe) {
			return activity.getString(R.string.invalid_sid_star_compensation);
		}
		return null;
	}
}
