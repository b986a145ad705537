/*
 * Turns the listed backup entries into a chooser dialog, or into a short error toast when the list
 * is null or empty. Rows keep the entries' order, so the row index FileSelectListener receives
 * picks the matching entry.
 */
package com.meldavio.airport.backup;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.meldavio.greatcircle.R;
import com.dropbox.client2.DropboxAPI;

import java.util.ArrayList;
import java.util.List;

class RestoreListCallback implements ListResultCallback {

	final RestoreClickListener restoreListener;
	
	RestoreListCallback(RestoreClickListener restoreListener) {
		this.restoreListener = restoreListener;
	}
	
	@Override
	public void onFilesListed(List files) {
		if (files == null || files.size() == 0) {
			Toast.makeText(restoreListener.activity, R.string.error_no_backuped_files, Toast.LENGTH_SHORT).show();
		} else {
			// The rows show names only, and the full entries go separately to FileSelectListener.
			List fileNames = new ArrayList(files.size());
			for (DropboxAPI.Entry file: (List<DropboxAPI.Entry>)files) {
				fileNames.add(file.fileName());
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(restoreListener.activity);
			builder.setTitle("Select File To Restore");

			final ListAdapter adapter = new ArrayAdapter(restoreListener.activity, android.R.layout.simple_list_item_1, android.R.id.text1, fileNames);	
			builder.setAdapter(adapter, new FileSelectListener(this, files));
			AlertDialog alert = builder.create();
			alert.show();
		}		
	}
}
