/*
 * Copies the name field's text into the model after every edit; the controller attaches it to the
 * name field after NameWatcher and the other listeners.
 */
package com.meldavio.airport.airport.admin;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

/**
 * Listens to text change events on the Name field in AirportDetail
 */
class NameRefreshWatcher extends SimpleTextWatcher {
    final AirportDetailController controller;
    final AirportDetailViewModel model;

    NameRefreshWatcher(AirportDetailController controller, AirportDetailViewModel model) {
        this.controller = controller;
        this.model = model;
    }

    @Override
    public void afterTextChanged(Editable s) {
        model.setName(s.toString());
    }
}
