/*
 * Moves an airport row one place up. It shifts its id in viewModel.airports, its view in the
 * container, and its entry in presenter.rows by the same step, so the three keep matching indexes.
 */
package com.meldavio.airport.multiple;

import android.view.View;
import android.widget.LinearLayout;

class MoveUpListener implements View.OnClickListener {
	final MultiplePresenter presenter;
	
	MoveUpListener(MultiplePresenter presenter) {
		this.presenter = presenter;
	}
	@Override
	public void onClick(View v) {
		LinearLayout child = (LinearLayout) v.getParent();
		LinearLayout parent = (LinearLayout) child.getParent();

		int index = presenter.rows.indexOf(child);
		// The first row, index 0, cannot move up, so the click is ignored.
		if (index > 0) {
			// For ids [A,B,C] and index 2, removing C and reinserting it at 1 gives [A,C,B].
			Integer id=presenter.viewModel.airports.remove(index);
			presenter.viewModel.airports.add(index-1, id);
			parent.removeView(child);
			parent.addView(child, index - 1);
			presenter.rows.remove(child);
			presenter.rows.add(index - 1, child);
			
		}
	}
}
