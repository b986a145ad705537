/*
 * Writes the spinner position chosen by the user into the view model as the strategy index, only
 * when the spinner it was built for is the controller's strategy spinner; clearing the selection
 * does nothing.
 */
package com.meldavio.airport.aircraft;

import android.view.View;
import android.widget.AdapterView;

class StrategySelectionListener implements AdapterView.OnItemSelectedListener {

    final AircraftDetailController controller;

    private View spinner;

    StrategySelectionListener(final AircraftDetailController controller, final View spinner) {
        this.controller = controller;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parentView, final View view, final int position, final long id) {
        if (controller.strategySpinner.equals( spinner ))
            controller.viewModel.setStrategy( position );
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parentView) {

    }
}
