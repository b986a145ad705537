/*
 * Writes spinner selections into the controller's model and tells the four spinners apart by
 * identity. Country and time zone store the adapter row id cast to int. The sign spinners store
 * their position, which LocationButtonListener reads as positive for 0 and negative otherwise.
 */
package com.meldavio.airport.airport.admin;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens to selection events on the Spinner elements and updates the model accordingly.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final AirportDetailController controller;

    SpinnerSelectionListener(AirportDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (controller.countrySpinner.equals(parent)) {
            controller.model.setCountry((int) id);
        }
        else if (controller.timezoneSpinner.equals(parent)) {
            controller.model.setTimezone((int) id);
        }
        else if (controller.latitudeSignSpinner.equals(parent)) {
            controller.model.setLatitudeSign(position);
        }
        else if (controller.longitudeSignSpinner.equals(parent)) {
            controller.model.setLongitudeSign(position);
        }
    }

    /**
     * Clearing the selection leaves the model unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
