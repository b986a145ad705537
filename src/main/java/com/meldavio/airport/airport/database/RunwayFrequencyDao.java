/*
 * Reads the runways and frequencies of one airport from the app's shared SQLite database into
 * plain Runway and Frequency lists. A lazily created singleton grabs the database from
 * MyApplication once, at construction. Each query filters on airport_id, maps columns by position
 * in the same order as its projection, and closes its cursor in a finally block. An airport with
 * no rows gives an empty list.
 */
package com.meldavio.airport.airport.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavio.airport.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class RunwayFrequencyDao {

    private static RunwayFrequencyDao instance;
    private SQLiteDatabase database;

    private RunwayFrequencyDao() {
        // The handle is captured once, so MyApplication must have its database ready before the
        // first getInstance call.
        database = MyApplication.getDatabase();
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists.
     */
    public static RunwayFrequencyDao getInstance() {
        if (instance == null) {
            synchronized (RunwayFrequencyDao.class) {
                // another check inside synchronized block,
                // in case another thread already created the instance.
                if (instance == null) {
                    instance = new RunwayFrequencyDao();
                }
            }
        }

        return instance;
    }

    public List getRunways(int airportId) {
        List result = new ArrayList();
        Cursor c = null;

        try {

            // The projection order sets the column indices used below, so adding or moving a
            // column means renumbering every get call.
            c = database.query("runway", new String[] {
                    "_id",
                    "airport_id",
                    "length",
                    "width",
                    "surface",
                    "lighted",
                    "le_ident",
                    "le_latitude",
                    "le_longitude",
                    "le_heading",
                    "le_threshold",
                    "he_ident",
                    "he_latitude",
                    "he_longitude",
                    "he_heading",
                    "he_threshold"
            }, "airport_id=?", new String[] { Integer.toString(airportId)}, null, null, null);

            while (c.moveToNext()) {
                Runway r = new Runway();
                r.id = c.getInt(0);
                r.airportId = c.getInt(1);
                // Each nullable column becomes null through isNull, because getInt and getFloat
                // cannot express a missing value.
                r.length = c.isNull(2) ? null: c.getInt(2);
                r.width = c.isNull(3) ? null : c.getInt(3);
                r.surface = c.isNull(4) ? null : c.getString(4);
                // Lighted is true only for a stored 1. A NULL or any other number counts as false.
                r.lighted = !c.isNull(5) && c.getInt(5) == 1;
                r.leIdent = c.isNull(6) ? null : c.getString(6);
                r.leLatitude = c.isNull(7) ? null : c.getFloat(7);
                r.leLongitude = c.isNull(8) ? null : c.getFloat(8);
                r.leHeading = c.isNull(9) ? null : c.getFloat(9);
                r.leThreshold = c.isNull(10) ? null : c.getInt(10);
                r.heIdent = c.isNull(11) ? null : c.getString(11);
                r.heLatitude = c.isNull(12) ? null : c.getFloat(12);
                r.heLongitude = c.isNull(13) ? null : c.getFloat(13);
                r.heHeading = c.isNull(14) ? null : c.getFloat(14);
                r.heThreshold = c.isNull(15) ? null : c.getInt(15);
                result.add(r);
            }
        } finally {
            // The cursor is closed even when the query or mapping throws. It stays null if the
            // query itself failed.
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    public List getFrequencies(int airportId) {
        List result = new ArrayList();
        Cursor c = null;

        try {

            // Same pattern as getRunways, with indices 0 to 4 matching this projection. The
            // columns are read without isNull checks.
            c = database.query("frequency", new String[] {
                    "_id",
                    "airport_id",
                    "type",
                    "description",
                    "frequency",
            }, "airport_id=?", new String[] { Integer.toString(airportId)}, null, null, null);

            while (c.moveToNext()) {
                Frequency f = new Frequency();
                f.id = c.getInt(0);
                f.airportId = c.getInt(1);
                f.type = c.getString(2);
                f.description = c.getString(3);
                f.frequency = c.getFloat(4);
                result.add(f);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

}
