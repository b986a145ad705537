/*
 * Brings the airport SQLite database up to schema version 107 on a background thread while a
 * progress dialog is shown. The background step first writes a fresh database file from a zipped
 * asset when the file is missing, cannot be opened, or stores a version below 104. It then opens
 * that file read-write and applies version steps 105 to 107 inside one transaction. Each step
 * changes rows or tables and then records its own version, so the loop resumes from whatever
 * version the file already holds. On completion the dialog is dismissed and the listener is
 * called, whatever the boolean result was.
 */
package com.meldavio.airport.db;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;

import com.meldavio.greatcircle.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

/**
 * A result of true means the copy (when one was needed) and every migration step succeeded. The
 * result reaches notifyFinished, but it does not decide whether the listener runs.
 */
public class DatabaseUpgradeTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = "com.meldavio.airport.db.DatabaseUpgradeTask";
	
	/**
	 * Used as the Context for the database directory, asset access, the progress dialog and its
	 * message string.
	 */
	private Activity activity;
	
	private ProgressDialog progressDialog;

	/**
	 * May be null; in that case completion only logs and dismisses the dialog.
	 */
	private DatabaseUpgradeListener listener;
	
	public DatabaseUpgradeTask(Activity activity, DatabaseUpgradeListener listener) {
		super();
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// Stays false when the asset copy fails, so no database handle is opened and no migrations
		// run.
		Boolean result = false;
		
        if (copyDatabaseIfNeeded()) {
			// The directory string is joined to the file name by plain concatenation, so it has to
			// end with a separator; getDatabaseVersion and upgradeTo107 build their paths the same
			// way.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(AirportDatabaseHelper.getDatabaseDirectory(activity) + "airport.db", null, SQLiteDatabase.OPEN_READWRITE);
			// The finally block closes this handle even when a migration step throws.
			try {
				result = runMigrations(db);
			} finally {
				db.close();
			}
		}

		return result;
	}
	  
	@Override
	protected void onPreExecute() {
		Log.i(TAG, "Database upgrade starting ...");
		// Runs on the UI thread before doInBackground, so the dialog is up for the whole copy and
		// migration; notifyFinished dismisses this same instance.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.database_inicialization));
		progressDialog.setIndeterminate(false);
		progressDialog.show();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Called on the UI thread only after doInBackground has returned a value.
		notifyFinished(result);
	}
	

	/**
	 * The result is not inspected: the dialog is dismissed and the listener notified for success
	 * and failure alike.
	 */
	protected void notifyFinished(Boolean result) {
		Log.i(TAG, "Database upgrade finished ...");
		progressDialog.dismiss();

		if (listener != null) {
			listener.onFinished();
		}
	}

    private boolean copyDatabaseIfNeeded() {
        boolean result = true;

        // The version is -1 when there is no openable file. For example, 103 causes a delete and
        // fresh copy; 104 keeps the file, and the migrations then start at 105; -1 copies without
        // deleting.
        int version = getDatabaseVersion();
        Log.i(TAG, "Current DB version: " + version);
		if (version < 104) {
			try {
				// Skipped for -1 because deleteFile throws when there is no file to remove; an
				// existing but unopenable file is overwritten by the copy's FileOutputStream
				// instead.
				if (version != -1) {
					// an existing old file is replaced
					deleteFile(AirportDatabaseHelper.getDatabaseDirectory(activity), "airport.db");
				}

				// copying new db file
				long time = System.currentTimeMillis();
				Log.i(TAG, "Database copying...");
				copyAssetZip(activity,
							 AirportDatabaseHelper.getDatabaseDirectory(activity),
							 "airport.db.zip", "airport.db");

				Log.i(TAG, "Database copied in " + (System.currentTimeMillis() - time) + " ms");
			} catch (IOException e) {
				Log.e(TAG, "Problem with DB copying", e);
                // A false result makes doInBackground skip opening and migrating the database.
                result = false;
			}
		}
        return result;
    }

    /**
     * The directory must end with a separator, since it is concatenated directly with filename.
     * File.delete also returns false for a missing file, so calling this for a file that does not
     * exist throws.
     */
    public static void deleteFile(String directory, String filename) throws IOException {
        File file = new File(directory + filename);
        if ( ! file.delete()) {
            throw new IOException("Unable to delete file " + file.getAbsolutePath());
        }
    }

    /**
     * Extracts only the first entry of the asset archive into directory plus filename, replacing
     * any existing file there; the entry's own name inside the archive is ignored.
     */
    public static void copyAssetZip(Context context, String directory, String assetZip, String filename) throws IOException {
        File dirs = new File(directory);
        if (!dirs.exists()) {
            // A failed mkdirs is not reported here; if the directory is still missing, the
            // FileOutputStream below throws an IOException instead.
            if (dirs.mkdirs()) {
                Log.i(TAG, "Directories: " + directory + " created");
            }
        }

        InputStream in = context.getAssets().open(assetZip);
        ZipInputStream zis = new ZipInputStream(in);
        // only the first entry of the archive is extracted
        zis.getNextEntry();

            String outFilename = directory + filename;
            OutputStream out = new FileOutputStream(outFilename);

            byte[] buf = new byte[8092];
            int len;
            // ZipInputStream.read returns -1 at the end of the current entry, which ends the loop,
            // so bytes from any later entries are never read; the buffer size only sets the chunk
            // length.
            while ((len = zis.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            zis.close();
    }

	/**
	 * Reads the version from the file again instead of reusing the one from copyDatabaseIfNeeded,
	 * because a freshly copied file carries the bundled database's own version.
	 */
	private boolean runMigrations(SQLiteDatabase db) {
		int currentVersion = getDatabaseVersion();

		boolean success = true;

		// At version 107 or higher nothing is touched and true is returned.
		if (currentVersion < 107) {
			db.beginTransaction();

			// Versions that have no case act as no-ops and leave success true. Starting from 104,
			// the loop runs 105, 106 and 107; starting from 106, it runs only 107.
			for (int i = currentVersion + 1; i <= 107; i++) {
				switch (i) {
					case 105:
						success = upgradeTo105(db);
						break;
					case 106:
						success = upgradeTo106(db);
						break;
					case 107:
						success = upgradeTo107(db);
						break;
				}
				// Stops at the first step that returns false; later steps build on the tables and
				// rows of the earlier ones.
				if (!success) {
					break;
				}
			}
			// Without setTransactionSuccessful, endTransaction rolls back every change made in
			// this run, so a failed step leaves the file as it was before the loop.
			if (success) {
				db.setTransactionSuccessful();
			}
			db.endTransaction();
			db.close();
		}

		return success;
	}

	/**
	 * Uses a separate read-only handle and returns the stored SQLite user version. It returns -1
	 * both when the file is absent and when SQLite cannot open it.
	 */
	private int getDatabaseVersion() {
		int currentVersion = -1;
		File file = new File(AirportDatabaseHelper.getDatabaseDirectory(activity) + "airport.db");
		if (file.exists()) {
			SQLiteDatabase db;
			try {
				db = SQLiteDatabase.openDatabase(AirportDatabaseHelper.getDatabaseDirectory(activity) + "airport.db", null, SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
				Log.w(TAG, "Unable to open (even it exists) db file to check the version.");
				return currentVersion;
			}
			currentVersion = db.getVersion();
			db.close();
		}
		return currentVersion;
	}

	/**
	 * Sets IATA codes on six airports found by ICAO code, then inserts new airport rows, each with
	 * country id 204. Every insert looks up its timezone id with a subquery on the timezone name,
	 * so a name missing from that table stores NULL. The method always returns true; a failing
	 * statement shows up as an exception from execSQL, not as false.
	 */
	private boolean upgradeTo105(SQLiteDatabase db) {
		db.execSQL("update airport set iata='BTW' where icao='WAOC';");
		db.execSQL("update airport set iata='LSX' where icao='WITL';");
		db.execSQL("update airport set iata='NPO' where icao='WIOG';");
		db.execSQL("update airport set iata='AEG' where icao='WIME';");
		db.execSQL("update airport set iata='SQR' where icao='WAWS';");
		db.execSQL("update airport set iata='TSY' where icao='WICM';");

		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) " +
				"VALUES ('Amahai Airport','Maluku',204,'AHI','WAPA',9,-3.346796,128.925977," +
				" (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Anggi Airport','Anggi',204,'AGD','',7054,-1.383333,133.86667, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Apalapsili Airport','Apalapsili',204,'AAS','',3000,-3.916667,139.25, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Arso Airport','Arso',204,'ARJ','',150,-3.916667,139.25, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Gunung Batin Airport','Astraketra',204,'AKQ','WIAG',87,-4.616667 ,105.23333, (select _id from timezone where name='Asia/Jakarta'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Haliwen Airport','Atambua',204,'ABU','WATA',2838,-9.133333,124.88333, (select _id from timezone where name='Asia/Makassar'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Atauro Airport','Atauro',204,'AUT','WPAT',82,-8.216667,125.583336, (select _id from timezone where name='Asia/Dili'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Ayawasi Airport','Ayawasi',204,'AYW','',1800,-1.2,132.5, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Bade Airport','Bade',204,'BXD','WAKE',50,-7.166667,139.5, (select _id from timezone where name='Pacific/Port_Moresby'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Bajawa Soa Airport','Bajawa',204,'BJW','WATB',4326,-8.766667,120.98333, (select _id from timezone where name='Asia/Makassar'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Banaina Airport','Banaina',204,'NAF','',60,2.75,117.05, (select _id from timezone where name='Asia/Makassar'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Batom Airport','Batom',204,'BXM','',0,-2.28323,139.6, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Baucau Airport','Baucau',204,'BCH','WPEC',1777,-8.481480,126.397102, (select _id from timezone where name='Asia/Dili'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Benjina Airport','Benjina',204,'BJK','WAPK',82,-6.066098,134.273884, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Bintuni Airport','Bintuni',204,'NTI','',39,-2.333333,133.25, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Bolaang Airport','Bolaang',204,'BJG','',344,-0.960577,122.111952, (select _id from timezone where name='Asia/Makassar'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Bontang Airport','Bontang',204,'BXT','WALC',49,0.121661,117.476572, (select _id from timezone where name='Asia/Makassar'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Bunyu Airport','Bunyu',204,'BYQ','WALV',118,3.455758,117.86704, (select _id from timezone where name='Asia/Makassar'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Pogogul Airport','Buol',204,'UDL','WAMQ',245,1.104722,121.415275, (select _id from timezone where name='Asia/Makassar'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Ngloram Airport','Cepu',204,'CPF','WRSC',80,-7.183359,111.533186, (select _id from timezone where name='Asia/Jakarta'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Dabra Airport','Dabra',204,'DRH','',659,-2.800016,138.316677, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Enarotali Airport','Enarotali',204,'EWI','WABT',6122,-3.925914,136.377836, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Ewer Airport','Ewer',204,'EWE','',10,-5.483381,138.06667, (select _id from timezone where name='Pacific/Port_Moresby'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Gag Island Airport','Gag Island',204,'GAV','',0,-0.400152,129.893475, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Galela Airport','Galela',204,'GLX','',-1,1.833333,127.833336, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Gebe Airport','Gebe',204,'GEB','WAMJ',125,-0.078421,129.457369, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Illaga Airport','Illaga',204,'ILA','',-1,-3.833333,137.58333, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Ilu Airport','Ilu',204,'IUL','',-1,-3.733333,138.16667, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Inanwatan Airport','Inanwatan',204,'INX','WASI',3,-2.1333,132.1667, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Kambuaya Airport','Kambuaya',204,'KBX','',888,-1.0 ,132.25, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Kamur Airport\u00A0','Kamur',204,'KCD','',-1,-6.19999980927,138.716995239, (select _id from timezone where name='Pacific/Port_Moresby'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Karimunjawa Airport\u00A0','Karimunjawa',204,'KWB','',-1,-5.800831,110.47843, (select _id from timezone where name='Asia/Jakarta'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Karubaga Airport\u00A0','Karubaga',204,'KBF','',-1,-3.716667,138.45, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Kau Airport\u00A0','Kau',204,'KAZ','WAMK',-1,1.16666996479,127.883003235, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Kebar Airport\u00A0','Kebar',204,'KEQ','WASE',-1,-0.637100994587,133.128005981, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Kelila Airport\u00A0','Kelila',204,'LLN','',-1,-3.75,138.66667, (select _id from timezone where name='Asia/Jayapura'))");
		db.execSQL("INSERT INTO AIRPORT (name, city, country, iata, icao, altitude, latitude, longitude, timezone) VALUES ('Keluang Airport\u00A0','Keluang',204,'KLQ','WMAP',150,2.040742,103.307118, (select _id from timezone where name='Asia/Kuala_Lumpur'))");

		// The version is recorded only after all statements have run, inside the caller's
		// transaction.
		db.setVersion(105);
		return true;
	}

	/**
	 * These plain CREATE TABLE statements throw if a table already exists. The step relies on
	 * runMigrations calling it only while the stored version is below 106.
	 */
	private boolean upgradeTo106(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE MS_ROUTE (_id INTEGER PRIMARY KEY, name TEXT);");
		db.execSQL("CREATE TABLE MS_ROUTE_DETAIL (_id INTEGER PRIMARY KEY, ms_route_id INTEGER, airport_id INTEGER, ord INTEGER);");

		db.execSQL("CREATE TABLE NOTIFICATION_METAR (_id INTEGER PRIMARY KEY, enabled INTEGER, station_id TEXT, flight_category INTEGER, wind INTEGER, sky_cover INTEGER, sky_base_agl INTEGER, visibility REAL, visibility_unit INTEGER );");

		// Removes every AIRPORT_INFO row; this step does not refill the table.
		db.execSQL("DELETE FROM AIRPORT_INFO;");

		db.setVersion(106);
		return true;
	}

	/**
	 * Extracts a second bundled database, copies its runway and frequency rows into new tables of
	 * the main database, and then deletes the extracted file. An IOException at either file
	 * operation returns false, and runMigrations then rolls back the whole run.
	 */
	private boolean upgradeTo107(SQLiteDatabase db) {
		// first copy airport info part
		try {
			copyAssetZip(activity,
					AirportDatabaseHelper.getDatabaseDirectory(activity),
					"airport_info.db.zip", "airport_info.db");
		} catch (IOException e) {
			Log.e(TAG, "Problem with DB copying", e);
			return false;
		}

		// Opened read-only and outside the main transaction; it is closed before its file is
		// deleted.
		SQLiteDatabase dbFrom = SQLiteDatabase.openDatabase(AirportDatabaseHelper.getDatabaseDirectory(activity) + "airport_info.db", null, SQLiteDatabase.OPEN_READONLY);

		// change runway structure
		db.execSQL("CREATE TABLE RUNWAY (_id INTEGER PRIMARY KEY, airport_id INTEGER, length INTEGER, width INTEGER, surface TEXT, lighted INTEGER, le_ident TEXT, le_latitude REAL, le_longitude REAL, le_heading REAL, le_threshold INTEGER, he_ident TEXT, he_latitude REAL, he_longitude REAL, he_heading REAL, he_threshold INTEGER);");

		// copy runways
		Cursor cursor = dbFrom.query("runway", new String[]{
				"airport_id", "length", "width", "surface", "lighted",
				"le_ident", "le_latitude", "le_longitude", "le_heading", "le_threshold",
				"he_ident", "he_latitude", "he_longitude", "he_heading", "he_threshold",
		}, null, null, null, null, null);
		// A single ContentValues is reused for every row; clearing it first keeps one row's values
		// out of the next insert.
		ContentValues values = new ContentValues();
		while (cursor.moveToNext()) {
			values.clear();
			values.put("airport_id", cursor.getInt(0));
			// The isNull checks keep SQL NULL as NULL, because getInt and getDouble would
			// otherwise return 0. airport_id is copied without such a check.
			values.put("length", cursor.isNull(1)?null:cursor.getInt(1));
			values.put("width", cursor.isNull(2)?null:cursor.getInt(2));
			values.put("surface", cursor.isNull(3)?null:cursor.getString(3));
			values.put("lighted", cursor.isNull(4)?null:cursor.getInt(4));
			values.put("le_ident", cursor.isNull(5)?null:cursor.getString(5));
			values.put("le_latitude", cursor.isNull(6)?null:cursor.getDouble(6));
			values.put("le_longitude", cursor.isNull(7)?null:cursor.getDouble(7));
			values.put("le_heading", cursor.isNull(8)?null:cursor.getDouble(8));
			values.put("le_threshold", cursor.isNull(9)?null:cursor.getInt(9));
			values.put("he_ident", cursor.isNull(10)?null:cursor.getString(10));
			values.put("he_latitude", cursor.isNull(11)?null:cursor.getDouble(11));
			values.put("he_longitude", cursor.isNull(12)?null:cursor.getDouble(12));
			values.put("he_heading", cursor.isNull(13)?null:cursor.getDouble(13));
			values.put("he_threshold", cursor.isNull(14)?null:cursor.getInt(14));
			// The lower-case name reaches the RUNWAY table created above, because SQLite table
			// names are not case-sensitive.
			db.insert("runway", null, values);
		}
		cursor.close();

		// copy frequencies
		db.execSQL("CREATE TABLE FREQUENCY (_id INTEGER PRIMARY KEY, airport_id INTEGER, type TEXT, description TEXT, frequency REAL);");
		cursor = dbFrom.query("frequency", new String[]{
				"airport_id", "type", "description", "frequency"
		}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			values.clear();
			// Unlike the runway copy, these columns are read without isNull checks.
			values.put("airport_id", cursor.getInt(0));
			values.put("type", cursor.getString(1));
			values.put("description", cursor.getString(2));
			values.put("frequency", cursor.getDouble(3));
			db.insert("frequency", null, values);
		}
		cursor.close();

		// Closed before deleteFile, so no handle is open on the file when it is removed.
		dbFrom.close();

		// new db file remove
		try {
			// If the delete fails, the method returns false even though the rows were copied, and
			// the caller's rollback discards them too.
			deleteFile(AirportDatabaseHelper.getDatabaseDirectory(activity), "airport_info.db");
		} catch (IOException e) {
			Log.e(TAG, "Problem with DB copying", e);
			return false;
		}

		// Set last, so the version only advances after both copies and the cleanup of the
		// extracted file have finished.
		db.setVersion(107);
		return true;
	}

}
