/*
 * Forwards Dropbox download progress to its DownloadTask as the bytes received so far; the total
 * is ignored.
 */
package com.meldavio.airport.backup;

import com.dropbox.client2.ProgressListener;

class DownloadProgressListener extends ProgressListener {
	final DownloadTask task;

	DownloadProgressListener(DownloadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onProgress(long position, long total) { //download
		task.updateProgress(position);
	}
}
