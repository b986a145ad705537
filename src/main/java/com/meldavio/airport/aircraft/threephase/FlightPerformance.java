package com.meldavio.airport.aircraft.threephase;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Calculator for one strategy, backed by an aircraft's stored property map.
 */
public interface FlightPerformance {
    double getTrueAirSpeed(double altitude);
    double getFuelUsed(double flightTime);
    String getPrice(double flightTime);
    boolean isConsumptionEnabled();
    String formatResults(double flightTime, List currencyStrings, String[] outputUnitStrings);
    View createResultView(LayoutInflater inflater, String results, String priceResult);
}
