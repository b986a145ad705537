package com.meldavio.airport.airport.admin;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

/**
 * Listens to text change events on the City field in AirportDetail
 */
class CityWatcher extends SimpleTextWatcher {
    final AirportDetailController controller;
    final AirportDetailViewModel model;

    CityWatcher(AirportDetailController controller, AirportDetailViewModel model) {
        this.controller = controller;
        this.model = model;
    }

    /**
     * Stores the whole field text, an empty string included, as the model's city on every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        model.setCity(s.toString());
    }
}
