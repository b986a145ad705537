/*
 * Forwards Dropbox upload progress to its UploadTask as the bytes sent so far; the total is
 * ignored.
 */
package com.meldavio.airport.backup;

import com.dropbox.client2.ProgressListener;

class UploadProgressListener extends ProgressListener {

	final UploadTask task;

	UploadProgressListener(UploadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onProgress(long bytes, long total) {
		task.updateProgress(bytes);
	}
	
}
