/*
 * Builds the three-phase strategy panel and keeps its widgets and a StrategyProperties object in
 * step in both directions. createView inflates the layout once, creates the properties, registers
 * this panel as their listener, finds the widgets and attaches one listener per widget, so user
 * edits and selections are written into properties. onFieldChanged goes the other way, copying a
 * stored value into its widget, and validate checks the stored strings before any calculation.
 * createView must run first, since the widget fields stay null until it does.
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

public class ThreePhaseView extends StrategyPanel implements FieldChangeListener {

    /**
     * Decides whether the consumption inputs are shown and whether validate checks them.
     */
    private CheckBox consumptionCheckBox;

    /**
     * Container for the consumption inputs; only its visibility is changed, following the
     * "consumption" property.
     */
    private View consumptionRow;

    private EditText trueAirSpeed1stPhaseInput;
    private EditText trueAirSpeed1stTimeInput;
    private EditText trueAirSpeed2ndPhaseInput;
    private EditText trueAirSpeedLastPhaseInput;
    private EditText trueAirSpeedLastTimeInput;

    private Spinner trueAirSpeedUnitSpinner;

    private EditText consumption1stPhaseInput;
    private EditText consumption1stTimeInput;
    private EditText consumption2ndPhaseInput;
    private EditText consumptionLastPhaseInput;
    private EditText consumptionLastTimeInput;

    private Spinner consumptionUnitSpinner;
    private Spinner fuelTypeSpinner;
    private EditText priceInput;
    private Spinner priceUnitSpinner;

    /**
     * No widgets are created here; createView builds them lazily on first use.
     */
    public ThreePhaseView(int strategyIndex) {
        super(strategyIndex);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The second null check inside the lock stops two threads that both passed the first check
        // from inflating the layout and creating properties twice; later calls return the same
        // view.
        if (view == null) {
            synchronized (this) {
                if (view == null) {
                    // Inflated without a parent, so attaching the view is left to the caller.
                    view = inflater.inflate(R.layout.strategy_three_phases, null);
                    properties = new StrategyProperties();
                    properties.setListener(this);
                    // bindViews must come before bindListeners, because the listeners are attached
                    // to the fields it assigns.
                    bindViews();
                    bindListeners();

                    // The default is written only after widgets and listeners exist, so if storing
                    // it reaches onFieldChanged the checkbox and row are already assigned.
                    properties.put("consumption", Boolean.FALSE.toString());
                }
            }
        }
        return view;
    }

    /**
     * Looks up each widget by id in the inflated view; each cast assumes the layout declares that
     * id with the matching widget type, otherwise a ClassCastException is thrown.
     */
    private void bindViews() {
        consumptionCheckBox = (CheckBox) view.findViewById(R.id.strategy_three_phases_consumption);

        trueAirSpeed1stPhaseInput = (EditText) view.findViewById(R.id.strategy_three_phases_tas_1st_phase);
        trueAirSpeed1stTimeInput = (EditText) view.findViewById(R.id.strategy_three_phases_tas_1st_time);
        trueAirSpeed2ndPhaseInput = (EditText) view.findViewById(R.id.strategy_three_phases_tas_2nd_phase);
        trueAirSpeedLastPhaseInput = (EditText) view.findViewById(R.id.strategy_three_phases_tas_last_phase);
        trueAirSpeedLastTimeInput = (EditText) view.findViewById(R.id.strategy_three_phases_tas_last_time);

        trueAirSpeedUnitSpinner = (Spinner) view.findViewById(R.id.strategy_three_phases_tas_unit);

        consumption1stPhaseInput = (EditText) view.findViewById(R.id.strategy_three_phases_consumption_1st_phase);
        consumption1stTimeInput = (EditText) view.findViewById(R.id.strategy_three_phases_consumption_1st_time);
        consumption2ndPhaseInput = (EditText) view.findViewById(R.id.strategy_three_phases_consumption_2nd_phase);
        consumptionLastPhaseInput = (EditText) view.findViewById(R.id.strategy_three_phases_consumption_last_phase);
        consumptionLastTimeInput = (EditText) view.findViewById(R.id.strategy_three_phases_consumption_last_time);

        consumptionUnitSpinner = (Spinner) view.findViewById(R.id.strategy_three_phases_consumption_unit);
        fuelTypeSpinner = (Spinner) view.findViewById(R.id.strategy_three_phases_fuel_type);
        priceInput = (EditText) view.findViewById(R.id.strategy_three_phases_price);
        priceUnitSpinner = (Spinner) view.findViewById(R.id.strategy_three_phases_price_unit);

        // Kept as a plain View because only its visibility is toggled.
        consumptionRow = view.findViewById(R.id.strategy_three_phases_consumption_row);
    }

    /**
     * Attaches one listener per widget, each constructed with this panel so it can write into its
     * properties; every field used here must already be assigned by bindViews.
     */
    private void bindListeners() {
        consumptionCheckBox.setOnCheckedChangeListener(new ConsumptionCheckListener(this));

        trueAirSpeed1stPhaseInput.addTextChangedListener(new FirstPhaseSpeedWatcher(this));
        trueAirSpeed1stTimeInput.addTextChangedListener(new FirstTimeSpeedWatcher(this));
        trueAirSpeed2ndPhaseInput.addTextChangedListener(new SecondPhaseSpeedWatcher(this));
        trueAirSpeedLastPhaseInput.addTextChangedListener(new LastPhaseSpeedWatcher(this));
        trueAirSpeedLastTimeInput.addTextChangedListener(new LastTimeSpeedWatcher(this));

        trueAirSpeedUnitSpinner.setOnItemSelectedListener(new TrueAirSpeedUnitListener(this));

        consumption1stPhaseInput.addTextChangedListener(new FirstPhaseConsumptionWatcher(this));
        consumption1stTimeInput.addTextChangedListener(new FirstTimeConsumptionWatcher(this));
        consumption2ndPhaseInput.addTextChangedListener(new Consumption2ndPhaseWatcher(this));
        consumptionLastPhaseInput.addTextChangedListener(new ConsumptionLastPhaseWatcher(this));
        consumptionLastTimeInput.addTextChangedListener(new ConsumptionLastTimeWatcher(this));

        consumptionUnitSpinner.setOnItemSelectedListener(new ConsumptionUnitListener(this));
        fuelTypeSpinner.setOnItemSelectedListener(new FuelTypeListener(this));
        priceInput.addTextChangedListener(new PriceWatcher(this));
        priceUnitSpinner.setOnItemSelectedListener(new PriceUnitListener(this));
    }

    /**
     * Copies one stored value into its widget; property names matching no branch are ignored.
     */
    @Override
    public void onFieldChanged(String property) {
        if ("consumption".equals(property)) {
            // setChecked calls ConsumptionCheckListener only when the state actually changes, so
            // echoing an unchanged value does not store it again.
            consumptionCheckBox.setChecked(properties.getBoolean("consumption"));
            // The row follows the same flag; GONE removes it from the layout rather than only
            // hiding it.
            consumptionRow.setVisibility(properties.getBoolean("consumption") ? View.VISIBLE : View.GONE);
        } else if ("trueAirSpeed1stPhase".equals(property)) {
            // setText fires this field's text watcher, which stores the same string back under
            // this key.
            trueAirSpeed1stPhaseInput.setText(properties.get("trueAirSpeed1stPhase"));
            // Places the cursor after the restored text so typing continues at the end; every text
            // branch below repeats this pattern.
            trueAirSpeed1stPhaseInput.setSelection(trueAirSpeed1stPhaseInput.getText().length());
        } else if ("trueAirSpeed1stTime".equals(property)) {
            trueAirSpeed1stTimeInput.setText(properties.get("trueAirSpeed1stTime"));
            trueAirSpeed1stTimeInput.setSelection(trueAirSpeed1stTimeInput.getText().length());
        } else if ("trueAirSpeed2ndPhase".equals(property)) {
            trueAirSpeed2ndPhaseInput.setText(properties.get("trueAirSpeed2ndPhase"));
            trueAirSpeed2ndPhaseInput.setSelection(trueAirSpeed2ndPhaseInput.getText().length());
        } else if ("trueAirSpeedLastPhase".equals(property)) {
            trueAirSpeedLastPhaseInput.setText(properties.get("trueAirSpeedLastPhase"));
            trueAirSpeedLastPhaseInput.setSelection(trueAirSpeedLastPhaseInput.getText().length());
        } else if ("trueAirSpeedLastTime".equals(property)) {
            trueAirSpeedLastTimeInput.setText(properties.get("trueAirSpeedLastTime"));
            trueAirSpeedLastTimeInput.setSelection(trueAirSpeedLastTimeInput.getText().length());
        } else if ("trueAirSpeedUnit".equals(property)) {
            // Spinner values are stored as positions, so getInt yields the index to select.
            trueAirSpeedUnitSpinner.setSelection(properties.getInt("trueAirSpeedUnit"));
        } else if ("consumption1stPhase".equals(property)) {
            consumption1stPhaseInput.setText(properties.get("consumption1stPhase"));
            consumption1stPhaseInput.setSelection(consumption1stPhaseInput.getText().length());
        } else if ("consumption1stTime".equals(property)) {
            consumption1stTimeInput.setText(properties.get("consumption1stTime"));
            consumption1stTimeInput.setSelection(consumption1stTimeInput.getText().length());
        } else if ("consumption2ndPhase".equals(property)) {
            consumption2ndPhaseInput.setText(properties.get("consumption2ndPhase"));
            consumption2ndPhaseInput.setSelection(consumption2ndPhaseInput.getText().length());
        } else if ("consumptionLastPhase".equals(property)) {
            consumptionLastPhaseInput.setText(properties.get("consumptionLastPhase"));
            consumptionLastPhaseInput.setSelection(consumptionLastPhaseInput.getText().length());
        } else if ("consumptionLastTime".equals(property)) {
            consumptionLastTimeInput.setText(properties.get("consumptionLastTime"));
            consumptionLastTimeInput.setSelection(consumptionLastTimeInput.getText().length());
        } else if ("consumptionUnit".equals(property)) {
            consumptionUnitSpinner.setSelection(properties.getInt("consumptionUnit"));
        } else if ("fuelType".equals(property)) {
            fuelTypeSpinner.setSelection(properties.getInt("fuelType"));
        } else if ("price".equals(property)) {
            priceInput.setText(properties.get("price"));
            priceInput.setSelection(priceInput.getText().length());
        } else if ("priceUnit".equals(property)) {
            priceUnitSpinner.setSelection(properties.getInt("priceUnit"));
        }
    }

    /**
     * Returns the message for the first missing value, or null when everything required is
     * present; the checks run in a fixed order, so the first failing group picks the message. Only
     * emptiness is tested, so non-numeric text passes here and still makes parsing in
     * ThreePhaseCalculation throw.
     */
    @Override
    public String validate(Context context) {
        String error;
        // TextUtils.isEmpty treats both null and "" as missing, so a key never written fails the
        // same way as a cleared field.
        if (TextUtils.isEmpty(properties.get("trueAirSpeed1stPhase")) ||
                TextUtils.isEmpty(properties.get("trueAirSpeed2ndPhase")) ||
                TextUtils.isEmpty(properties.get("trueAirSpeedLastPhase"))) {
            error = context.getString(R.string.error_speeds_not_specified);
        } else if (TextUtils.isEmpty(properties.get("trueAirSpeed1stTime")) ||
                TextUtils.isEmpty(properties.get("trueAirSpeedLastTime"))) {
            // Only the first and last times are required; the middle phase's duration is derived
            // by the calculation.
            error = context.getString(R.string.error_time_not_specified);
        } else if (properties.getBoolean("consumption")) {
            // Consumption fields and price are checked only when the flag is "true"; otherwise
            // they may stay empty. Example: speeds and times filled, flag on and
            // consumption2ndPhase empty give error_consumptions_not_specified.
            if (TextUtils.isEmpty(properties.get("consumption1stPhase")) ||
                    TextUtils.isEmpty(properties.get("consumption2ndPhase")) ||
                    TextUtils.isEmpty(properties.get("consumptionLastPhase"))) {
                error = context.getString(R.string.error_consumptions_not_specified);
            } else if (TextUtils.isEmpty(properties.get("consumption1stTime")) ||
                    TextUtils.isEmpty(properties.get("consumptionLastTime"))) {
                error = context.getString(R.string.error_time_not_specified);
            } else if (TextUtils.isEmpty(properties.get("price"))) {
                // Price is tested last, so a missing price is reported only once all consumption
                // fields are present.
                error = context.getString(R.string.error_no_price_specified);
            } else {
                error = null;
            }
        } else {
            error = null;
        }
        return error;
    }

}
