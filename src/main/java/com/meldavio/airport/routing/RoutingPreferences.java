/*
 * Saves and restores the routing view model's fields in app preferences through AirportHelper,
 * with one key per field. Load and save use the same keys, so a save followed by a load
 * round-trips each value. Times and dates are stored as epoch milliseconds, selections as ints,
 * and the wind speed and SID/STAR values as strings.
 */
package com.meldavio.airport.routing;

import android.content.Context;

import com.meldavio.airport.AirportHelper;

import java.util.Date;

public class RoutingPreferences {

    /**
     * Assigns fields directly rather than through setters. No listener is notified, and the
     * model's listener may still be unset; the caller must notify afterwards, as RoutingFragment
     * does with notifyAllChanged.
     */
    public static void loadRoutingState(RoutingViewModel viewModel, Context context) {

        // -1 means no airport is chosen, which matches the view model's own field default.
        viewModel.fromAirport = AirportHelper.getPrefInt(context, "routing_from_airport", -1);

        // If a time or date key is missing, the value defaults to the current moment.
        viewModel.departureTime.set(AirportHelper.getPrefLong(context, "routing_departure_time_time", new Date().getTime()));
        viewModel.departureDate.set(AirportHelper.getPrefLong(context, "routing_departure_time_date", new Date().getTime()));
        viewModel.departureTimezone = AirportHelper.getPrefInt(context, "routing_departure_time_timezone", 0);

        viewModel.toAirport = AirportHelper.getPrefInt(context, "routing_to_airport", -1);

        viewModel.arrivalTime.set(AirportHelper.getPrefLong(context, "routing_arrival_time_time", new Date().getTime()));
        viewModel.arrivalDate.set(AirportHelper.getPrefLong(context, "routing_arrival_time_date", new Date().getTime()));
        // With nothing stored, departure falls back to timezone index 0 and arrival to index 1.
        viewModel.arrivalTimezone = AirportHelper.getPrefInt(context, "routing_arrival_time_timezone", 1);

        viewModel.timeMode = AirportHelper.getPrefInt(context, "routing_time_mode", 0);

        // This key has no routing_ prefix, unlike the others here, so it is shared with any code
        // that reads "unit".
        viewModel.unit = AirportHelper.getPrefInt(context, "unit", 2);

        viewModel.aircraft = AirportHelper.getPrefInt(context, "routing_aircraft", 0);

        viewModel.averageWindDirection = AirportHelper.getPrefInt(context, "routing_average_wind_direction", 0);

        viewModel.averageWindSpeed = AirportHelper.getPrefString(context, "routing_average_wind_speed", "0");

        viewModel.greatCircleCompensation = AirportHelper.getPrefInt(context, "routing_great_circle_compensation", 2);

        viewModel.taxiTime = AirportHelper.getPrefInt(context, "routing_taxi_time", 2);

        viewModel.sidStarCompensation = AirportHelper.getPrefString(context, "routing_sid_star_compensation", "10");
    }

    /**
     * Every field is written on each call, including unchanged ones, so the stored state always
     * mirrors the whole model.
     */
    public static void saveRoutingState(RoutingViewModel viewModel, Context context) {

        AirportHelper.setPrefInt(context, "routing_from_airport", viewModel.fromAirport);

        // toMillis(true) ignores the isDst flag, so fields changed by the setters still convert to
        // milliseconds.
        AirportHelper.setPrefLong(context, "routing_departure_time_time", viewModel.departureTime.toMillis(true));
        AirportHelper.setPrefLong(context, "routing_departure_time_date", viewModel.departureDate.toMillis(true));
        AirportHelper.setPrefInt(context, "routing_departure_time_timezone", viewModel.departureTimezone);

        AirportHelper.setPrefInt(context, "routing_to_airport", viewModel.toAirport);

        AirportHelper.setPrefLong(context, "routing_arrival_time_time", viewModel.arrivalTime.toMillis(true));
        AirportHelper.setPrefLong(context, "routing_arrival_time_date", viewModel.arrivalDate.toMillis(true));
        AirportHelper.setPrefInt(context, "routing_arrival_time_timezone", viewModel.arrivalTimezone);

        AirportHelper.setPrefInt(context, "routing_time_mode", viewModel.timeMode);

        AirportHelper.setPrefInt(context, "unit", viewModel.unit);

        AirportHelper.setPrefInt(context, "routing_aircraft", viewModel.aircraft);

        AirportHelper.setPrefInt(context, "routing_average_wind_direction", viewModel.averageWindDirection);
        AirportHelper.setPrefString(context, "routing_average_wind_speed", viewModel.averageWindSpeed);

        AirportHelper.setPrefInt(context, "routing_great_circle_compensation", viewModel.greatCircleCompensation);

        AirportHelper.setPrefInt(context, "routing_taxi_time", viewModel.taxiTime);

        AirportHelper.setPrefString(context, "routing_sid_star_compensation", viewModel.sidStarCompensation);
    }
}
