/*
 * Stand-in for the Dropbox SDK v1 (com.dropbox.client2), whose sign-in service can't be had here:
 * the access token of a signed-in session, which the app keeps to stay signed in.
 */
package com.dropbox.client2.session;

public class AccessTokenPair {

	public final String key;
	public final String secret;

	public AccessTokenPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
