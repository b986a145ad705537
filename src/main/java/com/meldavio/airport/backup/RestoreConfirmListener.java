/*
 * Confirms a restore by starting a DownloadTask that fetches the chosen file from /db and writes
 * it over the fragment's database path. It then closes the dialog.
 */
package com.meldavio.airport.backup;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
	
	final BackupFragment fragment;
	final String backupPath;

	RestoreConfirmListener(BackupFragment fragment, String fileName) {
		this.fragment = fragment;
		this.backupPath = fileName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DownloadTask(fragment.dropboxApi, fragment.getActivity()).execute(
				backupPath, fragment.databasePath);
		dialog.dismiss();
	}
	
}
