/*
 * Handles a tap on an airport suggestion: reads the row's "icao" column from the suggestion cursor
 * into the view model, which pushes the text back into the field through the form, then hides the
 * keyboard.
 */
package com.meldavio.airport.notification.metar.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class IcaoSuggestionClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final NotificationMetarFormController form;

    final NotificationMetarViewModel model;

    IcaoSuggestionClickListener(NotificationMetarFormController form, NotificationMetarViewModel model)
    {
        this.form = form;
        this.model = model;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
        model.setIcao(cursor.getString(cursor.getColumnIndexOrThrow("icao")));
        form.hideKeyboard(form.icaoField);
    }
}
