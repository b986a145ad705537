/*
 * Implements FragmentFactory by returning a newly built BackupFragment on every createFragment
 * call, so each request gets a fresh page instance.
 */
package com.meldavio.airport;

import android.support.v4.app.Fragment;

import com.meldavio.airport.backup.BackupFragment;
import com.meldavio.airport.ui.FragmentFactory;

class OptionsPageFactory implements FragmentFactory {

	final MainActivity activity;

	OptionsPageFactory(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Fragment createFragment() {
		return createOptionsPage();
	}

	public BackupFragment createOptionsPage() {
		return new BackupFragment();
	}
}
