package com.meldavio.airport.multiple;

import android.view.View;
import android.widget.AdapterView;

class MultipleSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final MultiplePresenter presenter;

    MultipleSpinnerSelectionListener(MultiplePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * One listener serves both spinners. The aircraft spinner passes its row id as the aircraft id;
     * the unit spinner passes the position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.equals(presenter.aircraftSpinner)) {
            presenter.viewModel.setAircraft((int) id);
        } else if (parent.equals(presenter.unitSpinner)) {
            presenter.viewModel.setUnit(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
