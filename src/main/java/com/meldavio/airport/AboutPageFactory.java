/*
 * Implements FragmentFactory by building a new AboutFragment on every createFragment call, so each
 * request gets a fresh page instance.
 */
package com.meldavio.airport;

import android.support.v4.app.Fragment;

import com.meldavio.airport.about.AboutFragment;
import com.meldavio.airport.ui.FragmentFactory;

class AboutPageFactory implements FragmentFactory {

	final MainActivity activity;

	AboutPageFactory(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Fragment createFragment() {
		return createAboutPage();
	}

	public AboutFragment createAboutPage() {
		return new AboutFragment();
	}
}
