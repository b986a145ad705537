/*
 * Pairs a saved route's database id with its name; toString returns the name for display.
 */
package com.meldavio.airport.multiple.route;

public class RouteEntry {

	public Integer routeId;
	public String routeName;

	public RouteEntry() {
	}

	public RouteEntry(Integer routeId, String routeName) {
		this.routeId = routeId;
		this.routeName = routeName;
	}

	@Override
	public String toString() {
		return routeName;
	}

}
