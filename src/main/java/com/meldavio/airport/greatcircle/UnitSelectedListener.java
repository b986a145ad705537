/*
 * Copies the spinner's selected position into the model as the unit index. The presenter then
 * re-selects the spinner and updates the speed unit label.
 */
package com.meldavio.airport.greatcircle;

import android.view.View;
import android.widget.AdapterView;

class UnitSelectedListener implements AdapterView.OnItemSelectedListener {

    final GreatCircleFormPresenter presenter;

    private View view;


    UnitSelectedListener(GreatCircleFormPresenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }


    @Override
    public void onItemSelected(AdapterView adapter, View view, int i, long l) {
        // Acts only when registered on the presenter's unit spinner. Position i becomes the unit
        // index unchanged, e.g. the third entry sets unit 2.
        if (presenter.unitSpinner.equals(this.view)) {
            presenter.viewModel.setUnit(i);
        }
    }


    @Override
    public void onNothingSelected(AdapterView adapter) {
        // do nothing
    }
}
