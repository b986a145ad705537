/*
 * Restore button handler. It starts a ListFilesTask whose RestoreListCallback later uses this
 * listener's fragment and activity to show the file choices.
 */
package com.meldavio.airport.backup;

import android.app.Activity;
import android.view.View;

class RestoreClickListener implements View.OnClickListener {
	final BackupFragment fragment;
	final Activity activity;

	RestoreClickListener(BackupFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new ListFilesTask(fragment.dropboxApi, new RestoreListCallback(this)).execute();
	}
}
