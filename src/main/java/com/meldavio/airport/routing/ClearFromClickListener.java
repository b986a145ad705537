/*
 * Clears the departure airport by setting -1, the value the binder and its validation treat as no
 * airport chosen.
 */
package com.meldavio.airport.routing;

import android.view.View;

class ClearFromClickListener implements View.OnClickListener {
	final RoutingViewBinder routing;
	final RoutingViewModel viewModel;

	ClearFromClickListener(RoutingViewBinder routing, RoutingViewModel viewModel) {
		this.routing = routing;
		this.viewModel = viewModel;
	}

	@Override
	public void onClick(View v) {
		viewModel.setFromAirport(-1);
	}
}
