/*
 * Loads the saved route picked in the route dialog. The adapter maps the clicked position to a
 * route id, and RouteDatabase supplies that route's airport ids, which replace viewModel.airports.
 */
package com.meldavio.airport.multiple;

import android.content.DialogInterface;

import com.meldavio.airport.multiple.route.RouteDatabase;
import com.meldavio.airport.multiple.route.RouteListAdapter;

class RouteSelectListener implements DialogInterface.OnClickListener {
	final MultiplePresenter presenter;
	final RouteListAdapter adapter;

	RouteSelectListener(MultiplePresenter presenter, RouteListAdapter adapter) {
		this.presenter = presenter;
		this.adapter = adapter;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked position in the dialog list.
		long id = adapter.getItemId(which);

		// load airports and send the signal to let the view draw them
		presenter.viewModel.airports = RouteDatabase.getInstance()
				.loadRouteAirports(id);

		// onFieldChanged("airports") then rebuilds every row from the new list and discards ids
		// the airport database cannot resolve.
		presenter.viewModel.notifyAirportsChanged();

		dialog.dismiss();
	}

}
