package com.meldavio.airport.airport;

import android.view.View;

/**
 * Click handler that opens the airport map through the fragment it was given.
 */
class AirportMapClickListener implements View.OnClickListener {
	
	final AirportInfoFragment fragment;
	
	AirportMapClickListener(AirportInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openAirportMap();
	}

}
