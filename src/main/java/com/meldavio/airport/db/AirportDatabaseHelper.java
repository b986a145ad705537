/*
 * Builds the path to airport.db under the app's files directory, in a folder named by the
 * package_name string resource, and opens that file read-write. Because no create flag is passed,
 * the file must already exist.
 */
package com.meldavio.airport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meldavio.greatcircle.R;

public class AirportDatabaseHelper {

    private Context context;

    public AirportDatabaseHelper( Context context ) {
        this.context = context;
    }

    public String getDatabasePath() {
        return getDatabaseDirectory(context) + "airport.db";
    }

    public SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openDatabase(getDatabaseDirectory(context) + "airport.db", null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * For a package_name of "p", the result is "<filesDir>/p/databases/".
     */
    public static String getDatabaseDirectory( Context context ) {
        String packageName = context.getString(R.string.package_name);
        return context.getFilesDir().getPath() + "/" + packageName + "/databases/";
    }
}
