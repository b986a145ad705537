/*
 * Stand-in for the Dropbox SDK v1 (com.dropbox.client2), whose storage service can't be had here:
 * the app's key and secret, not checked.
 */
package com.dropbox.client2.session;

public class AppKeyPair {

	public AppKeyPair(String key, String secret) {
	}
}
