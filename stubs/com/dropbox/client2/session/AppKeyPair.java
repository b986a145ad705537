/*
 * Stand-in for the Dropbox SDK v1 (com.dropbox.client2), whose storage service can't be had here:
 * the app's key and secret, kept and not checked.
 */
package com.dropbox.client2.session;

public class AppKeyPair {

	public final String key;
	public final String secret;

	public AppKeyPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
