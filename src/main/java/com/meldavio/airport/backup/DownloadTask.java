/*
 * Restores a backup. On a background thread it reads the remote file's size, downloads /db/<name>
 * fully into memory, then writes it over the local path. Progress goes from
 * DownloadProgressListener through updateProgress and publishProgress to onProgressUpdate, which
 * shows kilobytes on the ProgressDialog that onPreExecute must create first. Back on the UI thread
 * it toasts success only when the write completed, dismisses the dialog, and starts a
 * DatabaseUpgradeTask in either case.
 */
package com.meldavio.airport.backup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.meldavio.airport.db.DatabaseUpgradeTask;
import com.meldavio.greatcircle.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadTask extends AsyncTask<String, Long, Boolean> {

	DropboxAPI dropboxApi;

	/**
	 * Set before getFile starts, so every progress update can use it as the maximum.
	 */
	Long fileSize; //remote file size
	Activity activity;
	ProgressDialog progressDialog;

	public DownloadTask(DropboxAPI apiClient, Activity activity) {
		this.dropboxApi = apiClient;
		this.activity = activity;
	}

	/**
	 * params[0] is the file name under /db and params[1] is the local save path. Returns false
	 * after logging a Dropbox or I/O failure.
	 */
	protected Boolean doInBackground(String... params) {
		String fileName = params[0];
		String saveLocation = params[1];

		FileOutputStream outputStream = null;
		try {
			//GET THE SIZE OF THE FILE TO BE DOWNLOADED
			fileSize = dropboxApi.metadata("/db/" + fileName, 1, null, false, null).bytes;

			// fetched whole before the local file is opened, so a failed fetch leaves it as it was
			ByteArrayOutputStream downloaded = new ByteArrayOutputStream();
			dropboxApi.getFile("/db/" + fileName, //String path
					null, //String rev
					downloaded, //OutputStream target, 
					new DownloadProgressListener(this)); //ProgressListener listener
			outputStream = new FileOutputStream(saveLocation); //file to save; target
			try {
				downloaded.writeTo(outputStream);
			} finally {
				outputStream.close();
			}
			return true;
		} catch (DropboxException e) {
			Log.i(getClass().getCanonicalName(), "Unable to process the task. ", e);
		} catch (IOException e) {
			Log.i(getClass().getCanonicalName(), "Unable to process the task. ", e);
		}
		return false;		
	}

	// lets the progress listener publish progress from outside the task
	void updateProgress(long bytes) {
		publishProgress(bytes);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity); //Context
		progressDialog.setMessage(activity.getString(R.string.downloading));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The two placeholders receive the current and maximum values, which onProgressUpdate
			// has already scaled to kilobytes.
			progressDialog.setProgressNumberFormat("%1dkB/%2dkB");
		} 
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		// Example: a 2,500,000-byte file gives a maximum of 2441 kB, and 1,000,000 bytes received
		// shows as 976 kB, because integer division drops the remainder.
		progressDialog.setMax(fileSize.intValue()/1024);
		progressDialog.setProgress(values[0].intValue()/1024);	
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			Toast.makeText(activity, R.string.db_successfully_restored, Toast.LENGTH_SHORT).show();
		}
		progressDialog.dismiss();
		new DatabaseUpgradeTask(activity, null).execute();
	}
}
