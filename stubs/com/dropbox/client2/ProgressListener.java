/*
 * Stand-in for the Dropbox SDK v1 (com.dropbox.client2), whose storage service can't be had here:
 * told of the bytes moved so far by the stand-in DropboxAPI's putFile and getFile.
 */
package com.dropbox.client2;

public abstract class ProgressListener {

	public abstract void onProgress(long bytes, long total);
}
