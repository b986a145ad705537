package com.meldavio.airport.notification.metar.ui;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class MetarTextWatcher extends SimpleTextWatcher {

    final NotificationMetarFormController view;
    final NotificationMetarViewModel viewModel;

    MetarTextWatcher(final NotificationMetarFormController view, final NotificationMetarViewModel viewModel) {
        this.view = view;
        this.viewModel = viewModel;
    }

    @Override
    public void afterTextChanged(Editable s) {
        viewModel.setVisibility(s.toString());
    }
}
