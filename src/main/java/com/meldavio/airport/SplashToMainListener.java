/*
 * When the database upgrade reports that it has finished, initializes the application with the
 * splash activity as context, and only then starts MainActivity.
 */
package com.meldavio.airport;

import android.content.Intent;

import com.meldavio.airport.db.DatabaseUpgradeListener;

class SplashToMainListener implements DatabaseUpgradeListener {

    final SplashActivity activity;

    SplashToMainListener( final SplashActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        MyApplication.initialize( activity );
        Intent mainIntent = new Intent( activity, MainActivity.class );
        activity.startActivity( mainIntent );
    }
}
