/*
 * Click handler for the departure clear button. It sets the departure id to -1, the no-airport
 * value, and the presenter's onFieldChanged then empties the departure field.
 */
package com.meldavio.airport.greatcircle;

import android.view.View;

class ClearFromClickListener implements View.OnClickListener {

    final GreatCircleFormPresenter presenter;
    final GreatCircleViewModel viewModel;


    ClearFromClickListener(GreatCircleFormPresenter presenter, GreatCircleViewModel viewModel) {
        this.presenter = presenter;
        this.viewModel = viewModel;
    }


    @Override
    public void onClick(View view) {
        viewModel.setFromAirport(-1);
    }

}
