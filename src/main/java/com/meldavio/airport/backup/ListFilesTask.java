/*
 * Lists Dropbox backups off the UI thread and delivers them to a ListResultCallback on the UI
 * thread. It lists the root, and lists /db only if an entry with exactly that path exists. If
 * there is no such entry, or on a Dropbox error, the result is null.
 */
package com.meldavio.airport.backup;

import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.util.List;

public class ListFilesTask extends AsyncTask<Void, Void, List> {

	DropboxAPI dropboxApi;
	ListResultCallback callback;

	public ListFilesTask(DropboxAPI apiClient, ListResultCallback callback) {
		this.dropboxApi = apiClient;
		this.callback = callback;
	}

	protected List listBackupFiles(Void... params) {
		List contents = null;
		try {
			//list files in top-level directory (non-recursive)
			contents = dropboxApi.metadata("/", 1000, null, true,  null).contents;
			//find if DB dir exists
			boolean found = false;
			// The break keeps the first match, because found is reassigned for each entry and a
			// later non-matching entry would reset it.
			for(final DropboxAPI.Entry content : (List<DropboxAPI.Entry>)contents) {
				found = content.path.equals("/db");
				if(found) break;
			}
			if (found) {
				contents = dropboxApi.metadata("/db", 1000, null, true,  null).contents;
			} else {
				contents = null; 
			}
		} catch (DropboxException e) {
			Log.i(getClass().getCanonicalName(), "Unable to process the task. ", e);
			contents = null;
		}
		
		return contents;
	}

	@Override
	protected List doInBackground(Void ... params) {
		return listBackupFiles(params);
	}

	@Override
	protected void onPostExecute(List result) {
		super.onPostExecute(result);
		callback.onFilesListed(result);
	}
}
