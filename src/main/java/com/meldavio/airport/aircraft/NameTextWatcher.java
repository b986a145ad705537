/*
 * Copies the name field's text into the view model after every edit; the model's equality check
 * keeps the controller's own setText from echoing into another notification.
 */
package com.meldavio.airport.aircraft;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class NameTextWatcher extends SimpleTextWatcher {

    final AircraftDetailController controller;

    final AircraftDetailViewModel viewModel;

    NameTextWatcher(final AircraftDetailController controller, final AircraftDetailViewModel viewModel) {
        this.controller = controller;
        this.viewModel = viewModel;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        viewModel.setName( s.toString() );
    }
}
