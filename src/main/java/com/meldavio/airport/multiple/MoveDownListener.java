/*
 * Moves an airport row one place down. It shifts the row's id in viewModel.airports, its view in
 * the container, and its entry in presenter.rows by the same step. The three lists share one index
 * per row, which is how indexOf on rows finds the matching id.
 */
package com.meldavio.airport.multiple;

import android.view.View;
import android.widget.LinearLayout;

class MoveDownListener implements View.OnClickListener {
	final MultiplePresenter presenter;

	MoveDownListener(MultiplePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		LinearLayout child = (LinearLayout) v.getParent();
		LinearLayout parent = (LinearLayout) child.getParent();

		int index = presenter.rows.indexOf(child);
		// The last row has nowhere to go: with 3 rows, index 2 equals size minus 1, so the click
		// is ignored.
		if (index < presenter.rows.size() - 1) {
			// Remove-then-insert swaps neighbours: for ids [A,B,C] and index 0 it gives [B,A,C].
			Integer id=presenter.viewModel.airports.remove(index);
			presenter.viewModel.airports.add(index+1, id);
			
			
			parent.removeView(child);
			parent.addView(child, index + 1);
			presenter.rows.remove(child);
			presenter.rows.add(index + 1, child);
		}
	}
}
