/*
 * Handles the discard button of a route row: it deletes the route at the stored position from the
 * database, removes that entry from the list adapter and refreshes the list.
 */
package com.meldavio.airport.multiple.route;

import android.view.View;

class RouteDiscardListener implements View.OnClickListener {
	final RouteListAdapter adapter;
	final int position;
	final RouteListAdapter listAdapter;

	RouteDiscardListener(RouteListAdapter adapter, int position, RouteListAdapter listAdapter) {
		this.adapter = adapter;
		this.position = position;
		this.listAdapter = listAdapter;
	}

	@Override
	public void onClick(View v) {
		// The route id is read through getItemId before the entry is removed; after removal the
		// same position would name another route.
		RouteDatabase.getInstance().deleteRoute(this.adapter.getItemId(this.position));

		this.listAdapter.remove(this.adapter.getItem(this.position));
		this.listAdapter.notifyDataSetChanged();
	}
}
