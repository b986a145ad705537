/*
 * Maps a strategy type number to its parts: 0 is the average strategy and 1 the three-phase one,
 * both for the input panel and for the calculator. Any other number makes both factories return
 * null.
 */
package com.meldavio.airport.aircraft.threephase;

import java.util.ArrayList;
import java.util.List;

public class PerformanceCalculator {

    public static List createAll() {
        List strategies = new ArrayList();
        // Creating types 0 and 1 in order makes each list index equal the stored strategy type.
        strategies.add(create(0));
        strategies.add(create(1));
        return strategies;
    }

    public static Strategy create(int strategyType) {
        Strategy strategy = null;
        switch (strategyType) {
            case 0:
                strategy = new AverageStrategyView(0);
                break;
            case 1:
                strategy = new ThreePhaseView(1);
                break;
        }
        return strategy;
    }

    public static FlightPerformance createCalculator(int strategyType, StrategyProperties props) {
        FlightPerformance calc = null;
        switch (strategyType) {
            case 0:
                calc = new AverageStrategyCalculator(props);
                break;
            case 1:
                calc = new ThreePhaseCalculation(props);
                break;
        }
        return calc;
    }
}
