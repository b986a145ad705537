/*
 * Stand-in for the Dropbox SDK v1 (com.dropbox.client2), whose sign-in service can't be had here:
 * the sign-in screen, with no UI. AndroidAuthSession.startAuthentication has already recorded the
 * static result; this activity only finishes, so the host pauses and resumes as after a real
 * sign-in.
 */
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

public class AuthActivity extends Activity {

	/** The app folder of the last sign-in, or null when none was made. */
	public static File result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
