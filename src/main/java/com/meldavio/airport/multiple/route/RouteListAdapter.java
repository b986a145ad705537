/*
 * Lists RouteEntry items, each row showing the route name and a discard button that deletes that
 * route. getItemId reports the route's database id instead of the position, and
 * RouteDiscardListener passes that id to deleteRoute.
 */
package com.meldavio.airport.multiple.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldavio.greatcircle.R;

import java.util.List;

public class RouteListAdapter extends ArrayAdapter {
	private LayoutInflater inflater;

	public RouteListAdapter(Context context, List routes) {
		super(context, R.layout.multiple_load_item, R.id.multiple_load_name, routes);

		this.inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled row views are reused, and only a missing one is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.multiple_load_item, parent, false);
		}

		RouteEntry entry = (RouteEntry) this.getItem(position);
		TextView view = (TextView) convertView.findViewById(R.id.multiple_load_name);
		view.setText(entry.routeName);

		final View discard = convertView.findViewById(R.id.multiple_load_discard);
		// A new listener is attached on every bind, so a recycled row deletes the route now at
		// this position rather than the one it showed before.
		discard.setOnClickListener(new RouteDiscardListener(this, position, this));

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return ((RouteEntry) super.getItem(position)).routeId;
	}
}
