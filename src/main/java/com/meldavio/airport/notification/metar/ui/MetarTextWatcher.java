/*
 * Text watcher that copies the edited text into the view model's visibility value after every
 * edit. It passes the whole current contents as a plain string, not just the changed part.
 */
package com.meldavio.airport.notification.metar.ui;

import android.text.Editable;

import com.meldavio.airport.ui.SimpleTextWatcher;

class MetarTextWatcher extends SimpleTextWatcher {

    final NotificationMetarFormController form;
    final NotificationMetarViewModel viewModel;

    MetarTextWatcher(final NotificationMetarFormController form, final NotificationMetarViewModel viewModel) {
        this.form = form;
        this.viewModel = viewModel;
    }

    @Override
    public void afterTextChanged(Editable s) {
        viewModel.setVisibility(s.toString());
    }
}
