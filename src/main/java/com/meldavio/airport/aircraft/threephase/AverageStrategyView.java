/*
 * Builds and runs the input panel for the average strategy, keeping its widgets and a
 * StrategyProperties map in step in both directions. Each widget's listener writes its value into
 * the map under a fixed key. The map calls back onFieldChanged, which pushes the value into the
 * widget, so loading saved properties fills the form. Because put notifies only on a real change,
 * the echo from widget to map and back stops after one round. validate checks the map, not the
 * widgets.
 */
package com.meldavio.airport.aircraft.threephase;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.meldavio.airport.FieldChangeListener;
import com.meldavio.greatcircle.R;

public class AverageStrategyView extends StrategyPanel implements FieldChangeListener {

    private CheckBox consumptionCheck;
    private EditText cruiseSpeedEdit;
    private EditText consumptionPerHourEdit;
    private EditText priceEdit;
    private Spinner cruiseUnitSpinner;
    private Spinner consumptionPerHourUnitSpinner;
    private Spinner fuelTypeSpinner;
    private Spinner priceUnitSpinner;
    /**
     * Shown only while "consumption" is true.
     */
    private View consumptionRow;

    public AverageStrategyView(int strategyType) {
        super(strategyType);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The panel is built once. Later calls return the same view, so properties and bindings
        // are not reset.
        if (view == null) {
            synchronized (this) {
                if (view == null) {
                    view = inflater.inflate(R.layout.strategy_average, null);
                    // Properties are created here, so loadProperties and saveProperties from
                    // StrategyPanel need createView to have run first.
                    properties = new StrategyProperties();
                    properties.setListener(this);
                    // The listener is set just before this call, so no put may come in between.
                    // The put below needs the widgets found here.
                    bindViews();
                    bindListeners();
                    // Seeds "consumption" as false. The change fires onFieldChanged, which hides
                    // the consumption row until the box is checked.
                    properties.put("consumption", Boolean.FALSE.toString());
                }
            }
        }
        return view;
    }

    private void bindViews() {
        consumptionCheck = (CheckBox) view.findViewById(R.id.strategy_average_consumption);
        cruiseSpeedEdit = (EditText) view.findViewById(R.id.strategy_average_cruise_true_air_speed);
        cruiseUnitSpinner = (Spinner) view.findViewById(R.id.strategy_average_cruise_true_air_speed_unit);
        consumptionPerHourEdit = (EditText) view.findViewById(R.id.strategy_average_consumption_per_hour);
        consumptionPerHourUnitSpinner = (Spinner) view.findViewById(R.id.strategy_average_consumption_per_hour_unit);
        fuelTypeSpinner = (Spinner) view.findViewById(R.id.strategy_average_fuel_type);
        priceEdit = (EditText) view.findViewById(R.id.strategy_average_price);
        priceUnitSpinner = (Spinner) view.findViewById(R.id.strategy_average_price_unit);
        consumptionRow = view.findViewById(R.id.strategy_average_consumption_row);
    }

    private void bindListeners() {
        consumptionCheck.setOnCheckedChangeListener(new AverageConsumptionCheckListener(this));
        cruiseSpeedEdit.addTextChangedListener(new CruiseSpeedWatcher(this));
        cruiseUnitSpinner.setOnItemSelectedListener(new CruiseSpeedUnitListener(this));
        consumptionPerHourEdit.addTextChangedListener(new ConsumptionPerHourWatcher(this));
        consumptionPerHourUnitSpinner.setOnItemSelectedListener(new ConsumptionPerHourUnitListener(this));
        fuelTypeSpinner.setOnItemSelectedListener(new AverageFuelTypeListener(this));
        priceEdit.addTextChangedListener(new AveragePriceWatcher(this));
        priceUnitSpinner.setOnItemSelectedListener(new AveragePriceUnitListener(this));
    }

    @Override
    public String validate(Context context) {
        // Returns null when the form is valid, otherwise the message for the first missing field.
        // Cruise speed is always required; hourly consumption and price are required only while
        // consumption is on. Only emptiness is checked.
        String error = null;
        if (TextUtils.isEmpty(properties.get("cruiseTrueAirSpeed"))) {
            error = context.getString(R.string.error_no_cruise_speed_specified);
        } else if (properties.getBoolean("consumption")) {
            if (TextUtils.isEmpty(properties.get("consumptionPerHour"))) {
                error = context.getString(R.string.error_no_consumption_per_hour_specified);
            } else if (TextUtils.isEmpty(properties.get("price"))) {
                error = context.getString(R.string.error_no_price_specified);
            }
        }
        return error;
    }

    @Override
    public void onFieldChanged(String key) {
        if ("consumption".equals(key)) {
            // Setting the checkbox re-fires its listener. That listener puts the same value, which
            // stops the chain.
            consumptionCheck.setChecked(properties.getBoolean("consumption"));
            consumptionRow.setVisibility(properties.getBoolean("consumption") ? View.VISIBLE : View.GONE);
        } else if ("cruiseTrueAirSpeed".equals(key)) {
            cruiseSpeedEdit.setText(properties.get("cruiseTrueAirSpeed"));
            // Typing echoes back here through the watcher, and setText moves the cursor. Putting
            // the cursor back at the end keeps typing in place, and the watcher's second put sees
            // an equal value and stops.
            cruiseSpeedEdit.setSelection(cruiseSpeedEdit.getText().length());
        } else if ("cruiseTrueAirSpeedUnit".equals(key)) {
            cruiseUnitSpinner.setSelection(properties.getInt("cruiseTrueAirSpeedUnit"));
        } else if ("consumptionPerHour".equals(key)) {
            consumptionPerHourEdit.setText(properties.get("consumptionPerHour"));
            consumptionPerHourEdit.setSelection(consumptionPerHourEdit.getText().length());
        } else if ("consumptionPerHourUnit".equals(key)) {
            consumptionPerHourUnitSpinner.setSelection(properties.getInt("consumptionPerHourUnit"));
        } else if ("fuelType".equals(key)) {
            fuelTypeSpinner.setSelection(properties.getInt("fuelType"));
        } else if ("price".equals(key)) {
            priceEdit.setText(properties.get("price"));
            priceEdit.setSelection(priceEdit.getText().length());
        } else if ("priceUnit".equals(key)) {
            priceUnitSpinner.setSelection(properties.getInt("priceUnit"));
        }
    }

}
