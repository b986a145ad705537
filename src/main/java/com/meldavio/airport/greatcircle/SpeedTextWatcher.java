package com.meldavio.airport.greatcircle;

import android.text.Editable;
import android.view.View;

import com.meldavio.airport.ui.SimpleTextWatcher;

/**
 * Stores the typed cruise speed in the view model. It assigns the field without notifying: the
 * notification would set the text again and call this watcher once more.
 */
class SpeedTextWatcher extends SimpleTextWatcher {

    final GreatCircleFormPresenter presenter;


    SpeedTextWatcher(GreatCircleFormPresenter presenter, View view) {
        this.presenter = presenter;
    }


    @Override
    public void afterTextChanged(Editable s) {
        presenter.viewModel.averageCruiseSpeed = s.toString();
    }

}
