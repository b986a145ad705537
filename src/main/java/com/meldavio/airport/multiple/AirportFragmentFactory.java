/*
 * Supplies a new AirportInfoFragment to FragmentHelper when AirportClickListener has no fragment
 * to reuse. createFragment delegates to newAirportFragment, which builds a fresh instance on every
 * call.
 */
package com.meldavio.airport.multiple;

import android.support.v4.app.Fragment;

import com.meldavio.airport.airport.AirportInfoFragment;
import com.meldavio.airport.ui.FragmentFactory;

/**
 * Creates new fragments when needed
 *
 */
class AirportFragmentFactory implements FragmentFactory {
	final AirportClickListener listener;

	AirportFragmentFactory(AirportClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Fragment createFragment() {
		return newAirportFragment();
	}

	public AirportInfoFragment newAirportFragment() {
		return new AirportInfoFragment();
	}
}
