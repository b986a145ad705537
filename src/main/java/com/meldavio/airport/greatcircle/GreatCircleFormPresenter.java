/*
 * Binds the great-circle input form to a GreatCircleViewModel in both directions. Widget listeners
 * write the user's choices into the model through its setters, and the model calls back
 * onFieldChanged, which redraws the matching widget and resolves airport ids against the airport
 * repository. The constructor registers itself as the model's listener before any widget is
 * touched. calculate and showMap both run validate before handing the model or its airports to a
 * results or map fragment.
 */
package com.meldavio.airport.greatcircle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.FieldChangeListener;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.db.AirportAdapter;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.map.MapFragment;
import com.meldavio.airport.ui.FragmentHelper;
import com.meldavio.greatcircle.R;

import java.util.ArrayList;

public class GreatCircleFormPresenter implements FieldChangeListener {

    /**
     * Package-visible so the listener classes can tell which widget they were built for by
     * comparing against these fields.
     */
    final AutoCompleteTextView fromText;
    final AutoCompleteTextView toText;
    final Spinner unitSpinner;
    final EditText speedText;
    private final TextView unitLabel;

    /**
     * Airport source shared by both autocomplete adapters and by the id-to-airport lookups in
     * onFieldChanged and showMap.
     */
    private AirportDataSource repository;

    SherlockFragmentActivity activity;
    GreatCircleViewModel viewModel;

    /**
     * Speed unit labels loaded once from resources and indexed by viewModel.unit.
     */
    private ArrayList speedUnits;


    public GreatCircleFormPresenter(SherlockFragmentActivity activity, View view, GreatCircleViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;

        this.repository = AirportDataSource.getInstance();

        // Must be set before any model setter runs, because every setter and notify method calls
        // this listener.
        this.viewModel.setListener(this);

        speedUnits = AirportHelper.loadStringArray(this.activity.getResources(), R.array.speed_unit);

        fromText = (AutoCompleteTextView) view.findViewById(R.id.great_circle_from);
        toText = (AutoCompleteTextView) view.findViewById(R.id.great_circle_to);
        unitSpinner = (Spinner) view.findViewById(R.id.great_circle_unit);
        speedText = (EditText) view.findViewById(R.id.great_circle_average_cruise_speed);
        unitLabel = (TextView) view.findViewById(R.id.great_circle_average_cruise_speed_unit_label);

        // Each field gets its own adapter instance over the same repository.
        fromText.setAdapter(new AirportAdapter(activity, repository));
        toText.setAdapter(new AirportAdapter(activity, repository));

        // One listener class serves both fields. The second argument fixes which side a pick sets.
        fromText.setOnItemClickListener(new FromToItemClickListener(this, fromText));
        toText.setOnItemClickListener(new FromToItemClickListener(this, toText));

        unitSpinner.setOnItemSelectedListener(new UnitSelectedListener(this, unitSpinner));

        speedText.addTextChangedListener(new SpeedTextWatcher(this, speedText));

        final ImageButton fromClear = (ImageButton) view.findViewById(R.id.great_circle_from_clear);
        final ImageButton toClear = (ImageButton) view.findViewById(R.id.great_circle_to_clear);

        fromClear.setOnClickListener(new ClearFromClickListener(this, viewModel));
        toClear.setOnClickListener(new ClearToClickListener(this, viewModel));
    }


    /**
     * Redraws one widget from the model, keyed by the name the model passes. Unknown names are
     * ignored.
     */
    @Override
    public void onFieldChanged(String fieldName) {
        if ("fromAirport".equals(fieldName)) {
            // An id of -1 clears the text. An id the repository no longer returns is reset to -1,
            // which re-enters this method and clears the field: for example, stored id 42 is
            // missing, so setFromAirport(-1) runs and fromText becomes "".
            if (viewModel.fromAirportId != -1) {
                Airport fromAirport = repository.getAirport(viewModel.fromAirportId);
                if (fromAirport == null) {
                    viewModel.setFromAirport(-1);
                }
                else {
                    fromText.setText(AirportHelper.getAirportTitle(activity, fromAirport));
                }
            }
            else {
                fromText.setText("");
            }
        }
        else if ("toAirport".equals(fieldName)) {
            // Same resolution as the departure branch, applied to the arrival field.
            if (viewModel.toAirportId != -1) {
                Airport toAirport = repository.getAirport(viewModel.toAirportId);
                if (toAirport == null) {
                    viewModel.setToAirport(-1);
                }
                else {
                    toText.setText(AirportHelper.getAirportTitle(activity, toAirport));
                }
            }
            else {
                toText.setText("");
            }
        }
        else if ("unit".equals(fieldName)) {
            // unit serves both as the spinner position and as an index into speedUnits, so the
            // spinner entries and the speed_unit array must list units in the same order.
            unitSpinner.setSelection(viewModel.unit);
            unitLabel.setText((CharSequence)speedUnits.get(viewModel.unit));
        }
        else if ("averageCruiseSpeed".equals(fieldName)) {
            // setText also fires the SpeedTextWatcher registered on this field in the constructor.
            speedText.setText(viewModel.averageCruiseSpeed);
        }
    }


    /**
     * On a validation error, shows it as a short toast. Otherwise it opens the results screen with
     * the model parcelled under "viewModel", the key GreatCircleResultsFragment reads.
     */
    void calculate() {
        String error = validate();
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        }
        else {
            // FragmentHelper looks up a results fragment, with ResultsFragmentFactory supplying
            // one otherwise. Its arguments are then overwritten with the current model.
            Fragment results = FragmentHelper.findFragmentOrDefault(activity, GreatCircleResultsFragment.class, new ResultsFragmentFactory(this));

            Bundle args = new Bundle();
            args.putParcelable("viewModel", viewModel);
            results.setArguments(args);

            FragmentHelper.replaceFragment(activity, results);
        }
    }


    /**
     * Uses the same validation as calculate. The map receives the two airports in departure,
     * arrival order.
     */
    void showMap() {
        String error = validate();
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        }
        else {
            Fragment mapFragment = new MapFragment();
            Bundle args = new Bundle();
            ArrayList<Airport> airports = new ArrayList<Airport>();
            airports.add(repository.getAirport(viewModel.fromAirportId));
            airports.add(repository.getAirport(viewModel.toAirportId));
            args.putSerializable("extra.airports", airports);
            args.putInt("extra.mapType", 1);
            mapFragment.setArguments(args);

            FragmentHelper.replaceFragment(activity, mapFragment);
        }
    }


    /**
     * Returns null when the form can be used, otherwise a localized message. Airports are checked
     * first, so when either is missing the speed is not examined.
     */
    private String validate() {
        String error = null;
        if (viewModel.fromAirportId == -1 || viewModel.toAirportId == -1) {
            error = activity.getString(R.string.enter_from_and_to);
        }
        else {
            try {
                // Zero is sent into the same catch as unparsable text, so both produce one
                // message. For example, "0", "", "12.5" and null all fail, while "500" and "-50"
                // pass.
                if (Integer.parseInt(viewModel.averageCruiseSpeed) == 0) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException ex) {
                error = activity.getString(R.string.invalid_average_cruise_speed);
            }
        }

        return error;
    }

}
