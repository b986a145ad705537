/*
 * Stand-in for the Dropbox SDK v1 (com.dropbox.client2), whose sign-in service can't be had here:
 * signing in makes the app folder, <files dir>/dropbox, records it as the static
 * AuthActivity.result and passes through AuthActivity; finishing links this session to that folder.
 * Its access token names the folder, and a session made with that token is linked to it.
 */
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.io.File;

public class AndroidAuthSession implements Session {

	private File appFolder;

	public AndroidAuthSession(AppKeyPair appKeyPair, Session.AccessType type) {
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, Session.AccessType type, AccessTokenPair accessTokenPair) {
		appFolder = new File(accessTokenPair.key);
	}

	public void startAuthentication(Context context) {
		AuthActivity.result = new File(context.getFilesDir(), "dropbox");
		AuthActivity.result.mkdirs();
		context.startActivity(new Intent(context, AuthActivity.class));
	}

	public boolean authenticationSuccessful() {
		return AuthActivity.result != null;
	}

	/** Returns the user id, here the app folder's path. */
	public String finishAuthentication() throws IllegalStateException {
		if (AuthActivity.result == null) {
			throw new IllegalStateException("No authentication result");
		}
		appFolder = AuthActivity.result;
		return appFolder.getPath();
	}

	/** The token of the linked session: the app folder's path and name. */
	public AccessTokenPair getAccessTokenPair() {
		return new AccessTokenPair(appFolder.getPath(), appFolder.getName());
	}

	@Override
	public boolean isLinked() {
		return appFolder != null;
	}

	@Override
	public File getAppFolder() {
		return appFolder;
	}
}
