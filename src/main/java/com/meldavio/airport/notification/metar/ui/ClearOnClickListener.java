package com.meldavio.airport.notification.metar.ui;

import android.view.View;

class ClearOnClickListener implements View.OnClickListener {

    final NotificationMetarFormController view;
    final NotificationMetarViewModel viewModel;

    ClearOnClickListener(NotificationMetarFormController view, NotificationMetarViewModel viewModel) {
        this.view = view;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View v) {
        viewModel.setIcao("");
    }
}
