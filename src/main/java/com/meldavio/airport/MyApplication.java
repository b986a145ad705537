package com.meldavio.airport;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meldavio.airport.db.AirportDatabaseHelper;

/**
 * Holds the one shared handle of airport.db. It is opened by initialize, not in onCreate, because
 * on the first start the file exists only after the splash has installed it.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private static SQLiteDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Opens the database once; later calls keep the handle already handed out.
     */
    public static synchronized void initialize( Context context ) {
        if ( database == null ) {
            database = new AirportDatabaseHelper( context.getApplicationContext() ).openDatabase();
        }
    }

    public static boolean isInitialized() {
        return database != null;
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public String getDatabaseFilePath() {
        return new AirportDatabaseHelper( this ).getDatabasePath();
    }
}
