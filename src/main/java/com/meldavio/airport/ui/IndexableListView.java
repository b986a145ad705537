package com.meldavio.airport.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * a listview with the add-on of the fast scroller.
 * easy to use - just replace the normal listview with this one in the layout.
 */
public class IndexableListView extends ListView {

	/**
	 * The scroller exists only while this is true; draw, touch, adapter and size calls all skip it
	 * when null.
	 */
	private boolean fastScrollEnabled = false;
	FastScroller fastScroller = null;
	private GestureDetector gestureDetector = null;

	public IndexableListView(Context context) {
		super(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		this.fastScrollEnabled = enabled;
		if (fastScrollEnabled) {
			if (fastScroller == null) {
				fastScroller = new FastScroller(getContext(), this);
			}
		} else {
			if (fastScroller != null) {
				// hide() only starts a fade from the locked state; the scroller is dropped right
				// after in either case.
				fastScroller.hide();
				fastScroller = null;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Overlay index bar
		if (fastScroller != null) {
			fastScroller.draw(canvas);
		}

	}

	/**
	 * A touch the index bar takes is consumed here and never reaches normal list scrolling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Intercept ListView's touch event
		if (fastScroller != null && fastScroller.handleTouch(ev))
			return true;

		// Created on the first touch; flings are what make the index bar appear.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getContext(), new FlingListener(this));
		}
	      
	    gestureDetector.onTouchEvent(ev);

		// Gesture detection only observes; the list still scrolls normally.
		return super.onTouchEvent(ev);
	}

	/**
	 * While the bar is visible in any state, the list claims every touch before its children see
	 * it. Otherwise ListView decides, so a drag that starts on a child still scrolls the list.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// consume dragging
		return fastScroller != null && !fastScroller.isIdle() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		// Forwarded so the section titles follow the new adapter.
		if (fastScroller != null)
			fastScroller.setAdapter(adapter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Bar bounds are only computed here, and FastScroller.draw needs them once it leaves the
		// hiding state.
		if (fastScroller != null)
			fastScroller.setBounds(w, h, oldw, oldh);
	}
}
