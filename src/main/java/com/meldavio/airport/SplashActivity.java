package com.meldavio.airport;

import android.app.Activity;
import android.os.Bundle;

import com.meldavio.airport.db.DatabaseUpgradeTask;

/**
 * Installs or upgrades the airport database, then opens the main screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        new DatabaseUpgradeTask( this, new SplashToMainListener( this ) ).execute();
    }
}
