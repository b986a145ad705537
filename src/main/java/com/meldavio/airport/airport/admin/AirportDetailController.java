/*
 * Binds an airport edit form to an AirportDetailViewModel in both directions. Text watchers and
 * spinner listeners push each edit into the model, while onFieldChanged, reached through the
 * FieldChangeListener registration, copies a named model field back into its widget. Country, time
 * zone and airport rows come from a content provider through three cursor loaders on the
 * activity's LoaderManager. Their results either fill the two spinner adapters or, for an existing
 * airport, fill the model itself. Time zones are queried per country, so choosing a country
 * triggers a new time zone query. save does no checking of its own, and validationError reports
 * the first missing required field.
 */
package com.meldavio.airport.airport.admin;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.meldavio.airport.FieldChangeListener;
import com.meldavio.airport.db.AirportDataSource;
import com.meldavio.greatcircle.R;

public class AirportDetailController implements LoaderManager.LoaderCallbacks, FieldChangeListener {
    /**
     * Package-private so SpinnerSelectionListener can tell which spinner fired by comparing
     * against these fields.
     */
    final Spinner latitudeSignSpinner;
    final Spinner longitudeSignSpinner;
    final Spinner countrySpinner;
    final Spinner timezoneSpinner;
    /**
     * Shared with SpinnerSelectionListener, which writes spinner choices into it directly.
     */
    AirportDetailViewModel model;

    private SherlockFragmentActivity activity;

    private final EditText nameField;
    private final EditText cityField;
    private final EditText iataField;
    private final EditText icaoField;
    private final EditText altitudeField;
    private final EditText latitudeField;
    private final EditText longitudeField;
    
    /**
     * Both adapters start without a cursor; the loader callbacks swap rows in and out.
     */
    private SimpleCursorAdapter countryAdapter = null;
    private SimpleCursorAdapter timezoneAdapter = null;
    private static final Uri COUNTRY_URI = Uri.parse("content://com.meldavio.greatcircle.providers.GreatCircleContentProvider/country");
    private static final Uri TIMEZONE_URI = Uri.parse("content://com.meldavio.greatcircle.providers.GreatCircleContentProvider/timezone/country/");
    private static final Uri AIRPORT_URI = Uri.parse("content://com.meldavio.greatcircle.providers.GreatCircleContentProvider/airport");

    public AirportDetailController(SherlockFragmentActivity activity, View fragmentView, AirportDetailViewModel model) {
        this.activity = activity;
        this.model = model;
        // Registers this controller to receive onFieldChanged callbacks naming the changed field.
        this.model.setListener(this);
        
        nameField = (EditText) fragmentView.findViewById(R.id.airport_admin_detail_name);
        nameField.addTextChangedListener(new NameWatcher(this, model));
        cityField = (EditText) fragmentView.findViewById(R.id.airport_admin_detail_city);
        cityField.addTextChangedListener(new CityWatcher(this, model));
        iataField = (EditText) fragmentView.findViewById(R.id.airport_admin_detail_iata);
        iataField.addTextChangedListener(new IataWatcher(this, model));
        icaoField = (EditText) fragmentView.findViewById(R.id.airport_admin_detail_icao);
        icaoField.addTextChangedListener(new IcaoWatcher(this, model));
        altitudeField = (EditText) fragmentView.findViewById(R.id.airport_admin_detail_altitude);
        altitudeField.addTextChangedListener(new AltitudeWatcher(this, model));
        latitudeField = (EditText) fragmentView.findViewById(R.id.airport_admin_detail_latitude);
        latitudeField.addTextChangedListener(new LatitudeWatcher(this, model));
        longitudeField = (EditText) fragmentView.findViewById(R.id.airport_admin_detail_longitude);
        longitudeField.addTextChangedListener(new LongitudeWatcher(this, model));

        latitudeSignSpinner = (Spinner) fragmentView.findViewById(R.id.airport_admin_detail_latitude_sign);
        latitudeSignSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        longitudeSignSpinner = (Spinner) fragmentView.findViewById(R.id.airport_admin_detail_longitude_sign);
        longitudeSignSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        
        countrySpinner = (Spinner) fragmentView.findViewById(R.id.airport_admin_detail_country);
        // The adapter shows the "name" column, and its item ids come from the cursor's _id column,
        // which selectSpinnerItem compares with the ids held in the model.
        countryAdapter = new SimpleCursorAdapter(activity,
                android.R.layout.simple_spinner_item, null, new String[] { "name" },
                new int[] { android.R.id.text1 }, 0);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        
        timezoneSpinner = (Spinner) fragmentView.findViewById(R.id.airport_admin_detail_timezone);
        timezoneAdapter = new SimpleCursorAdapter(activity,
                android.R.layout.simple_spinner_item, null, new String[] { "name" },
                new int[] { android.R.id.text1 }, 0);
        timezoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timezoneSpinner.setAdapter(timezoneAdapter);
        timezoneSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        // The location button opens the map picker, seeded with the model's current coordinates
        // when both are present.
        fragmentView.findViewById(R.id.airport_admin_detail_location).setOnClickListener(new LocationButtonListener(this, model, activity));
        
        nameField.addTextChangedListener(new NameRefreshWatcher(this, model));

        LoaderManager loaderManager = activity.getSupportLoaderManager();
        // The country list always reloads; restartLoader discards any earlier query with id 1.
        loaderManager.restartLoader(1, null, this);
        // Time zones are queried only when the model already has a country; otherwise that spinner
        // stays empty until one is chosen.
        loadTimezones();
        // Loader 3 runs only for an existing airport, and only if the LoaderManager has no loader
        // 3 yet, so the airport row is not queried again and written over the model.
        if (model.getId() != null && loaderManager.getLoader(3) == null) {
            Bundle b = new Bundle();
            // The id travels as a string because onCreateLoader appends it as a URI path segment.
            b.putString("airportId", Integer.toString(model.getId()));
            loaderManager.restartLoader(3, b, this);
        }
    }
    
