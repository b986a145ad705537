/*
 * Turns stored three-phase strings into an average speed for a distance and the fuel used for a
 * time. Each public method parses its fields, converts them from the selected unit indices,
 * divides the two entered times by 60, and passes everything to a private formula. The keys it
 * reads are the ones ThreePhaseView's listeners write and validate checks.
 */
package com.meldavio.airport.aircraft.threephase;

import com.meldavio.airport.AirportFinder;

public class ThreePhaseCalculation extends AircraftStrategy {

    public ThreePhaseCalculation(StrategyProperties properties) {
        super(properties);
    }

    /**
     * Properties are read and parsed on every call. An empty or non-numeric value throws
     * NumberFormatException.
     */
    @Override
    public double getTrueAirSpeed(double distance) {
        // All three speeds are converted from this one unit index, so they share a unit before
        // averaging.
        int trueAirSpeedUnit = properties.getInt("trueAirSpeedUnit");
        double trueAirSpeed1stPhase = AirportFinder.convertSpeed(
                Double.parseDouble(properties.get("trueAirSpeed1stPhase")),
                trueAirSpeedUnit, 0);
        // Dividing by 60 turns 30 into 0.5; no middle-phase time is read because
        // averageThreePhases derives it from the distance.
        double time1 = Double.parseDouble(properties.get("trueAirSpeed1stTime")) / 60.;
        double trueAirSpeed2ndPhase = AirportFinder.convertSpeed(
                Double.parseDouble(properties.get("trueAirSpeed2ndPhase")),
                trueAirSpeedUnit, 0);
        double trueAirSpeedLastPhase = AirportFinder.convertSpeed(
                Double.parseDouble(properties.get("trueAirSpeedLastPhase")),
                trueAirSpeedUnit, 0);
        double time1Last = Double.parseDouble(properties.get("trueAirSpeedLastTime")) / 60.;
        return averageThreePhases(trueAirSpeed1stPhase, trueAirSpeed2ndPhase, trueAirSpeedLastPhase, time1, time1Last, distance);
    }

    /**
     * Same property layout as speed, with fuel type passed to the conversion as well.
     */
    @Override
    public double getFuelUsed(double t) {
        int consumptionUnit = properties.getInt("consumptionUnit");
        // Fuel type goes into every consumption conversion, so changing it changes all three
        // rates.
        int fuelType = properties.getInt("fuelType");
        double consumption1stPhase = AirportFinder.convertFuel(
                Double.parseDouble(properties.get("consumption1stPhase")),
                fuelType, consumptionUnit, 0);
        double timeConsumption1 = Double.parseDouble(properties.get("consumption1stTime")) / 60.;
        double consumption2ndPhase = AirportFinder.convertFuel(
                Double.parseDouble(properties.get("consumption2ndPhase")),
                fuelType, consumptionUnit, 0);
        double consumptionLastPhase = AirportFinder.convertFuel(
                Double.parseDouble(properties.get("consumptionLastPhase")),
                fuelType, consumptionUnit, 0);
        double timeConsumptionLast = Double.parseDouble(properties.get("consumptionLastTime")) / 60.;
        return integrateThreePhases(consumption1stPhase, consumption2ndPhase, consumptionLastPhase, timeConsumption1, timeConsumptionLast, t);
    }

    // Total for the first and last phase, plus the middle phase rate for the time beyond them
    private double integrateThreePhases(double a, double b, double c, double t1, double t2, double t) {
        double y;
        // Up to t1 + t2 the combined first and last totals are spread linearly: a=10, c=6,
        // t1=t2=0.5 and t=0.5 give 16*0.5/1 = 8.
        if (t <= t1 + t2) {
            y = (a + c) * t / (t1 + t2);
        } else {
            // Past that point, rate b is added per unit of time: with b=8 and t=2 the result is 16
            // + 1*8 = 24.
            y = a + c + (t - t1 - t2) * b;
        }
        return y;
    }

    // Time-weighted average speed; the middle phase covers the distance left after the first and last phase
    private double averageThreePhases(double a, double b, double c, double t1, double t2, double t) {
        double y;
        double d1 = t1 * a;
        double d2 = t2 * c;
        // If the two outer phases already cover the distance, b is unused and the mean of a and c
        // weighted by t1 and t2 is returned.
        if (t <= d1 + d2) {
            y = (a * t1 + c * t2) / (t1 + t2);
        } else {
            // Middle time is the leftover distance over b: a=300, t1=0.5, c=200, t2=0.25, b=400
            // and distance 400 give t3=0.5 and y=400/1.25=320.
            double t3 = (t - d1 - d2) / b;
            y = (a * t1 + b * t3 + c * t2) / (t3  + t1+ t2);
        }
        return y;
    }

}
