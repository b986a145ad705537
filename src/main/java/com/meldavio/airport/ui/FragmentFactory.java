package com.meldavio.airport.ui;

import android.support.v4.app.Fragment;

/**
 * interface for a factory creating an instance of Fragment.
 */
public interface FragmentFactory {

	/**
	 * factory method that creates a new fragment instance
	 * 
	 * @return fragment instance
	 */
	Fragment createFragment();
}
