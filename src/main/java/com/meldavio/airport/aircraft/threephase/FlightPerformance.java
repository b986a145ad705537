/*
 * Calculator contract: speed for a distance, fuel for a flight time, price for fuel, and
 * formatting of those results as text and as a view. Implementations come from
 * PerformanceCalculator.createCalculator.
 */
package com.meldavio.airport.aircraft.threephase;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public interface FlightPerformance {
    double getTrueAirSpeed(double distance);
    double getFuelUsed(double flightTime);
    String getPrice(double fuelUsed);
    boolean isConsumptionEnabled();
    String formatResults(double fuelUsed, List fuelUnitStrings, String[] outputUnitStrings);
    View createResultView(LayoutInflater inflater, String results, String priceResult);
}
