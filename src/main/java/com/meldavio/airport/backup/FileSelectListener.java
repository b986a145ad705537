/*
 * Handles a tap in the backup chooser. which indexes the same list the rows were built from, so
 * that entry's file name goes to the restore confirmation dialog.
 */
package com.meldavio.airport.backup;

import android.content.DialogInterface;

import com.dropbox.client2.DropboxAPI;

import java.util.List;

class FileSelectListener implements DialogInterface.OnClickListener {

	final RestoreListCallback callback;
	final List files;

	FileSelectListener(RestoreListCallback callback, List files) {
		this.callback = callback;
		this.files = files;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.restoreListener.fragment.showRestoreConfirmDialog(((DropboxAPI.Entry)files.get(which)).fileName());
		dialog.dismiss();
	}
	
}
