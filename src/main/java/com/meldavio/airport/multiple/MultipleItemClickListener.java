/*
 * Handles a pick from the airport suggestion list of one row on the multiple-airport screen. It
 * reads the picked cursor row's _id, finds which airport slot the row fills by looking up its row
 * view in the presenter's rows, stores the id in the view model, then hides the soft keyboard if
 * an EditText has focus.
 */
package com.meldavio.airport.multiple;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.meldavio.greatcircle.R;

class MultipleItemClickListener implements AdapterView.OnItemClickListener {

    final MultiplePresenter presenter;
    /**
     * The row view this listener was built for, not the clicked list item passed to onItemClick;
     * it is the key into presenter.rows and holds the airport edit field.
     */
    private View view;

    MultipleItemClickListener(MultiplePresenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        Cursor c = (Cursor) adapterView.getItemAtPosition(i);

        // Position of this row among the presenter's rows. It selects which airport slot the
        // pick fills.
        @SuppressWarnings("SuspiciousMethodCalls")
        final int index = presenter.rows.indexOf(this.view);

        presenter.viewModel.airports.set(index, c.getInt(c.getColumnIndexOrThrow("_id")));

        // The keyboard is hidden before setAirport runs, using the row's airport edit field for
        // the window token.
        hideKeyboard(this.view.findViewById(R.id.multiple_airport_item));
        presenter.viewModel.setAirport(index, c.getInt(c.getColumnIndexOrThrow("_id")));
    }

    private void hideKeyboard(View airportEditView) {
        // check keyboard and hide it if neccessary
        if (presenter.activity.getCurrentFocus() != null && presenter.activity.getCurrentFocus() instanceof EditText) {
            InputMethodManager inputManager = (InputMethodManager) presenter.activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(airportEditView.getWindowToken(), 0);
        }
    }
}
