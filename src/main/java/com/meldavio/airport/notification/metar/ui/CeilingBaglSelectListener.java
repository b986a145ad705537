/*
 * Copies the chosen ceiling-base spinner position into the view model; the model ignores a repeat
 * of its current value, so the form echoing it back does not loop.
 */
package com.meldavio.airport.notification.metar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.ui.SimpleItemSelectedListener;

class CeilingBaglSelectListener extends SimpleItemSelectedListener
{
    final NotificationMetarFormController form;

    final NotificationMetarViewModel model;

    CeilingBaglSelectListener(NotificationMetarFormController form, NotificationMetarViewModel model)
    {
        this.form = form;
        this.model = model;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        model.setCeilingBagl(i);
    }
}
