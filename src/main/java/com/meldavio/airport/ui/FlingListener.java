/*
 * Gesture listener that IndexableListView passes its touch events to; any fling shows that list's
 * fast-scroll bar if one exists, then returns the default onFling result.
 */
package com.meldavio.airport.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
	final IndexableListView listView;

	FlingListener(IndexableListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Any fling shows the bar, when fast scroll is enabled.
		if (listView.fastScroller != null)
			listView.fastScroller.show();

		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
