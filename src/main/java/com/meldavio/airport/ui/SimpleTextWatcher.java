package com.meldavio.airport.ui;

import android.text.TextWatcher;

/**
 * Subclasses implement only afterTextChanged; the other two callbacks are ignored.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
