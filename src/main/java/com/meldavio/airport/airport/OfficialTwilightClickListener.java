package com.meldavio.airport.airport;

import android.view.View;

/**
 * Click handler that opens the twilight screen through the fragment it was given.
 */
class OfficialTwilightClickListener implements View.OnClickListener {
	
	final AirportInfoFragment fragment;
	
	OfficialTwilightClickListener(AirportInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openTwilight();
	}

}
