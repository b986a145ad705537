/*
 * Copies the chosen visibility-unit spinner position into the view model; once saved, it becomes
 * the unit MetarAlertResult passes to convertDistance when reading the visibility limit.
 */
package com.meldavio.airport.notification.metar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.ui.SimpleItemSelectedListener;

class VisibilityUnitSelectListener extends SimpleItemSelectedListener
{
    final NotificationMetarFormController form;

    final NotificationMetarViewModel model;

    VisibilityUnitSelectListener(NotificationMetarFormController form, NotificationMetarViewModel model)
    {
        this.form = form;
        this.model = model;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        model.setVisibilityUnit(i);
    }
}
