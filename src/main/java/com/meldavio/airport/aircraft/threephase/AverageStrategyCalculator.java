/*
 * Average-strategy calculator. Speed and hourly burn come from the stored user values converted
 * into unit 0, and fuel used is flight time times that burn.
 */
package com.meldavio.airport.aircraft.threephase;

import com.meldavio.airport.AirportFinder;

/**
 * Uses one cruise speed and one hourly consumption. The distance argument is ignored.
 */
public class AverageStrategyCalculator extends AircraftStrategy {

    public AverageStrategyCalculator(StrategyProperties properties) {
        super(properties);
    }

    @Override
    public double getTrueAirSpeed(double distance) {
        String value = properties.get("cruiseTrueAirSpeed");
        // Converts the stored speed from its chosen unit into unit 0.
        return AirportFinder.convertSpeed(Double.parseDouble(value),
                properties.getInt("cruiseTrueAirSpeedUnit"), 0);
    }

    @Override
    public double getFuelUsed(double flightTime) {
        double consumption = Double.parseDouble(properties.get("consumptionPerHour"));
        int fuelType = properties.getInt("fuelType");
        double consHour = AirportFinder.convertFuel(consumption, fuelType,
                properties.getInt("consumptionPerHourUnit"), 0);
        // For example, a flightTime of 2.5 at a converted burn of 30 gives 75.
        return flightTime * consHour;
    }
}
