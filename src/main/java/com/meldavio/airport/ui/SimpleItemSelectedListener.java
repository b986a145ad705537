/*
 * Base selection listener whose onNothingSelected does nothing, so subclasses supply only
 * onItemSelected.
 */
package com.meldavio.airport.ui;

import android.widget.AdapterView;

public abstract class SimpleItemSelectedListener implements AdapterView.OnItemSelectedListener {

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
}
