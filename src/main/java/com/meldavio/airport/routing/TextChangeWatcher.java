package com.meldavio.airport.routing;

import android.text.Editable;
import android.widget.EditText;

import com.meldavio.airport.ui.SimpleTextWatcher;

/**
 * Stores the wind speed or SID/STAR text in the model. The field is only assigned: a notify would
 * set the text again and call this watcher back.
 */
class TextChangeWatcher extends SimpleTextWatcher {
	final RoutingViewBinder routing;
	private EditText view;

	TextChangeWatcher(RoutingViewBinder routing, EditText view) {
		this.routing = routing;
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (view == routing.windSpeedEdit) {
			routing.viewModel.averageWindSpeed = s.toString();
		} else if (view == routing.sidStarEdit) {
			routing.viewModel.sidStarCompensation = s.toString();
		}
	}
}
