/*
 * Click handler for the arrival clear button. It sets the arrival id to -1, the no-airport value,
 * and the presenter's onFieldChanged then empties the arrival field.
 */
package com.meldavio.airport.greatcircle;

import android.view.View;

class ClearToClickListener implements View.OnClickListener {

    final GreatCircleFormPresenter presenter;
    final GreatCircleViewModel viewModel;


    ClearToClickListener(GreatCircleFormPresenter presenter, GreatCircleViewModel viewModel) {
        this.presenter = presenter;
        this.viewModel = viewModel;
    }


    @Override
    public void onClick(View view) {
        viewModel.setToAirport(-1);
    }

}
