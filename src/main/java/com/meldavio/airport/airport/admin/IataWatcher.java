package com.meldavio.airport.airport.admin;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

/**
 * Listens to text change events on the IATA field in AirportDetail
 */
class IataWatcher extends SimpleTextWatcher {
    final AirportDetailController controller;
    final AirportDetailViewModel model;

    IataWatcher(AirportDetailController controller, AirportDetailViewModel model) {
        this.controller = controller;
        this.model = model;
    }

    /**
     * Stores the whole field text, an empty string included, as the model's IATA code on every
     * edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        model.setIata(s.toString());
    }
}
