/*
 * Stand-in for the Dropbox SDK v1 (com.dropbox.client2), whose storage service can't be had here:
 * the failure every call of the stand-in DropboxAPI throws (unlinked session, missing path, a
 * listing over its file limit, I/O).
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}

	public DropboxException(Throwable cause) {
		super(cause);
	}
}
