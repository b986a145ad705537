/*
 * Implements FragmentFactory by returning a newly built AircraftListFragment on every
 * createFragment call, so each request gets its own page instance.
 */
package com.meldavio.airport;

import android.support.v4.app.Fragment;

import com.meldavio.airport.aircraft.AircraftListFragment;
import com.meldavio.airport.ui.FragmentFactory;

class AircraftPageFactory implements FragmentFactory {

	final MainActivity activity;

	AircraftPageFactory(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Fragment createFragment() {
		return createAircraftPage();
	}

	public AircraftListFragment createAircraftPage() {
		return new AircraftListFragment();
	}
}
