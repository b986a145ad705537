/*
 * Copies the latitude field's text into the model after every edit; the controller writes only
 * magnitudes into this field and keeps the sign in a separate spinner.
 */
package com.meldavio.airport.airport.admin;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

/**
 * Listens to text change events on the Latitude field in AirportDetail
 */
class LatitudeWatcher extends SimpleTextWatcher {
    final AirportDetailController controller;
    final AirportDetailViewModel model;

    LatitudeWatcher(AirportDetailController controller, AirportDetailViewModel model) {
        this.controller = controller;
        this.model = model;
    }

    @Override
    public void afterTextChanged(Editable s) {
        model.setLatitude(s.toString());
    }
}
