/*
 * Shows the results of one planned flight between two airports. onCreateView reads a
 * RoutingViewModel from the arguments, looks up both airports and the aircraft, and computes
 * distances, speeds, times, bearings, the point of equal time and optional fuel figures into
 * fields. populateViews, the map action and buildShareText only read those fields, so they rely on
 * onCreateView having run first. Calculation happens in unit index 0, and values are converted to
 * the user's unit only at the end. Tapping an airport row or the map action hands a new fragment
 * to FragmentHelper, and the share action sends the same figures as plain text.
 */
package com.meldavio.airport.routing;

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
import com.meldavio.airport.DateTimeHelper;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.airport.DataFetchScheduler;
import com.meldavio.airport.aircraft.AircraftRecord;
import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.airport.aircraft.threephase.StrategyProperties;
import com.meldavio.airport.aircraft.threephase.FlightPerformance;
import com.meldavio.airport.aircraft.threephase.PerformanceCalculator;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;
import com.google.android.gms.maps.model.LatLng;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class RoutingResultsFragment extends SherlockFragment {

    /**
     * Package-private so the airport row click listeners can read the airport to show; both are
     * set in onCreateView.
     */
    Airport fromAirport;
    Airport toAirport;

    private View rootView;
    private RoutingViewModel viewModel;
    /**
     * Resource string arrays from raw lists, so entries are cast to String where used; the unit
     * arrays are indexed by viewModel.unit.
     */
    private ArrayList distanceUnits;
    private ArrayList speedUnits;
    private ArrayList timeZones;

    private String hoursLabel;
    /**
     * The fields below hold results already converted to the user's unit; times are decimal hours.
     */
    private double greatCircleDistance;
    private double compensatedDistance;
    private int groundSpeed;
    private int airSpeed;
    private double flightTime;
    private double blockTime;
    private double distanceFlownInBlockTime;
    private double initialBearing;
    private double finalBearing;
    /**
     * Fraction of the route, from departure, at which the point of equal time lies; also used to
     * place that point on the map.
     */
    private double pointOfEqualTimeFactor;
    private double petDistance;
    private double petTime;
    private String aircraftName;
    private FlightPerformance fuelModel;
    private String fuelConsumption;
    private String fuelPrice;
    /**
     * Shared formatter whose time zone is changed before each use, so every format call must
     * follow its own setTimeZone.
     */
    private final DateTimeHelper helper = new DateTimeHelper();
    /**
     * One comes from user input and the other is derived by adding or subtracting flightTime.
     */
    private Calendar departureTime = null;
    private Calendar arrivalTime = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments must carry a RoutingViewModel under "viewModel", because every later
            // step reads it.
            viewModel = (RoutingViewModel) bundle.get("viewModel");
        }

        this.rootView = inflater.inflate(R.layout.routing_results, null);
        fromAirport = AirportDataSource.getInstance().getAirport(viewModel.fromAirport);
        toAirport = AirportDataSource.getInstance().getAirport(viewModel.toAirport);
        DataFetchScheduler.refreshAll(getActivity(), fromAirport);
        DataFetchScheduler.refreshAll(getActivity(), toAirport);

        // Label arrays indexed by the user's choices; compensation percentage and taxi minutes are
        // parsed as numbers from these strings.
        distanceUnits = AirportHelper.loadStringArray(getResources(), R.array.distance_unit);
        speedUnits = AirportHelper.loadStringArray(getResources(), R.array.speed_unit);
        ArrayList fuelUnits = AirportHelper.loadStringArray(getResources(), R.array.fuel_unit);
        ArrayList compensations = AirportHelper.loadStringArray(getResources(), R.array.great_circle_compensation);
        ArrayList taxiTimes = AirportHelper.loadStringArray(getResources(), R.array.airport_taxi_time);
        timeZones = AirportHelper.loadStringArray(getResources(), R.array.time_zones);

        hoursLabel = getResources().getString(R.string.hours);

        AircraftRecord aircraft = AircraftDao.getInstance().getAircraft(viewModel.aircraft);
        StrategyProperties properties = new StrategyProperties();
        // The properties must be loaded before the performance model is built from them.
        AircraftDao.getInstance().loadStrategyProperties(aircraft.aircraftId, aircraft.strategy, properties);
        // The model supplies the true air speed for the route and, when enabled, fuel use and
        // price.
        fuelModel = PerformanceCalculator.createCalculator(aircraft.strategy, properties);

        // Plain great-circle distance in unit index 0, shown unchanged as the first distance
        // figure.
        double directDistance = AirportFinder.greatCircleDistance(fromAirport.latitude, fromAirport.longitude, toAirport.latitude, toAirport.longitude);
        // Raises the distance by the chosen percentage: an entry of "5" gives 5/100f + 1 = 1.05,
        // so 1000 becomes 1050. The distance is computed again rather than reusing directDistance,
        // with the same result.
        double compensation = AirportFinder.greatCircleDistance(fromAirport.latitude, fromAirport.longitude, toAirport.latitude, toAirport.longitude) * (Integer.parseInt((String) compensations.get(viewModel.greatCircleCompensation)) / 100f + 1f);
        // Adds the SID/STAR allowance, entered in the user's unit and converted to unit index 0,
        // e.g. 1050 + 30 = 1080.
        double distanceCompensated = compensation + AirportFinder.convertDistance(Integer.parseInt(viewModel.sidStarCompensation), viewModel.unit, 0);
        // Air speed is requested with the compensated distance, so it can depend on route length.
        double airSpeedKmh = fuelModel.getTrueAirSpeed(distanceCompensated);
        double windComponent = AirportFinder.convertSpeed(Integer.parseInt(viewModel.averageWindSpeed), viewModel.unit, 0);
        // Direction index 0 treats the wind as a headwind and subtracts it; any other index adds
        // it as a tailwind. With 800 and 50 this gives 750 for a headwind and 850 otherwise.
        double groundSpeedKmh = airSpeedKmh + (viewModel.averageWindDirection == 0 ? -windComponent : windComponent);
        // Time in the air in hours at ground speed: 1080 / 750 = 1.44.
        blockTime = distanceCompensated / groundSpeedKmh;
        // Adds taxi time, stored as minutes in the array: "15" gives 1.44 + 0.25 = 1.69 hours.
        flightTime = blockTime + (Integer.parseInt((String) taxiTimes.get(viewModel.taxiTime)) / 60f);
        // Distance moved through the air mass in that time (1.44 * 800 = 1152), which differs from
        // the ground distance whenever there is wind.
        double distanceFlownInAir = blockTime * airSpeedKmh;
        // In departure mode the user gives the departure time and arrival follows by adding
        // flightTime; otherwise arrival is given and departure is found by subtracting it. The
        // zone index goes through getTimeZoneId, so 0 and 1 pick the airports' own zones.
        if (viewModel.isDepartureMode()) {
            String timeZoneId = getTimeZoneId(viewModel.departureTimezone);
            departureTime = AirportFinder.buildDateTime(viewModel.departureDate, viewModel.departureTime, timeZoneId);
            arrivalTime = AirportFinder.addHours(departureTime, flightTime);
        } else {
            String timeZoneId = getTimeZoneId(viewModel.arrivalTimezone);
            arrivalTime = AirportFinder.buildDateTime(viewModel.arrivalDate, viewModel.arrivalTime, timeZoneId);
            departureTime = AirportFinder.addHours(arrivalTime, -flightTime);
        }

        initialBearing = AirportFinder.initialBearing(fromAirport.latitude, fromAirport.longitude, toAirport.latitude, toAirport.longitude);
        finalBearing = AirportFinder.finalBearing(fromAirport.latitude, fromAirport.longitude, toAirport.latitude, toAirport.longitude);
        // Fraction of the route to the point of equal time, from air speed, wind strength and wind
        // direction index.
        pointOfEqualTimeFactor = AirportFinder.equalTimeFraction(airSpeedKmh, windComponent, viewModel.averageWindDirection);
        double distanceToPoint = pointOfEqualTimeFactor * distanceCompensated;
        // Time to reach that point at the outbound ground speed, in hours.
        petTime = distanceToPoint / groundSpeedKmh;

        // Converts from unit index 0 into the user's unit only now, after all calculation; the
        // speeds are then rounded to whole numbers.
        greatCircleDistance = AirportFinder.convertDistance(directDistance, 0, viewModel.unit);
        compensatedDistance = AirportFinder.convertDistance(distanceCompensated, 0, viewModel.unit);
        distanceFlownInBlockTime = AirportFinder.convertDistance(distanceFlownInAir, 0, viewModel.unit);
        airSpeed = (int) Math.round(AirportFinder.convertSpeed(airSpeedKmh, 0, viewModel.unit));
        groundSpeed = (int) Math.round(AirportFinder.convertSpeed(groundSpeedKmh, 0, viewModel.unit));
        petDistance = AirportFinder.convertDistance(distanceToPoint, 0, viewModel.unit);
        aircraftName = aircraft.name;

        // The fuel fields stay null without a fuel model. populateViews and buildShareText check
        // isConsumptionEnabled() before reading them.
        if (fuelModel.isConsumptionEnabled()) {
            double fuelConsumptionInKg = fuelModel.getFuelUsed(flightTime);
            // Fuel is formatted with the fuel unit labels and with the unit indexes saved as a
            // comma-separated preference, "0" when none is stored.
            fuelConsumption = fuelModel.formatResults(fuelConsumptionInKg, fuelUnits, StringUtils.split(AirportHelper.getPrefString(getActivity(), "pref_fuel_units", "0"), ","));
            fuelPrice = fuelModel.getPrice(fuelConsumptionInKg);
        }

        populateViews();

        setHasOptionsMenu(true);
        return this.rootView;
    }

    /**
     * Fills the inflated layout from the computed fields: each airport's detail view with its time
     * in GMT and in the airport's own zone, then the distance, speed, duration, bearing and PET
     * lines, the fuel view when enabled, and the aircraft name.
     */
    private void populateViews() {

        Activity context = getActivity();
        LinearLayout fromContainer = (LinearLayout) rootView.findViewById(R.id.routing_results_from_container);
        fromContainer.addView(AirportHelper.createAirportDetailView(context.getLayoutInflater(), fromAirport));

        View fromDepartureDateTime = context.getLayoutInflater().inflate(R.layout.routing_results_datetime, null);
        // The GMT line is formatted first, then the zone is switched to the airport's so the same
        // instant is shown in local time.
        helper.setTimeZone(TimeZone.getTimeZone("GMT"));
        ((TextView) fromDepartureDateTime.findViewById(R.id.routing_results_datetime_gmt)).setText(helper.formatDateTime(getActivity(), departureTime.getTime()) + " GMT");
        helper.setTimeZone(TimeZone.getTimeZone(fromAirport.timezone));
        ((TextView) fromDepartureDateTime.findViewById(R.id.routing_results_datetime_local)).setText(helper.formatDateTime(getActivity(), departureTime.getTime()) + " " + fromAirport.timezone);
        fromContainer.addView(fromDepartureDateTime);

        // The row listeners hold this fragment and read fromAirport or toAirport when tapped.
        rootView.findViewById(R.id.routing_results_from_row).setOnClickListener(new FromAirportClickListener(this));
        LinearLayout toContainer = (LinearLayout) rootView.findViewById(R.id.routing_results_to_container);
        toContainer.addView(AirportHelper.createAirportDetailView(context.getLayoutInflater(), toAirport));

        View toArrivalDateTime = context.getLayoutInflater().inflate(R.layout.routing_results_datetime, null);
        helper.setTimeZone(TimeZone.getTimeZone("GMT"));
        ((TextView) toArrivalDateTime.findViewById(R.id.routing_results_datetime_gmt)).setText(helper.formatDateTime(getActivity(), arrivalTime.getTime()) + " GMT");
        helper.setTimeZone(TimeZone.getTimeZone(toAirport.timezone));
        ((TextView) toArrivalDateTime.findViewById(R.id.routing_results_datetime_local)).setText(helper.formatDateTime(getActivity(), arrivalTime.getTime()) + " " + toAirport.timezone);
        toContainer.addView(toArrivalDateTime);

        rootView.findViewById(R.id.routing_results_to_row).setOnClickListener(new ToAirportClickListener(this));

        // Locale.US keeps the number format fixed on any device, and %1.0f rounds each distance to
        // a whole number, e.g. 1152.4 becomes 1152. The order is great-circle, compensated, then
        // flown in block time.
        String distanceStr = String.format(Locale.US, "%1.0f %s / %1.0f %s / %1.0f %s", greatCircleDistance, distanceUnits.get(viewModel.unit), compensatedDistance, distanceUnits.get(viewModel.unit), distanceFlownInBlockTime, distanceUnits.get(viewModel.unit));
        ((TextView) rootView.findViewById(R.id.routing_results_distance)).setText(distanceStr);
        // Ground speed comes first, then true air speed; both are already whole numbers.
        String groundAirSpeedStr = String.format(Locale.US, "%d %s / %d %s", groundSpeed, speedUnits.get(viewModel.unit), airSpeed, speedUnits.get(viewModel.unit));
        ((TextView) rootView.findViewById(R.id.routing_results_speed)).setText(groundAirSpeedStr);
        ((TextView) rootView.findViewById(R.id.routing_results_duration)).setText(AirportFinder.formatDuration(flightTime) + " " + hoursLabel + " / " + AirportFinder.formatDuration(blockTime) + " " + hoursLabel);
        ((TextView) rootView.findViewById(R.id.routing_results_initial_final_bearing)).setText(String.format(Locale.US, "%2.0f°" + " / " + "%2.0f°", initialBearing, finalBearing));
        ((TextView) rootView.findViewById(R.id.routing_results_pet)).setText(String.format(Locale.US, "%1.0f %s / %s %s", petDistance, distanceUnits.get(viewModel.unit), AirportFinder.formatDuration(petTime), hoursLabel));

        if (fuelModel.isConsumptionEnabled()) {
            View v = fuelModel.createResultView(context.getLayoutInflater(), fuelConsumption, fuelPrice);
            LinearLayout fuelContainer = (LinearLayout) rootView.findViewById(R.id.routing_results_consumption_wrapper);
            fuelContainer.addView(v);
        }

        ((TextView) rootView.findViewById(R.id.routing_results_aircraft)).setText(aircraftName);
    }

    // Index 0 and 1 stand for the departure and arrival airport's own time zone
    private String getTimeZoneId(int timeZoneIndex) {
        String timeZoneId;

        switch (timeZoneIndex) {
            case 0:
                timeZoneId = fromAirport.timezone;
                break;
            case 1:
                timeZoneId = toAirport.timezone;
                break;
            default:
                // Any other index reads the time zone array directly, so entries 0 and 1 of that
                // array are never used as IDs.
                timeZoneId = (String) timeZones.get(timeZoneIndex);
                break;
        }

        return timeZoneId;
    }

    /**
     * Only the map action is handled here. It passes both airports and the PET position to a new
     * MapFragment, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_result_map:
                handled = true;

                Fragment mapFragment = new MapFragment();
                Bundle bundle = new Bundle();
                ArrayList airports = new ArrayList();
                airports.add(fromAirport);
                airports.add(toAirport);
                bundle.putSerializable("extra.airports", airports);
                bundle.putInt("extra.mapType", 2);
                // intermediateCoordinate returns the latitude when its last argument is true and the
                // longitude when it is false, matching the LatLng argument order.
                bundle.putParcelable("extra.pet", new LatLng(AirportFinder.intermediateCoordinate(fromAirport.latitude, fromAirport.longitude, toAirport.latitude, toAirport.longitude, pointOfEqualTimeFactor, true),
                        AirportFinder.intermediateCoordinate(fromAirport.latitude, fromAirport.longitude, toAirport.latitude, toAirport.longitude, pointOfEqualTimeFactor, false)));
                mapFragment.setArguments(bundle);

                FragmentHelper.replaceFragment(getActivity(), mapFragment);

                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * The share intent is built once, when the menu is created, from the fields set in
     * onCreateView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.result_menu, menu);

        ShareActionProvider shareActionProvider = (ShareActionProvider) menu.findItem(R.id.action_result_share_provider).getActionProvider();
        // The provider keeps its share history in this file name.
        shareActionProvider.setShareHistoryFileName("share_history.xml");

        shareActionProvider.setShareIntent(createShareIntent());
    }

    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
        return shareIntent;
    }

    /**
     * Builds the plain-text results in the same formats as populateViews, with a blank line
     * between blocks, fuel lines only when the model enables consumption, and the
     * results_generated_by string at the end.
     */
    private String buildShareText() {
        String str = "";
        str += getString(R.string.departure_label) + ": " + AirportHelper.describeAirport(fromAirport) + "\n";
        // Same zone switching as populateViews: GMT first, then the airport's own zone, for each
        // airport.
        helper.setTimeZone(TimeZone.getTimeZone("GMT"));
        str += helper.formatDateTime(getActivity(), departureTime.getTime()) + " GMT" + "\n";
        helper.setTimeZone(TimeZone.getTimeZone(fromAirport.timezone));
        str += helper.formatDateTime(getActivity(), departureTime.getTime()) + " " + fromAirport.timezone;
        str += "\n\n";

        str += getString(R.string.arrival_label) + ": " + AirportHelper.describeAirport(toAirport) + "\n";
        helper.setTimeZone(TimeZone.getTimeZone("GMT"));
        str += helper.formatDateTime(getActivity(), arrivalTime.getTime()) + " GMT" + "\n";
        helper.setTimeZone(TimeZone.getTimeZone(toAirport.timezone));
        str += helper.formatDateTime(getActivity(), arrivalTime.getTime()) + " " + toAirport.timezone;
        str += "\n\n";

        str += getString(R.string.initial_final_bearing_label) + ": ";
        str += String.format(Locale.US, "%2.0f°" + " / " + "%2.0f°", initialBearing, finalBearing);
        str += "\n\n";

        str += getString(R.string.distance_gc_route_still_air) + ": ";
        str += String.format(Locale.US, "%1.0f %s / %1.0f %s / %1.0f %s", greatCircleDistance, distanceUnits.get(viewModel.unit), compensatedDistance, distanceUnits.get(viewModel.unit), distanceFlownInBlockTime, distanceUnits.get(viewModel.unit));
        str += "\n\n";

        str += getString(R.string.aircraft) + ": ";
        str += aircraftName;
        str += "\n\n";

        str += getString(R.string.ground_tas_label) + ": ";
        str += String.format(Locale.US, "%d %s / %d %s", groundSpeed, speedUnits.get(viewModel.unit), airSpeed, speedUnits.get(viewModel.unit));
        str += "\n\n";

        str += getString(R.string.block_time_flight_time_label) + ": ";
        str += AirportFinder.formatDuration(flightTime) + " " + hoursLabel + " / " + AirportFinder.formatDuration(blockTime) + " " + hoursLabel;
        str += "\n\n";

        if (fuelModel.isConsumptionEnabled()) {
            str += getString(R.string.fuel_consumption) + ": ";
            str += fuelConsumption;
            str += "\n\n";

            str += getString(R.string.fuel_price) + ": ";
            str += fuelPrice;
            str += "\n\n";
        }

        str += getString(R.string.point_of_equal_time_label) + ": ";
        str += String.format(Locale.US, "%1.0f %s / %s %s", petDistance, distanceUnits.get(viewModel.unit), AirportFinder.formatDuration(petTime), hoursLabel);
        str += "\n\n";

        str += getString(R.string.results_generated_by);

        return str;
    }
}