    /**
     * The loaders belong to the activity's LoaderManager rather than to this controller, so they
     * keep calling back here until they are destroyed.
     */
    public void destroyLoaders() {
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        loaderManager.destroyLoader(1);
        loaderManager.destroyLoader(3);
        loaderManager.destroyLoader(2);
    }

    /**
     * Copies one model field back into its widget. Text fields save the cursor position first
     * because setText moves it. Unknown field names are ignored.
     */
    @Override
    public void onFieldChanged(String fieldName) {
        int selectionPosition;
        if ("name".equals(fieldName)) {
            selectionPosition = nameField.getSelectionStart();
            nameField.setText(model.getName());
            nameField.setSelection(selectionPosition);
        }
        else if ("country".equals(fieldName)) {
            // A null country leaves the spinner and the time zones as they are; a set country also
            // reloads the time zones for that country.
            if (model.getCountry() != null) {
                selectSpinnerItem(countrySpinner, model.getCountry());
                loadTimezones();
            }
        }
        else if ("timezone".equals(fieldName)) {
            selectSpinnerItem(timezoneSpinner, model.getTimezone());
        }
        else if ("iata".equals(fieldName)) {
            selectionPosition = iataField.getSelectionStart();
            iataField.setText(model.getIata());
            iataField.setSelection(selectionPosition);
        }
        else if ("icao".equals(fieldName)) {
            selectionPosition = icaoField.getSelectionStart();
            icaoField.setText(model.getIcao());
            icaoField.setSelection(selectionPosition);
        }
        else if ("altitude".equals(fieldName)) {
            selectionPosition = altitudeField.getSelectionStart();
            altitudeField.setText(model.getAltitude());
            altitudeField.setSelection(selectionPosition);
        }
        else if ("latitude".equals(fieldName)) {
            selectionPosition = latitudeField.getSelectionStart();
            latitudeField.setText(model.getLatitude());
            // Clamped because the new text can be shorter than the old cursor position, for
            // example "12.3456789" replaced by "12.34568" with the cursor at 10. setSelection past
            // the text length throws.
            latitudeField.setSelection(Math.min(selectionPosition, latitudeField.length()));
        }
        else if ("longitude".equals(fieldName)) {
            selectionPosition = longitudeField.getSelectionStart();
            longitudeField.setText(model.getLongitude());
            longitudeField.setSelection(Math.min(selectionPosition, longitudeField.length()));
        }
        else if ("city".equals(fieldName)) {
            selectionPosition = cityField.getSelectionStart();
            cityField.setText(model.getCity());
            cityField.setSelection(selectionPosition);
        }
        else if ("longitudeSign".equals(fieldName)) {
            // The model's sign value is used directly as the spinner position.
            longitudeSignSpinner.setSelection(model.getLongitudeSign());
        }
        else if ("latitudeSign".equals(fieldName)) {
            latitudeSignSpinner.setSelection(model.getLatitudeSign());
        }
    }



    /**
     * Restarts loader 2 so that a new country replaces the previous time zone query instead of
     * reusing its result.
     */
    private void loadTimezones() {
        if (model.getCountry() != null) {
            Bundle b = new Bundle();
            LoaderManager loaderManager = activity.getSupportLoaderManager();
            b.putString("countryId", model.getCountry() == null ? null : Long.toString(model.getCountry()));
            loaderManager.restartLoader(2, b, this);
        }
    }


    /**
     * Checks name, city, latitude and longitude in that order and returns the message for the
     * first empty one, or null when all four have text. Only emptiness is checked, not the number
     * format.
     */
    public String validationError() {
        String error = null;
        if (TextUtils.isEmpty(model.getName())) {
            error = activity.getString(R.string.error_airport_empty_name);
        }
        else {
            if (TextUtils.isEmpty(model.getCity())) {
                error = activity.getString(R.string.error_airport_empty_city);
            }
            else {
                if (TextUtils.isEmpty(model.getLatitude())) {
                    error = activity.getString(R.string.error_airport_empty_latitude);
                }
                else {
                    if (TextUtils.isEmpty(model.getLongitude())) {
                        error = activity.getString(R.string.error_airport_empty_longitude);
                    }
                }
            }
        }
        return error;
    }
    
