/*
 * Implements FragmentFactory by returning a newly built AirportListFragment, the airport
 * administration list, on every createFragment call, so no instance is shared.
 */
package com.meldavio.airport;

import android.support.v4.app.Fragment;

import com.meldavio.airport.airport.admin.AirportListFragment;
import com.meldavio.airport.ui.FragmentFactory;

class AirportAdminPageFactory implements FragmentFactory {

	final MainActivity activity;

	AirportAdminPageFactory(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Fragment createFragment() {
		return createAirportAdminPage();
	}

	public AirportListFragment createAirportAdminPage() {
		return new AirportListFragment();
	}
}
