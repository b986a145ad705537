/*
 * Binds the METAR-limit form's widgets to a NotificationMetarViewModel in both directions. Widget
 * listeners write user choices into the model; the model calls back onFieldChanged, which copies
 * the named field into its widget. The model's setters only notify on a real change, which stops
 * the echo between a widget and the model. validate and save read only the model, never the
 * widgets.
 */
package com.meldavio.airport.notification.metar.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.airport.FieldChangeListener;
import com.meldavio.airport.db.AirportAdapter;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.airport.notification.db.MetarLimitDatabase;
import com.meldavio.greatcircle.R;

public class NotificationMetarFormController implements FieldChangeListener
{
    private SherlockFragmentActivity activity;

    private NotificationMetarViewModel model;

    /**
     * Package-visible so IcaoSuggestionClickListener can hand it to hideKeyboard.
     */
    AutoCompleteTextView icaoField;

    private Spinner flightCategorySpinner;

    private Spinner windSpinner;

    private Spinner ceilingCoverSpinner;

    private Spinner ceilingBaglSpinner;

    private Spinner visibilityUnitSpinner;

    private EditText visibilityField;

    public NotificationMetarFormController(SherlockFragmentActivity activity, View formView, NotificationMetarViewModel model)
    {
        this.activity = activity;
        this.model = model;
        // Registered before any widget listener is attached, so values the caller sets afterwards
        // reach the widgets.
        this.model.setPropertyChangedListener(this);

        icaoField = (AutoCompleteTextView) formView.findViewById(R.id.notification_metar_icao);
        // Suggestions come from AirportAdapter over the airport data source; choosing one goes
        // through IcaoSuggestionClickListener.
        icaoField.setAdapter(new AirportAdapter(activity, AirportDataSource.getInstance()));
        icaoField.setOnItemClickListener(new IcaoSuggestionClickListener(this, model));

        flightCategorySpinner = (Spinner) formView.findViewById(R.id.notification_metar_flight_category);
        flightCategorySpinner.setOnItemSelectedListener(new FlightCategorySelectListener(this, model));

        windSpinner = (Spinner) formView.findViewById(R.id.notification_metar_wind);
        windSpinner.setOnItemSelectedListener(new WindSelectListener(this, model));

        ceilingCoverSpinner = (Spinner) formView.findViewById(R.id.notification_metar_ceiling_cover);
        ceilingCoverSpinner.setOnItemSelectedListener(new CeilingCoverSelectListener(this, model));

        ceilingBaglSpinner = (Spinner) formView.findViewById(R.id.notification_metar_ceiling_bagl);
        ceilingBaglSpinner.setOnItemSelectedListener(new CeilingBaglSelectListener(this, model));

        visibilityUnitSpinner = (Spinner) formView.findViewById(R.id.notification_metar_visibility_unit);
        visibilityUnitSpinner.setOnItemSelectedListener(new VisibilityUnitSelectListener(this, model));

        visibilityField = (EditText) formView.findViewById(R.id.notification_metar_visibility);
        visibilityField.addTextChangedListener(new MetarTextWatcher(this, model));

        formView.findViewById(R.id.notification_metar_icao_clear).setOnClickListener(new ClearOnClickListener(this, model));
    }

    void hideKeyboard(EditText icaoField)
    {
        // Does nothing unless an EditText currently has focus; the passed field only supplies the
        // window token to hide against.
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus() instanceof EditText)
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(icaoField.getWindowToken(), 0);
        }
    }

    @Override
    public void onFieldChanged(String fieldName)
    {
        // Field names must match those the view model sends; an unknown name is ignored.
        if ("icao".equals(fieldName))
        {
            icaoField.setText(model.getIcao());
        }
        else if ("flightCategory".equals(fieldName))
        {
            // setSelection on a Spinner raises onItemSelected when the position changes; the model
            // already holds that value, so the setter returns without notifying again.
            flightCategorySpinner.setSelection(model.getFlightCategory());
        }
        else if ("wind".equals(fieldName))
        {
            windSpinner.setSelection(model.getWind());
        }
        else if ("ceilingCover".equals(fieldName))
        {
            ceilingCoverSpinner.setSelection(model.getCeilingCover());
        }
        else if ("ceilingBagl".equals(fieldName))
        {
            ceilingBaglSpinner.setSelection(model.getCeilingBagl());
        }
        else if ("visibility".equals(fieldName))
        {
            // setText replaces the content and moves the caret, so its position is read first and
            // put back, letting typing continue mid-string.
            int cursorPos = visibilityField.getSelectionStart();
            visibilityField.setText(model.getVisibility());
            visibilityField.setSelection(cursorPos);
        }
        else if ("visibilityUnit".equals(fieldName))
        {
            visibilityUnitSpinner.setSelection(model.getVisibilityUnit());
        }
    }

    public void save()
    {
        // The id is null unless the edit fragment loaded an existing limit; values are saved as
        // the model holds them, spinner positions included.
        MetarLimitDatabase.getInstance(activity).save(model.getId(), model.getIcao(),
                                                      model.getFlightCategory(), model.getWind(),
                                                      model.getCeilingCover(), model.getCeilingBagl(),
                                                      model.getVisibility(), model.getVisibilityUnit());
    }

    public String validate()
    {
        String error = null;
        // Only the ICAO and visibility texts are checked, ICAO first; the return is a message to
        // show, or null when both are non-empty.
        if (TextUtils.isEmpty(model.getIcao()))
        {
            error = activity.getString(R.string.error_empty_icao);
        }
        else if (TextUtils.isEmpty(model.getVisibility()))
        {
            error = activity.getString(R.string.error_empty_minimal_visibility);
        }

        return error;
    }
}
