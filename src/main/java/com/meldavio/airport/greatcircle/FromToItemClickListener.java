/*
 * Handles a pick from an airport autocomplete dropdown. It reads the airport id from the chosen
 * cursor row, stores it as the departure or arrival in the presenter's view model, and then hides
 * the soft keyboard. One instance is registered on each autocomplete field, and the view it was
 * built with decides which side is set.
 */
package com.meldavio.airport.greatcircle;

import android.app.Activity;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

class FromToItemClickListener implements AdapterView.OnItemClickListener {

    final GreatCircleFormPresenter presenter;

    /**
     * The field this instance was registered on. Each check below compares it with one of the
     * presenter's two fields, so only the matching side changes.
     */
    private View view;


    FromToItemClickListener(GreatCircleFormPresenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }


    @Override
    public void onItemClick(AdapterView av, View v, int index, long arg) {

        if (presenter.fromText.equals(view)) {
            // Adapter items are cursors positioned at the tapped row. getColumnIndexOrThrow throws
            // IllegalArgumentException if the result set lacks the _id column.
            Cursor airportCursor = (Cursor)av.getItemAtPosition(index);
            int airportId = airportCursor.getInt(airportCursor.getColumnIndexOrThrow(BaseColumns._ID));

            presenter.viewModel.setFromAirport(airportId);
            hideKeyboard(presenter.fromText);
        }
        if (presenter.toText.equals(view)) {
            Cursor airportCursor = (Cursor) av.getItemAtPosition(index);
            int airportId = airportCursor.getInt(airportCursor.getColumnIndexOrThrow(BaseColumns._ID));

            presenter.viewModel.setToAirport(airportId);
            hideKeyboard(presenter.toText);
        }
    }


    /**
     * Hides the keyboard only while an EditText holds focus. It uses the window token of the field
     * that was picked from.
     */
    private void hideKeyboard(EditText textEdit) {
        if (presenter.activity.getCurrentFocus() != null && presenter.activity.getCurrentFocus() instanceof EditText) {
            InputMethodManager imm = (InputMethodManager)presenter.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
        }
    }

}
