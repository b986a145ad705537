/*
 * Copies the chosen wind spinner position into the view model; MetarAlertResult uses it as an
 * index into wind_speed_knot_short, the threshold a report's wind speed in knots must exceed.
 */
package com.meldavio.airport.notification.metar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.ui.SimpleItemSelectedListener;

class WindSelectListener extends SimpleItemSelectedListener
{
    final NotificationMetarFormController form;

    final NotificationMetarViewModel model;

    WindSelectListener(NotificationMetarFormController form, NotificationMetarViewModel model)
    {
        this.form = form;
        this.model = model;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        model.setWind(i);
    }
}
