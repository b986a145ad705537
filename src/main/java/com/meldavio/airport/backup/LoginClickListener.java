/*
 * Login button handler that starts Dropbox authentication. BackupFragment.onResume finishes it and
 * stores the token.
 */
package com.meldavio.airport.backup;

import android.view.View;

import com.dropbox.client2.android.AndroidAuthSession;

class LoginClickListener implements View.OnClickListener {
	final BackupFragment fragment;

	LoginClickListener(BackupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		((AndroidAuthSession)fragment.dropboxApi.getSession()).startAuthentication(fragment.getActivity());
	}
}
