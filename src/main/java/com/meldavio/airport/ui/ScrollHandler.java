/*
 * Runs the fast scroller's fade as a message loop on its state. Showing and fading ticks change
 * alpha, redraw the list and reschedule after 10 ms. A locked tick starts the delayed fade-out.
 */
package com.meldavio.airport.ui;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final FastScroller owner;

	ScrollHandler(FastScroller owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (owner.state) {
		case FastScroller.STATE_SHOWING:
			// Fade in effect
			owner.alpha += (1f - owner.alpha) * .2;
			if (owner.alpha > .9f) {
				owner.alpha = 1f;
				owner.setState(FastScroller.STATE_LOCKED);
			}

			owner.listView.invalidate();
			owner.scheduleFade(10);
			break;

		case FastScroller.STATE_LOCKED:
			owner.setState(FastScroller.STATE_FADING);
			break;

		case FastScroller.STATE_FADING:
			// Fade out effect
			owner.alpha -= owner.alpha * .2;
			if (owner.alpha < .1f) {
				owner.alpha = 0f;
				owner.setState(FastScroller.STATE_HIDING);
			}

			owner.listView.invalidate();
			owner.scheduleFade(10);
			break;
		}
	}
}
