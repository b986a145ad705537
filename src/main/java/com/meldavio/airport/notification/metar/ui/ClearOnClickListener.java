/*
 * Click handler that clears the ICAO code by setting the view model's ICAO value to an empty
 * string whenever the attached view is clicked.
 */
package com.meldavio.airport.notification.metar.ui;

import android.view.View;

class ClearOnClickListener implements View.OnClickListener {

    final NotificationMetarFormController form;
    final NotificationMetarViewModel viewModel;

    ClearOnClickListener(NotificationMetarFormController form, NotificationMetarViewModel viewModel) {
        this.form = form;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View v) {
        viewModel.setIcao("");
    }
}
