/*
 * Wraps the shared SQLite database from MyApplication in one lazily created instance. It provides
 * cursors for prefix search, favourites and broader airport listings, and loads, saves and deletes
 * single airports. It also toggles favourites and keeps one cached text value with a timestamp per
 * airport and ProductType in airport_info. Every write method runs inside a transaction and marks
 * it successful only after its statements finish. If an exception escapes first, endTransaction
 * rolls the work back.
 */
package com.meldavio.airport.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldavio.airport.MyApplication;
import com.meldavio.airport.airport.Airport;
import com.meldavio.airport.airport.ProductType;
import com.meldavio.airport.airport.admin.AirportDetailViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cover Airport related db operations.
 */
public class AirportDataSource {

    /**
     * Obtained once in the constructor and shared by every method.
     */
    private SQLiteDatabase database;

    private static AirportDataSource instance = null;

    private AirportDataSource() {
        this.database = MyApplication.getDatabase();
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static AirportDataSource getInstance() {
        if ( instance == null ) {
            synchronized ( AirportDataSource.class ) {
                if ( instance == null ) {
                    instance = new AirportDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Prefix search over six columns: airport name, city, country name, country code, ICAO and
     * IATA. Each column gets its own bound copy of the pattern. For example, "Par" becomes "Par%"
     * six times. SQLite LIKE ignores case for ASCII letters. sortOrderClause is appended straight
     * after the closing parenthesis, so it must carry its own leading space and ORDER BY.
     */
    public Cursor searchAirports(String searchString, String sortOrderClause ) {
        List<String> params = new ArrayList<String>();
        // Search text is bound as a parameter, not concatenated into the SQL.
        String pattern = searchString + "%";
        String sql =
                "select a._id as _id, a.name as name, a.city as city, c.name as country, c.code as country_code, a.iata as iata, a.icao as icao, f._id as favorite" +
                " from airport a inner join country c on a.country = c._id" +
                " left outer join favorite_airport f on a._id = f.airport_id" +
                " where (";
        String[] filter = new String[]{"a.name", "a.city", "c.name", "c.code"};
        for(int i = 0; i < filter.length; i++ ) {
            sql += " " + filter[i] + " like ?";
            params.add( pattern );
            // "or" is only placed between the four filter entries. The ICAO and IATA terms that
            // follow bring their own leading "or".
            if ( i < filter.length - 1 ) {
                sql += " or";
            }
        }
        sql += " or a.icao like ?";
        params.add( pattern );
        sql += " or a.iata like ?";
        params.add( pattern );
        sql += ")";

        sql += sortOrderClause == null ? "" : sortOrderClause;
        return database.rawQuery( sql, params.toArray( new String[params.size()] ) );
    }

    /**
     * The inner join keeps only favourite airports. The column list matches searchAirports so
     * AirportAdapter can bind either cursor. orderClause is appended after the trailing space.
     */
    public Cursor getFavoriteAirports( String orderClause ) {
        String sql =
                "select a._id as _id, a.name as name, a.city as city, c.name as country, c.code as country_code, a.iata as iata, a.icao as icao, f._id as favorite" +
                        " from airport a inner join country c on a.country = c._id" +
                        " inner join favorite_airport f on a._id = f.airport_id ";

        sql += orderClause == null ? "" : orderClause;
        return database.rawQuery( sql, null );
    }

    /**
     * Checking inserts a favorite_airport row. Unchecking deletes every row for that airport id,
     * which makes the adapter's favourite column null again.
     */
    public void setFavorite( int airportId, boolean favorite ) {
        database.beginTransaction();
        try {
            if ( favorite ) {
                final ContentValues initialValues = new ContentValues();
                initialValues.put( "airport_id", airportId );
                database.insert( "favorite_airport", null, initialValues );
            }
            else {
                int deleted = database.delete("favorite_airport", "airport_id=" + airportId, null);
                Log.d( "AirportDataSource", "Deleted rows: " + deleted );
            }
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    /**
     * Also joins the timezone table, so an airport with no matching timezone row yields null just
     * like an unknown id. The cursor is closed on both return paths.
     */
    public Airport getAirport( int airportId ) {
        Cursor cursor =
                database.rawQuery(
                "select a._id, a.name, a.city, c.name, c.code, a.iata, a.icao, a.latitude, a.longitude, a.altitude, t.name" +
                " from airport a, country c, timezone t" +
                " where" +
                " a.country = c._id and a.timezone = t._id and a._id=" + airportId,
                null);
        if ( !cursor.moveToNext() ) {
            Log.w("AirportDataSource", "No results for airport id [" + airportId + "].");
            cursor.close();
            return null;
        }
        Airport airport = new Airport();
        airport.id = cursor.getInt( 0 );
        airport.name = cursor.getString( 1 );
        airport.city = cursor.getString( 2 );
        airport.country = cursor.getString( 3 );
        airport.countryCode = cursor.getString( 4 );
        airport.iata = cursor.getString( 5 );
        airport.icao = cursor.getString( 6 );
        airport.latitude = cursor.getDouble( 7 );
        airport.longitude = cursor.getDouble( 8 );
        airport.altitude = cursor.getInt(9);
        airport.timezone = cursor.getString(10);
        cursor.close();
        return airport;
    }

    /**
     * Returns the id of the first row with this ICAO code, or null if there is none. The finally
     * block closes the cursor even after an early return.
     */
    public Integer getAirportIdByIcao( String icao ) {
        Cursor c = null;
        try {
            c = database.query("airport", new String[]{"_id"}, "icao=?", new String[]{icao}, null, null, null);
            if ( c.moveToNext() )
                return c.getInt( 0 );
            return null;
        }
        finally {
            if ( c != null ) c.close();
        }
    }

    /**
     * A present id means update; otherwise the row is inserted and the new row id is written back
     * into the view model.
     */
    public void saveAirport( AirportDetailViewModel airport ) {
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("name", airport.getName());
            values.put("city", airport.getCity());
            values.put("iata", airport.getIata());
            values.put("icao", airport.getIcao());
            values.put("country", airport.getCountry());
            values.put("altitude", airport.getAltitude());
            // Sign 0 keeps the parsed value; any other sign negates it. For example, "48.5" with
            // sign 1 is stored as -48.5. A non-numeric string throws before any write, and the
            // transaction is then rolled back.
            values.put("latitude", Double.parseDouble( airport.getLatitude() ) * (airport.getLatitudeSign() == 0 ? 1 : -1));
            values.put("longitude", Double.parseDouble( airport.getLongitude() ) * (airport.getLongitudeSign() == 0 ? 1 : -1));
            values.put("timezone", airport.getTimezone());

            if ( airport.getId() != null ) {
                database.update("airport", values, "_id=?", new String[] { airport.getId().toString() });
            }
            else {
                long returnVal = database.insert("airport", null, values);
                if ( returnVal == -1 ) {
                    Log.e( "AirportDataSource", "An error occurred during airport saving." );
                }
                airport.setId( (int) returnVal );
            }
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    /**
     * Removes only the airport row itself, inside its own transaction.
     */
    public void deleteAirport( int airportId ) {
        database.beginTransaction();
        try {
            database.delete("airport", "_id=" + airportId, null);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the cached value for this airport and product type, or null if none has been saved.
     * productType.index selects the info type.
     */
    public String getAirportInfo( int airportId, ProductType productType ) {
        Cursor cursor = null;
        try {
            cursor = database.query("airport_info",
                    new String[]{"value"},
                    "airport_id=" + airportId + " and airport_info_type_id=" + productType.index,
                    null, null, null, null);
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
            return null;
        }
        finally {
            if ( cursor != null )
                cursor.close();
        }
    }

    /**
     * The stored value is milliseconds since the epoch, written by saveAirportInfo. SQLite column
     * names ignore case, so "lastupdate" reads the "lastUpdate" column. Returns null when no row
     * exists.
     */
    public Date getAirportInfoLastUpdate( int airportId, ProductType productType ) {
        Cursor cursor = database.query("airport_info",
                new String[]{"lastupdate"},
                "airport_id=" + airportId + " and airport_info_type_id=" + productType.index,
                null, null, null, null);
        if (cursor.moveToNext()) {
            long ts = cursor.getLong(0);
            cursor.close();
            return new Date(ts);
        }
        cursor.close();
        return null;
    }

    /**
     * Deleting and then inserting in one transaction replaces this method's earlier row for the
     * pair and refreshes its timestamp.
     */
    public void saveAirportInfo( int airportId, ProductType productType, String value ) {
        database.beginTransaction();
        try {
            int deleted = database.delete("airport_info", "airport_id=" + airportId + " and airport_info_type_id=" + productType.index, null);
            Log.d( "AirportDataSource", "Deleted rows: " + deleted );
            ContentValues values = new ContentValues();
            values.put("airport_id", airportId);
            values.put("lastUpdate", new Date().getTime());
            values.put("airport_info_type_id", productType.index);
            values.put("value", value);
            database.insert("airport_info", null, values);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    /**
     * Nine columns with no favourite flag. Latitude and longitude are at positions 7 and 8.
     */
    public Cursor getAllAirports() {
        return database.rawQuery(
                "select a._id, a.name, a.city, c.name, c.code, a.iata, a.icao, a.latitude, a.longitude" +
                        " from airport a, country c" +
                        " where" +
                        " a.country = c._id ",
                null);
    }

    /**
     * The where text is appended after "a.country = c._id ". It must therefore begin with a
     * connective such as "and" and may end with an order clause.
     */
    public Cursor getAirportsWhere(String where ) {
        return database.rawQuery(
                "select a._id, a.name, a.city, c.name, c.code, a.iata, a.icao, a.latitude, a.longitude" +
                        " from airport a, country c" +
                        " where" +
                        " a.country = c._id " + (where == null?"":where),
                null);
    }

}
