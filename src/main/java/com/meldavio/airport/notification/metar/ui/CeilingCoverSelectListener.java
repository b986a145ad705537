/*
 * Copies the chosen cloud-cover spinner position into the view model; MetarAlertResult later
 * compares that position directly with CloudCover ordinals, so position n means the nth constant.
 */
package com.meldavio.airport.notification.metar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.meldavio.airport.ui.SimpleItemSelectedListener;

class CeilingCoverSelectListener extends SimpleItemSelectedListener
{
    final NotificationMetarFormController form;

    final NotificationMetarViewModel model;

    CeilingCoverSelectListener(NotificationMetarFormController form, NotificationMetarViewModel model)
    {
        this.form = form;
        this.model = model;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        model.setCeilingCover(i);
    }
}
