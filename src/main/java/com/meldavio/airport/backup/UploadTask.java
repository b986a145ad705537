/*
 * Backs up the local database by streaming it to Dropbox under /db with a timestamped name.
 * Progress goes from UploadProgressListener through updateProgress to onProgressUpdate, shown in
 * kilobytes on the dialog that onPreExecute creates. Afterward it toasts success only when putFile
 * returned, and always dismisses the dialog.
 */
package com.meldavio.airport.backup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.meldavio.greatcircle.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UploadTask extends AsyncTask<String, Long, Boolean> {

	DropboxAPI dropboxApi;
	
	Long fileSize; //local file size
	Activity activity;
	ProgressDialog progressDialog;

	public UploadTask(DropboxAPI apiClient, Activity activity) {
		this.dropboxApi = apiClient;
		this.activity = activity;
	}

	protected Boolean doInBackground(String... paths) {
		try {
			String sourcePath = paths[0]; //local database file path
			
			File source = new File(sourcePath);
			// Read before uploading so that progress has a maximum. A missing file gives 0 here,
			// and the open below then throws an IOException, which is caught.
			fileSize = source.length();
			
			FileInputStream inputStream = null; //file to copy; source
			
			try {
				inputStream = new FileInputStream(source);

				// Locale.US keeps the digits ASCII; the pattern yields names like
				// ad_yyyyMMdd_HHmmss.db, one per second.
				String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
				String targetPath = "/db/ad_"+timestamp+".db";//backups are kept in the "db" folder
				DropboxAPI.Entry entry = dropboxApi.putFile(targetPath, inputStream, source.length(), 
						null, new UploadProgressListener(this));		

				Log.i(getClass().getCanonicalName(), "The uploaded file's rev is: " + entry.rev);
				return true;
			} finally {
				// inputStream is null if the open failed, and then there is nothing to close.
				if(inputStream != null)
					inputStream.close();
			}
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
		progressDialog.setMessage(activity.getString(R.string.uploading));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			progressDialog.setProgressNumberFormat("%1dkB/%2dkB");
		} 
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		// Uses the same kilobyte scaling as the download, so a 1,048,576-byte file shows a maximum
		// of 1024.
		progressDialog.setMax(fileSize.intValue()/1024);
		progressDialog.setProgress(values[0].intValue()/1024);	
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			Toast.makeText(activity, R.string.db_successfully_backuped, Toast.LENGTH_SHORT).show();
		}
		progressDialog.dismiss();
	}
}
