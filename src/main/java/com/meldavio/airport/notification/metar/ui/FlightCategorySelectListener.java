/*
 * Copies the chosen flight-category spinner position into the view model; MetarAlertResult
 * compares it with FlightCategory ordinals, so position n is read as the category with ordinal n.
 */
package com.meldavio.airport.notification.metar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.ui.SimpleItemSelectedListener;

class FlightCategorySelectListener extends SimpleItemSelectedListener
{
    final NotificationMetarFormController form;

    final NotificationMetarViewModel model;

    FlightCategorySelectListener(NotificationMetarFormController form, NotificationMetarViewModel model)
    {
        this.form = form;
        this.model = model;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        model.setFlightCategory(i);
    }
}
