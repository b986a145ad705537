/*
 * Reads and writes aircraft rows and their per-strategy key/value properties in the app's SQLite
 * database through one lazily created shared instance. Aircraft live in table aircraft (_id, name,
 * strategy), and properties live in aircraft_prop keyed by aircraft_id and strategy. Writes that
 * touch several rows run in one transaction, so the rows commit together or not at all. queryAll
 * and getAircraft select _id, name and strategy in that order, and callers read them by index, so
 * the order must not change.
 */
package com.meldavio.airport.aircraft.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldavio.airport.MyApplication;
import com.meldavio.airport.aircraft.AircraftDetailViewModel;
import com.meldavio.airport.aircraft.AircraftRecord;
import com.meldavio.airport.aircraft.threephase.StrategyProperties;

import java.util.Map;
import java.util.Set;

public class AircraftDao {
    private static final String TAG = AircraftDao.class.getCanonicalName();
    /**
     * Taken once, when the single instance is built, and used by every method afterwards.
     */
    private SQLiteDatabase database = MyApplication.getDatabase();
    private static AircraftDao instance;

    /**
     * The outer test skips the lock once the instance exists. The inner test stops two threads
     * that both saw null from each building an instance.
     */
    public static AircraftDao getInstance() {
        if (instance == null) {
            synchronized (AircraftDao.class) {
                if (instance == null) {
                    instance = new AircraftDao();
                }
            }
        }
        return instance;
    }

    public void save(AircraftDetailViewModel aircraft) {
        database.beginTransaction();
        try {
            // A non-null id means the aircraft already has a row, which is updated by _id. A null
            // id means a new row is inserted.
            if (aircraft.getAircraftId() != null) {
                ContentValues values = new ContentValues();
                values.put("name", aircraft.getName());
                values.put("strategy", aircraft.getStrategy());
                database.update("aircraft", values, "_id=?", new String[] {aircraft.getAircraftId().toString()});
            } else {
                ContentValues values = new ContentValues();
                values.put("name", aircraft.getName());
                values.put("strategy", aircraft.getStrategy());
                // insert returns the new row id, or -1 if it failed. That value is logged on
                // failure and then stored on the model either way.
                long id = database.insert("aircraft", null, values);
                if (id == -1) {
                    Log.e(TAG, "An error occurred during aircraft saving.");
                }
                aircraft.setAircraftId(id);
            }
            // Without this mark, endTransaction rolls back the write.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public Cursor queryAll() {
        return database.rawQuery(
                "select _id, name, strategy " +
                "from aircraft ", null);
    }

    /**
     * Returns a new record filled from columns 1 and 2 for the given id. Throws
     * IllegalArgumentException when no row has that id.
     */
    public AircraftRecord getAircraft(int aircraftId) {
        Cursor cursor = database.rawQuery(
                "select _id, name, strategy " +
                "from aircraft " +
                "where _id=" + aircraftId, null);
        if (cursor.moveToNext()) {
            AircraftRecord aircraft = new AircraftRecord();
            aircraft.aircraftId = aircraftId;
            aircraft.name = cursor.getString(1);
            aircraft.strategy = cursor.getInt(2);
            cursor.close();
            return aircraft;
        }
        throw new IllegalArgumentException("No results for aircraft id [" + aircraftId + "].");
    }

    public void deleteAircraft(int aircraftId) {
        database.beginTransaction();
        try {
            // Both tables are cleared for this id inside one transaction, so the aircraft and its
            // properties are removed together.
            database.delete("aircraft", "_id=" + aircraftId, null);
            database.delete("aircraft_prop", "aircraft_id=" + aircraftId, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds each stored key/value for this aircraft and strategy into props through put. Keys
     * already in props that are not stored stay as they are, and each changed key can fire the
     * props listener.
     */
    public void loadStrategyProperties(long aircraftId, int strategy, StrategyProperties props) {
        Cursor cursor = database.rawQuery(
                "select _id, key, value " +
                "from aircraft_prop " +
                "where aircraft_id=" + aircraftId +
                " and strategy=" + strategy,
                null);
        while (cursor.moveToNext()) {
            props.put(cursor.getString(1), cursor.getString(2));
        }
        cursor.close();
    }

    public void saveStrategyProperties(long aircraftId, int strategy, StrategyProperties props) {
        database.beginTransaction();
        try {
            // This replaces rather than merges: all old rows for this aircraft and strategy are
            // deleted, then each current entry is inserted. A key removed from props therefore
            // disappears from the table.
            database.delete("aircraft_prop", "aircraft_id=" + aircraftId + " and strategy=" + strategy, null);
            Set<Map.Entry<String, String>> set = props.getAll().entrySet();
            for (Map.Entry es : set) {
                ContentValues values = new ContentValues();
                values.put("aircraft_id", aircraftId);
                values.put("strategy", strategy);
                values.put("key", (String) es.getKey());
                values.put("value", (String) es.getValue());
                database.insert("aircraft_prop", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds one block per aircraft, e.g. "Name: A1 | Strategy: 0 | price: 2 | " followed by a
     * blank line. Only properties saved under the aircraft's current strategy are listed.
     */
    public String exportAsText() {
        StringBuilder buff = new StringBuilder();
        Cursor cursor1 = null;
        Cursor cursor2 = null;
        try {
            cursor1 = queryAll();
            while (cursor1.moveToNext()) {
                int aircraftId = cursor1.getInt(0);
                int strategy = cursor1.getInt(2);
                buff.append("Name: ").append(cursor1.getString(1)).append(" | ");
                buff.append("Strategy: ").append(strategy).append(" | ");
                // A new inner cursor is opened for each aircraft. The finally block also closes
                // cursor2 in case an exception is thrown partway through the loop.
                cursor2 = database.rawQuery(
                        "select _id, key, value " +
                        "from aircraft_prop " +
                        "where aircraft_id=" + aircraftId +
                        " and strategy=" + strategy,
                        null);
                while (cursor2.moveToNext()) {
                    buff.append(cursor2.getString(1)).append(": ").append(cursor2.getString(2)).append(" | ");
                }
                cursor2.close();
                buff.append("\n\n");
            }
            return buff.toString();
        } finally {
            if (cursor1 != null) {
                cursor1.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
    }
}
