/*
 * Shared base for flight calculators. It holds the strategy's string properties and implements
 * price, result formatting and the result view, leaving speed and fuel burn to subclasses. Fuel
 * figures arrive in unit 0 and are converted with AirportFinder.convertFuel using the stored fuel
 * type.
 */
package com.meldavio.airport.aircraft.threephase;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldavio.airport.AirportFinder;
import com.meldavio.greatcircle.R;

import org.apache.commons.lang3.StringUtils;

import java.util.List;
import java.util.Locale;

public abstract class AircraftStrategy implements FlightPerformance {

    protected StrategyProperties properties;

    protected AircraftStrategy(StrategyProperties properties) {
        this.properties = properties;
    }

    @Override
    public boolean isConsumptionEnabled() {
        return properties.getBoolean("consumption");
    }

    @Override
    public String getPrice(double fuelUsed) {
        // Converts the fuel used from unit 0 into the price unit, then multiplies by the price per
        // that unit. If the conversion yields 20 and the price is "2", the result is "40¤". Price
        // text that is not a number throws NumberFormatException.
        int fuelType = properties.getInt("fuelType");
        int resultUnit = 0;
        int priceUnit = properties.getInt("priceUnit");
        double volume = AirportFinder.convertFuel(fuelUsed, fuelType, resultUnit, priceUnit);
        double price = Double.parseDouble(properties.get("price"));
        // %2.0f rounds to whole units and pads the number to at least two characters.
        return String.format(Locale.US, "%2.0f¤", volume * price);
    }

    @Override
    public View createResultView(LayoutInflater inflater, String consumption, String price) {
        // The view is inflated with no parent, so the caller attaches it.
        View view = inflater.inflate(R.layout.consumption_results, null);
        ((TextView) view.findViewById(R.id.consumption_results_consumption)).setText(consumption);
        ((TextView) view.findViewById(R.id.consumption_results_price)).setText(price);
        return view;
    }

    @Override
    public String formatResults(double fuelUsed, List fuelUnitStrings, String[] outputUnitStrings) {
        // For example, outputUnitStrings {"0","2"} gives two parts joined as "x a / y b", each
        // converted into its own unit.
        String[] parts = new String[outputUnitStrings.length];
        for (int i = 0; i < outputUnitStrings.length; i++) {
            // Each entry is a unit index as a string. It also selects the label in
            // fuelUnitStrings, so that list needs an entry for every index used.
            int unit = Integer.parseInt(outputUnitStrings[i]);
            double consumption = AirportFinder.convertFuel(fuelUsed, properties.getInt("fuelType"), 0, unit);
            parts[i] = String.format(Locale.US, "%2.0f %s", consumption, fuelUnitStrings.get(unit));
        }
        return StringUtils.join(parts, " / ");
    }
}
