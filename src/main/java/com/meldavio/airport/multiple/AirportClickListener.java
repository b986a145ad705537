/*
 * Opens the detail screen for one airport when its block on the results screen is clicked. onClick
 * gets a fragment from FragmentHelper.findFragmentOrDefault, with an AirportFragmentFactory as the
 * fallback source. It then stores the airport in that fragment's arguments under "extra.airport"
 * and swaps the fragment in through FragmentHelper.
 */
package com.meldavio.airport.multiple;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.airport.AirportInfoFragment;
import com.meldavio.airport.ui.FragmentHelper;

/**
 * Click listener on airport line - opens airport details
 *
 */
class AirportClickListener implements View.OnClickListener {
	/**
	 * Results fragment whose activity is used both to find the fragment and to host the swap.
	 */
	final MultipleResultsFragment fragment;
	final Airport airport;
	
	AirportClickListener(MultipleResultsFragment fragment, Airport airport) {
		this.fragment = fragment;
		this.airport = airport;
	}

	@Override
	public void onClick(View v) {
		Fragment f = FragmentHelper.findFragmentOrDefault(
				fragment.getActivity(), AirportInfoFragment.class,
				new AirportFragmentFactory(this));
		
		Bundle args = new Bundle();

		// Airport travels as a Serializable, so the detail fragment gets its own value through the
		// Bundle rather than through a shared field.
		args.putSerializable(
				"extra.airport",
				airport);
		f.setArguments(args);

		FragmentHelper.replaceFragment(fragment.getActivity(), f);
		
	}
}
