package com.meldavio.airport;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.meldavio.greatcircle.R;

/**
 * The preferences the app reads, kept in the file AirportHelper reads them from.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

    @SuppressWarnings( "deprecation" )
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        getPreferenceManager().setSharedPreferencesName( "com.meldavio.airport_preferences" );
        addPreferencesFromResource( R.xml.preferences );
    }
}
