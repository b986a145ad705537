/*
 * Forces the soft keyboard to stay visible once the route-name input in the save dialog gains
 * focus. MultiplePresenter.saveRoute creates the dialog first and then attaches this listener,
 * because the dialog's window is what gets the input mode.
 */
package com.meldavio.airport.multiple;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Opens the soft keyboard when the input gets focus
 *
 */
class FocusListener implements View.OnFocusChangeListener {
	final MultiplePresenter presenter;
	final AlertDialog dialog;
	FocusListener(MultiplePresenter presenter,AlertDialog dialog) {
		this.presenter = presenter;
		this.dialog=dialog;
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, so the mode stays as last set.
        if(hasFocus){
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
		
	}
}
