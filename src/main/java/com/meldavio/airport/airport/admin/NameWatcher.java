package com.meldavio.airport.airport.admin;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

/**
 * Listens to text change events on the Name field in AirportDetail
 */
class NameWatcher extends SimpleTextWatcher {
    final AirportDetailController controller;
    final AirportDetailViewModel model;

    NameWatcher(AirportDetailController controller, AirportDetailViewModel model) {
        this.controller = controller;
        this.model = model;
    }

    /**
     * Stores the whole field text, an empty string included, as the model's name on every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        model.setName(s.toString());
    }
}
