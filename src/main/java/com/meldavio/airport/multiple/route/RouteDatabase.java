/*
 * Stores named routes as ordered lists of airport ids in two tables: ms_route holds one row with
 * the name, and ms_route_detail holds one row per airport with the route id and its position in
 * ord. One lazily created instance works on the application's shared SQLiteDatabase. saveRoute and
 * deleteRoute each run in a transaction, so a route's header and detail rows are written or
 * removed together.
 */
package com.meldavio.airport.multiple.route;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavio.airport.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class RouteDatabase {
	private static RouteDatabase instance;

	private SQLiteDatabase database;

	private RouteDatabase() {
		this.database = MyApplication.getDatabase();
	}

	public static RouteDatabase getInstance() {
		if (instance == null) {
			synchronized (RouteDatabase.class) {
				if (instance == null) {
					instance = new RouteDatabase();
				}
			}
		}
		return instance;
	}

	public void saveRoute(String name, List airportIds) {
		this.database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("name", name);
			// The new row id returned by insert becomes ms_route_id on every detail row below.
			long id = this.database.insert("ms_route", null, values);

			for (int i = 0; i < airportIds.size(); i++) {
				values = new ContentValues();
				values.put("ms_route_id", id);
				// Each element must be an Integer; any other type throws ClassCastException, and
				// the transaction is ended without success, so nothing is kept.
				values.put("airport_id", (Integer) airportIds.get(i));
				// ord records the list position, so airportIds [12, 7] are stored with ord 0 and 1
				// and read back in that order by loadRouteAirports.
				values.put("ord", i);
				this.database.insert("ms_route_detail", null, values);
			}

			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	public List loadRoutes() {
		// Routes come back sorted by name; an empty table yields an empty list.
		Cursor c = this.database.rawQuery("select _id, name from ms_route order by name", null);

		List routes = new ArrayList();
		while (c.moveToNext()) {
			routes.add(new RouteEntry(c.getInt(0), c.getString(1)));
		}
		c.close();

		return routes;
	}

	public void deleteRoute(long routeId) {
		this.database.beginTransaction();

		try {
			// Detail rows are deleted before the header so no detail row is left pointing at a
			// removed route.
			this.database
					.delete("ms_route_detail", "ms_route_id=" + routeId, null);
			this.database.delete("ms_route", "_id=" + routeId, null);

			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Returns the airport ids of one route ordered by ord, or an empty list when the id has no
	 * detail rows.
	 */
	public List loadRouteAirports(long routeId) {
		Cursor c = this.database
				.rawQuery("select airport_id from ms_route_detail where ms_route_id=" + routeId
						+ " order by ord", null);

		List airportIds = new ArrayList();
		while (c.moveToNext()) {
			airportIds.add(c.getInt(0));
		}
		c.close();

		return airportIds;
	}

}
