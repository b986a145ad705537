package com.meldavio.airport.backup;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.MyApplication;
import com.meldavio.greatcircle.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

/**
 * Shows either the Dropbox login layout or the backup/restore layout, never both, depending on
 * whether the session is linked.
 */
public class BackupFragment extends SherlockFragment {

	/**
	 * With APP_FOLDER access, paths such as "/db" are resolved inside the app's own Dropbox
	 * folder.
	 */
	private final static Session.AccessType accessType = Session.AccessType.APP_FOLDER;

	/**
	 * Resolved once when the fragment is created. Uploads read this file and restores overwrite
	 * it.
	 */
	final String databasePath  = MyApplication.getInstance().getDatabaseFilePath();
	
	DropboxAPI dropboxApi;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.backup, container, false);

		// We create a new AuthSession so that we can use the Dropbox API.
		AppKeyPair appKeys = new AppKeyPair("YOUR_APP_KEY", "YOUR_APP_SECRET");

		// A new session is made each time the view is created, linked with the access token kept
		// from the last sign-in. Listeners read dropboxApi through the fragment, so they always see
		// the current one.
		String tokenKey = AirportHelper.getPrefString(getActivity(), "pref_dropbox_key", null);
		AndroidAuthSession session = tokenKey == null ? new AndroidAuthSession(appKeys, accessType)
				: new AndroidAuthSession(appKeys, accessType, new AccessTokenPair(tokenKey, AirportHelper.getPrefString(getActivity(), "pref_dropbox_secret", null)));
		dropboxApi = new DropboxAPI(session);
		
		//1. attach listener to Dropbox login button
		Button dropboxLoginButton = (Button) view.findViewById(R.id.dropbox_login_button);
		dropboxLoginButton.setOnClickListener(new LoginClickListener(this));

		FragmentActivity activity = getActivity();
		//2. attach listener to Backup button
		Button dropboxBackupButton = (Button) view.findViewById(R.id.dropbox_backup_button);
		dropboxBackupButton.setOnClickListener(new BackupClickListener(this, activity));
		//3. attach listener to Restore button
		Button dropboxRestoreButton = (Button) view.findViewById(R.id.dropbox_restore_button);
		dropboxRestoreButton.setOnClickListener(new RestoreClickListener(this, activity));
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the Dropbox login started by LoginClickListener resumes this fragment,
		// and the login is completed here.
		if(((AndroidAuthSession)dropboxApi.getSession()).authenticationSuccessful()) { //after login
			try {
				((AndroidAuthSession)dropboxApi.getSession()).finishAuthentication(); //finish auth process and get user credentials
				AccessTokenPair tokens = ((AndroidAuthSession)dropboxApi.getSession()).getAccessTokenPair();
				AirportHelper.setPrefString(getActivity(), "pref_dropbox_key", tokens.key);
				AirportHelper.setPrefString(getActivity(), "pref_dropbox_secret", tokens.secret);
				setBackupLayoutVisible(true);
			} catch (IllegalStateException e) {
				Log.i("DbAuthLog", "Error authenticating", e);
			}
		} 
		// Runs after either branch. If finishing fails and the session is not linked, the login
		// layout stays shown.
		setBackupLayoutVisible(((AndroidAuthSession)dropboxApi.getSession()).isLinked());
	}

	/**
	 * fileName holds the backup's file name under "/db", which DownloadTask reads.
	 */
	void showRestoreConfirmDialog(String fileName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.db_file_restoration);
		builder.setMessage(R.string.restore_overwrite_current_db);
		builder.setPositiveButton(R.string.yes, new RestoreConfirmListener(this, fileName));
		builder.setNegativeButton(R.string.no, new CancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * True shows backup/restore and hides login; false does the reverse. getView() must exist, so
	 * only call this after onCreateView.
	 */
	private void setBackupLayoutVisible(boolean backupLayoutVisible) {
		getView().findViewById(R.id.dropbox_login_layout).setVisibility(backupLayoutVisible ? View.GONE : View.VISIBLE);
		getView().findViewById(R.id.dropbox_backup_restore_layout).setVisibility(!backupLayoutVisible ? View.GONE : View.VISIBLE);
	}
	
	
}
