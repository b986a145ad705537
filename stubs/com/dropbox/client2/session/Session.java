/*
 * Stand-in for the Dropbox SDK v1 (com.dropbox.client2), whose storage service can't be had here:
 * a session is linked once sign-in has finished. getAppFolder is the stand-in's own member: the
 * local directory that stands for the app's folder in the storage, or null before sign-in.
 */
package com.dropbox.client2.session;

import java.io.File;

public interface Session {

	enum AccessType { APP_FOLDER }

	boolean isLinked();

	File getAppFolder();
}
