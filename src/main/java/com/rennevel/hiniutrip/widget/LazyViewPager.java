/*
 * A ViewPager that reports touch down and touch up to an optional TouchListener from
 * dispatchTouchEvent. While a drag is in progress, it tells its parent whether it may intercept,
 * judging by the drag direction measured from the down point.
 */
package com.rennevel.hiniutrip.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LazyViewPager extends ViewPager {
	/**
	 * dispatchTouchEvent handles action code 3 the same way as ACTION_UP.
	 */
	private static final int STATE_FLAG = 3;
	private TouchListener touchListener;
	
	/**
	 * Raw screen coordinates of the last ACTION_DOWN; moves measure their direction from this
	 * point.
	 */
	private int downX;
	private int downY;
	public LazyViewPager(Context context) {
		super(context);
	}
	
	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX();
			float dy = ev.getRawY();
			// Keep horizontal drags away from the parent
			if (Math.abs(dx - downX) > Math.abs(dy - downY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				// A drag that is mostly vertical, or exactly diagonal, lets the parent intercept
				// again.
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// The listener is called before super handles the event, so it hears every down and up
		// whatever the pager then does with them.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchListener != null)
				touchListener.onTouchDown();
			break;
		case MotionEvent.ACTION_UP:
		case STATE_FLAG:
			if (touchListener != null)
				touchListener.onTouchUp();
			break;
		}
		return super.dispatchTouchEvent(e);
	}

	public void setOnViewPagerTouchEventListener(TouchListener listener) {
		this.touchListener = listener;
	}

	public interface TouchListener {
		void onTouchDown();

		void onTouchUp();
	}
	int savedIndex = -1;
	int savedOffset = -1;
}
