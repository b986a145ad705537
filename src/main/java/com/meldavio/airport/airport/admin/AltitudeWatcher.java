/*
 * Copies the altitude field's full text into the model after every edit, unparsed, so empty or
 * non-numeric text reaches the model unchanged.
 */
package com.meldavio.airport.airport.admin;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

/**
 * Listens to text change events on the Altitude field in AirportDetail
 */
class AltitudeWatcher extends SimpleTextWatcher {
    final AirportDetailController controller;
    final AirportDetailViewModel model;

    AltitudeWatcher(AirportDetailController controller, AirportDetailViewModel model) {
        this.controller = controller;
        this.model = model;
    }

    @Override
    public void afterTextChanged(Editable s) {
        model.setAltitude(s.toString());
    }
}
