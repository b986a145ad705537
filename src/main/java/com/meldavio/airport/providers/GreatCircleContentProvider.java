/*
 * Exposes the country, timezone, airport and runway tables of the app database through content
 * URIs. A static UriMatcher turns each path into an int code. query switches on that code to pick
 * the table and projection map for an SQLiteQueryBuilder, folds any id from the last path segment
 * into the caller's selection, and runs the query on MyApplication's shared database. It then
 * registers the URI for change notifications. The timezone-by-country path skips the builder and
 * runs a raw aggregate query instead. getType maps the same codes to directory or item MIME types.
 */
package com.meldavio.airport.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.meldavio.airport.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class GreatCircleContentProvider extends ContentProvider {

	/**
	 * Each id code is its base code plus one, e.g. COUNTRY 1001 gives COUNTRY_ID 1002.
	 */
	private static final int COUNTRY = 1001;
	private static final int COUNTRY_ID = COUNTRY + 1;
	private static final int TIMEZONE = 1021;
	private static final int TIMEZONE_ID = TIMEZONE + 1;
	/**
	 * Evaluates to 1023, next to TIMEZONE 1021 and TIMEZONE_ID 1022.
	 */
	private static final int TIMEZONE_FILTER = TIMEZONE + 2;
	private static final int AIRPORT = 1031;
	private static final int AIRPORT_ID = AIRPORT + 1;
	/**
	 * Runways have only an id form, and that id is an airport id (see the RUNWAY_ID branch in
	 * query).
	 */
	private static final int RUNWAY_ID = 1041;

	/**
	 * A URI that matches no pattern yields NO_MATCH, which falls to the default branch in query
	 * and getType and throws IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	// stores column names
	private static Map<String, String> countryProjectionMap;
	private static Map<String, String> timezoneProjectionMap;
	private static Map<String, String> airportProjectionMap;
	private static Map<String, String> runwayProjectionMap;

	static {
		// registration of URI matcher
		uriMatcher
				.addURI("com.meldavio.greatcircle.providers.GreatCircleContentProvider",
						"country", COUNTRY);

		uriMatcher
				.addURI("com.meldavio.greatcircle.providers.GreatCircleContentProvider",
						"country/#", COUNTRY_ID);

		uriMatcher
				.addURI("com.meldavio.greatcircle.providers.GreatCircleContentProvider",
						"timezone", TIMEZONE);

		uriMatcher
				.addURI("com.meldavio.greatcircle.providers.GreatCircleContentProvider",
						"timezone/#", TIMEZONE_ID);

		// The number in this path is a country id, not a timezone id.
		uriMatcher
				.addURI("com.meldavio.greatcircle.providers.GreatCircleContentProvider",
						"timezone/country/#", TIMEZONE_FILTER);

		uriMatcher
				.addURI("com.meldavio.greatcircle.providers.GreatCircleContentProvider",
						"airport", AIRPORT);

		uriMatcher
				.addURI("com.meldavio.greatcircle.providers.GreatCircleContentProvider",
						"airport/#", AIRPORT_ID);

		// The number in this path selects runways by their airport, not a single runway row.
		uriMatcher
				.addURI("com.meldavio.greatcircle.providers.GreatCircleContentProvider",
						"runway/#", RUNWAY_ID);

		// projection map of the [country] table
		countryProjectionMap = new HashMap<String, String>();
		// Each map sends a column name to itself. The builder then accepts only these keys in a
		// projection, and a null projection selects every mapped column.
		countryProjectionMap.put("_id", "_id");
		countryProjectionMap.put("name", "name");
		countryProjectionMap.put("code", "code");

		// projection map of the [timezone] table
		timezoneProjectionMap = new HashMap<String, String>();

		timezoneProjectionMap.put("_id", "_id");
		timezoneProjectionMap.put("name", "name");

		airportProjectionMap = new HashMap<String, String>();
		airportProjectionMap.put("_id", "_id");
		airportProjectionMap.put("name", "name");
		airportProjectionMap.put("city", "city");
		airportProjectionMap.put("country", "country");
		airportProjectionMap.put("iata", "iata");
		airportProjectionMap.put("icao", "icao");
		airportProjectionMap.put("altitude", "altitude");
		airportProjectionMap.put("latitude", "latitude");
		airportProjectionMap.put("longitude", "longitude");
		airportProjectionMap.put("timezone", "timezone");

		runwayProjectionMap = new HashMap<String, String>();
		// Runway queries through the builder can return only the _id column.
		runwayProjectionMap.put("_id", "_id");
	}

	@Override
	public boolean onCreate() {

		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// A fresh builder is made on every call, so no table or map setting carries over between
		// queries.
		SQLiteQueryBuilder query = new SQLiteQueryBuilder();
		String whereClause;
		switch (uriMatcher.match(uri)) {
		case COUNTRY:
			query.setTables("country");

			query.setProjectionMap(countryProjectionMap);

			// The caller's selection is used as it stands. A null selection leaves the table
			// unfiltered.
			whereClause = selection;
			break;
		case COUNTRY_ID:

			query.setTables("country");

			query.setProjectionMap(countryProjectionMap);

			// and append country id from uri builder
			whereClause = selection == null ? "_id = "
					+ uri.getLastPathSegment() : selection + " AND _id = "
					+ uri.getLastPathSegment();

			break;
		case TIMEZONE:

			query.setTables("timezone");

			query.setProjectionMap(timezoneProjectionMap);

			whereClause = selection;
			break;

		case TIMEZONE_ID:
			query.setTables("timezone");

			query.setProjectionMap(timezoneProjectionMap);

			// and append timezone id from uri builder
			whereClause = selection == null ? "_id = "
					+ uri.getLastPathSegment() : selection + " AND _id = "
					+ uri.getLastPathSegment();

			break;

		case TIMEZONE_FILTER:
			// Counts airports per timezone for the country id in the last segment, then unions in
			// every timezone with a count of 0 so the list covers all timezones. Ordering by cnt
			// desc puts that country's timezones first, then sorts by name. This branch ignores
			// the caller's projection, selection and sort, and it returns before the notification
			// URI is set.
			return MyApplication.getDatabase().rawQuery(
					"select t._id _id, t.name name, count(*) cnt from airport a"
							+ " left join country c on a.country=c._id"
							+ " left join timezone t on a.timezone=t._id"
							+ " group by c.name, t.name"
							+ " having c._id=?"
							+ " union select t._id, t.name, 0 from timezone t"
							+ " order by cnt desc, name asc",
					new String[] { uri.getLastPathSegment() });

		case AIRPORT:

			query.setTables("airport");
			query.setProjectionMap(airportProjectionMap);

			whereClause = selection;

			break;
		case AIRPORT_ID:
			query.setTables("airport");
			query.setProjectionMap(airportProjectionMap);

			// and append airport id from uri builder
			whereClause = selection == null ? "_id = "
					+ uri.getLastPathSegment() : selection + " AND _id = "
					+ uri.getLastPathSegment();

			break;
			
		case RUNWAY_ID:
			query.setTables("runway");
			query.setProjectionMap(runwayProjectionMap);

			// and filter runways by the airport id from uri builder
			whereClause = selection == null ? "airport_id = "
					+ uri.getLastPathSegment() : selection + " AND airport_id = "
					+ uri.getLastPathSegment();

			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// groupBy and having are passed as null, so the builder combines the table, the projection
		// map and whereClause into a single SELECT.
		Cursor queryResult = query.query(
				MyApplication.getDatabase(),
				projection,
				whereClause,
				selectionArgs,
				null,
				null,
				sortOrder);

		// The cursor watches the requested URI, so a notifyChange on that URI marks it for
		// requery.
		queryResult.setNotificationUri(getContext().getContentResolver(), uri);
		return queryResult;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		return 0;
	}

	/**
	 * Returns the MIME type of the given URI.
	 * 
	 * @param uri
	 */
	@Override
	public String getType(Uri uri) {

		// Table URIs get cursor.dir types and id URIs get cursor.item types, e.g. airport/5 maps
		// to the item type for airports.
		String mimeType = "";
		
		switch( uriMatcher.match(uri) ){
		case AIRPORT:
			mimeType = "vnd.android.cursor.dir/vnd.com.meldavio.greatcircle.provider.airport";
			break;
		case AIRPORT_ID:
			mimeType = "vnd.android.cursor.item/vnd.com.meldavio.greatcircle.provider.airport";
			break;
		case TIMEZONE:
			mimeType = "vnd.android.cursor.dir/vnd.com.meldavio.greatcircle.provider.timezone";
			break;
		case TIMEZONE_ID:
			mimeType = "vnd.android.cursor.item/vnd.com.meldavio.greatcircle.provider.timezone";
			break;
		case COUNTRY:
			mimeType = "vnd.android.cursor.dir/vnd.com.meldavio.greatcircle.provider.country";
			break;
		case COUNTRY_ID:
			mimeType = "vnd.android.cursor.item/vnd.com.meldavio.greatcircle.provider.country";
			break;
		default:
			// RUNWAY_ID and TIMEZONE_FILTER are not listed in this switch, so those URIs also
			// reach this exception.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		

		return mimeType;
	}

}