    /**
     * Writes the model through the shared AirportDataSource without any checks.
     */
    public void save() {
        AirportDataSource.getInstance().saveAirport(model);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Loader ids: 1 = countries, 2 = time zones of a country, 3 = a single airport.
        CursorLoader loader = null;
        switch (id) {
        case 1:
            // Countries come back sorted by name, so the spinner lists them alphabetically.
            loader = new CursorLoader(activity, COUNTRY_URI, null, null, null, "name");
            break;
        case 3:
            // args must carry "airportId"; the constructor supplies it.
            loader = new CursorLoader(activity, AIRPORT_URI.buildUpon().appendPath(args.getString("airportId")).build(), null, null, null, null);
            break;
        case 2:
            // TIMEZONE_URI ends in a slash, so a countryId of "5" yields .../timezone/country/5.
            loader = new CursorLoader(activity, TIMEZONE_URI.buildUpon().appendPath(args.getString("countryId")).build(), null, null, null, null);
            break;
        default:
            throw new IllegalArgumentException("Unknown loader id " + id);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Because the callbacks use the raw type, the result arrives as Object and is cast to the
        // Cursor that CursorLoader delivers.
        bindCursor(loader, (Cursor) data);
    }
    
    /**
     * Routes a loaded cursor by loader id: the country and time zone lists go into the spinner
     * adapters, and the airport row goes into the model.
     */
    public void bindCursor(Loader loader, Cursor cursor) {
        switch (loader.getId()) {
        case 1:
            // swapCursor does not close the old cursor; the loader owns its cursors and closes
            // them.
            countryAdapter.swapCursor(cursor);
            // The selection is reapplied here because a spinner position for the model's country
            // exists only once the rows are in the adapter.
            if (model.getCountry() != null) {
                selectSpinnerItem(countrySpinner, model.getCountry());
            }
            break;
        case 3:
            // Only the first row is read; an empty cursor leaves the model unchanged.
            if (cursor.moveToNext()) {
                model.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                model.setCountry(cursor.getInt(cursor.getColumnIndexOrThrow("country")));
                model.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
                model.setIata(cursor.getString(cursor.getColumnIndexOrThrow("iata")));
                model.setIcao(cursor.getString(cursor.getColumnIndexOrThrow("icao")));
                model.setAltitude(cursor.getString(cursor.getColumnIndexOrThrow("altitude")));
                // Each coordinate is split into magnitude text and a sign index. For example,
                // -33.9 becomes "33.9" with sign 1, 151.2 becomes "151.2" with sign 0, and exactly
                // 0 gets sign 1.
                model.setLatitude(Double.toString(Math.abs(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")))));
                model.setLongitude(Double.toString(Math.abs(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")))));
                model.setTimezone(cursor.getInt(cursor.getColumnIndexOrThrow("timezone")));
                model.setLatitudeSign(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")) > 0 ? 0 : 1);
                model.setLongitudeSign(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")) > 0 ? 0 : 1);
            }
            break;
        case 2:
            timezoneAdapter.swapCursor(cursor);
            if (model.getTimezone() != null) {
                selectSpinnerItem(timezoneSpinner, model.getTimezone());
            }
            else {
                // With no time zone in the model, the first row is selected.
                timezoneSpinner.setSelection(0);
            }
            break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Loader 3 needs no cleanup here, since its cursor is only read in bindCursor and never
        // handed to an adapter.
        switch (loader.getId()) {
        case 1:
            countryAdapter.swapCursor(null);
            break;
        case 2:
            timezoneAdapter.swapCursor(null);
            break;
        default:
            break;
        }
    }

    /**
     * Sets the location coordinates selected from the LocationPickerFragment on the map.
     * @param coordinates the latitude and longitude selected.
     */
    public void setCoordinates(double[] coordinates) {
        // Rounds the magnitude to five decimals. For example, -12.3456789 gives 1234567.89, which
        // rounds to 1234568 and then 12.34568, with sign 1.
        model.setLatitude(Double.toString(Math.round(Math.abs(coordinates[0]) * 100000.0) / 100000.0));
        model.setLongitude(Double.toString(Math.round(Math.abs(coordinates[1]) * 100000.0) / 100000.0));
        model.setLatitudeSign(coordinates[0] > 0 ? 0 : 1);
        model.setLongitudeSign(coordinates[1] > 0 ? 0 : 1);
    }
    

    /**
     * Scans the adapter in order and selects the first row whose id equals id; if none matches,
     * the selection stays as it was.
     */
    private static void selectSpinnerItem(Spinner spinner, int id) {
        for (int i=0; i < spinner.getCount(); i++) {
            if (spinner.getAdapter().getItemId(i) == id) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }
}
