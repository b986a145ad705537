/*
 * Implements FragmentFactory by returning a newly built NotificationListFragment, the notification
 * list page, on every createFragment call, so no instance is shared.
 */
package com.meldavio.airport;

import android.support.v4.app.Fragment;

import com.meldavio.airport.notification.metar.ui.NotificationListFragment;
import com.meldavio.airport.ui.FragmentFactory;

class MetarPageFactory implements FragmentFactory {

	final MainActivity activity;

	MetarPageFactory(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Fragment createFragment() {
		return createMetarPage();
	}

	public NotificationListFragment createMetarPage() {
		return new NotificationListFragment();
	}
}
