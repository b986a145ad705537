/*
 * Handles the backup button. If the fragment's Dropbox session is not linked, it shows a short
 * error toast. Otherwise it starts an UploadTask on the fragment's database file.
 */
package com.meldavio.airport.backup;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.meldavio.greatcircle.R;
import com.dropbox.client2.android.AndroidAuthSession;

class BackupClickListener implements View.OnClickListener {
	final BackupFragment fragment; 
	final Activity activity;

	BackupClickListener(BackupFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The cast holds because BackupFragment always builds dropboxApi on an AndroidAuthSession.
		if(!((AndroidAuthSession)fragment.dropboxApi.getSession()).isLinked()) {
			Toast.makeText(activity, R.string.error_not_logged_in, Toast.LENGTH_SHORT).show();
		} else {				
			new UploadTask(fragment.dropboxApi, activity).execute(fragment.databasePath); //-> onPostExecute()
		}
	}
}
