/*
 * Removes the clicked airport row. It drops the id at the row's index in viewModel.airports, then
 * removes the view from its container and from presenter.rows, so ids and rows stay aligned.
 */
package com.meldavio.airport.multiple;

import android.view.View;
import android.widget.LinearLayout;

class RemoveRowListener implements View.OnClickListener {
	final MultiplePresenter presenter;
	
	RemoveRowListener(MultiplePresenter presenter) {
		this.presenter = presenter;
	}
	@Override
	public void onClick(View v) {
		LinearLayout child = (LinearLayout) v.getParent();
		LinearLayout parent = (LinearLayout) child.getParent();

		// The index is taken before rows.remove, since removal shifts every later row down by one.
		int index = presenter.rows.indexOf(child);
		presenter.viewModel.airports.remove(index);
		parent.removeView(child);
		presenter.rows.remove(child);
	}
}
