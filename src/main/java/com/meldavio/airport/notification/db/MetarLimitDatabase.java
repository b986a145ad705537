/*
 * Reads and writes METAR alert limits in the notification_metar table of the application's shared
 * database. One instance is created on the first getInstance call, initializing MyApplication
 * first if needed so services can use it too. save inserts or updates a limit, setEnabled flips
 * the flag that loadEnabled filters on, queryAll gives the cursor the list adapter shows, and
 * getById and loadEnabled map rows to MetarLimit objects.
 */
package com.meldavio.airport.notification.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavio.airport.MyApplication;
import com.meldavio.airport.notification.metar.MetarLimit;

import java.util.ArrayList;
import java.util.List;

public class MetarLimitDatabase {
	private static MetarLimitDatabase instance;

	private SQLiteDatabase database;

	/**
	 * The context is used only to initialize MyApplication when that has not happened yet.
	 */
	private MetarLimitDatabase(Context context) {
		if (!MyApplication.isInitialized()) {
			MyApplication.initialize(context);
		}

		this.database = MyApplication.getDatabase();
	}

	/**
	 * Only the first call's context reaches the constructor; later calls return the existing
	 * instance and ignore theirs.
	 */
	public static MetarLimitDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (MetarLimitDatabase.class) {
				if (instance == null) {
					instance = new MetarLimitDatabase(context);
				}
			}
		}
		return instance;
	}

	public void save(Integer metarId, String stationId, Integer flightCategory,
			Integer wind, Integer skyCover, Integer cloudBaseAgl,
			String visibility, Integer visibilityUnit) {
		this.database.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			values.put("station_id", stationId);
			values.put("flight_category", flightCategory);
			values.put("wind", wind);
			values.put("sky_cover", skyCover);
			values.put("sky_base_agl", cloudBaseAgl);
			values.put("visibility", visibility);
			values.put("visibility_unit", visibilityUnit);

			// A given id updates that row, and an id that matches no row changes nothing and
			// inserts nothing.
			if (metarId != null) {
				this.database.update("notification_metar", values, "_id=?",
						new String[] { metarId.toString() });
			} else {
				// Only new rows get the enabled flag; updates keep the current one.
				values.put("enabled", 1); // enabled
				this.database.insert("notification_metar", null, values);
			}
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	public Cursor queryAll() {
        // Columns come in the order _id, station_id, flight_category, wind, sky_cover,
        // sky_base_agl, visibility, visibility_unit, enabled, which
        // MetarLimitCursorAdapter.bindView reads by index 0 to 8. Rows are sorted by station, and
        // the caller owns the cursor.
        return this.database.query("notification_metar",
				new String[] { "_id", "station_id", "flight_category", "wind",
						"sky_cover", "sky_base_agl", "visibility",
						"visibility_unit", "enabled" }, null, null, null, null,
				"station_id");
	}

	public void delete(int metarId) {
		this.database.beginTransaction();
		try {
			this.database.delete("notification_metar", "_id=" + metarId,
					null);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	public MetarLimit getById(int metarId) {
		Cursor c = null;
		try {
			c = this.database
					.query("notification_metar",
							new String[] { "station_id", "flight_category",
									"wind", "sky_cover", "sky_base_agl",
									"visibility", "visibility_unit" }, "_id=?",
							new String[] { Integer.toString(metarId) }, null,
							null, null);

			// An unknown id throws IllegalArgumentException; the finally block still closes the
			// cursor.
			if (!c.moveToNext()) {
				throw new IllegalArgumentException(
						"No results for notification metar id [" + metarId
								+ "].");
			}

			MetarLimit metar = new MetarLimit();
			metar.metarId = metarId;
			metar.stationId = c.getString(0);
			metar.flightCategory = c.getInt(1);
			metar.wind = c.getInt(2);
			metar.skyCover = c.getInt(3);
			metar.skyBaseAgl = c.getInt(4);
			metar.visibility = c.getString(5);
			metar.visibilityUnit = c.getInt(6);

			return metar;
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	public void setEnabled(int metarId, boolean enabled) {
		this.database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("enabled", enabled ? 1 : 0);
			this.database.update("notification_metar", values, "_id=?",
					new String[] { Integer.toString(metarId) });

			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}

	}

	public List loadEnabled() {
		List list = new ArrayList();
		Cursor c = null;
		try {
            c = this.database.query("notification_metar", new String[] {
                            "station_id", "flight_category", "wind",
                            "sky_cover", "sky_base_agl", "visibility",
                            "visibility_unit" }, "enabled=?", new String[] { "1" },
                    null, null, null);

			// Only rows whose enabled column equals 1, as written by save and setEnabled, are
			// returned.
			while (c.moveToNext()) {
				list.add(fromCursor(c));
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}

		return list;
	}

	/**
	 * Expects the seven-column order of loadEnabled's projection. metarId stays at its default 0
	 * because that projection has no _id.
	 */
	private MetarLimit fromCursor(Cursor cursor) {
		MetarLimit metar = new MetarLimit();
		metar.stationId = cursor.getString(0);
		metar.flightCategory = cursor.getInt(1);
		metar.wind = cursor.getInt(2);
		metar.skyCover = cursor.getInt(3);
		metar.skyBaseAgl = cursor.getInt(4);
		metar.visibility = cursor.getString(5);
		metar.visibilityUnit = cursor.getInt(6);

		return metar;
	}

}
