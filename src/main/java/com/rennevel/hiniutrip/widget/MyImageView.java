/*
 * An ImageView that, on every touch event it gets, asks its parent chain not to intercept, so a
 * gesture that starts on it stays with it. Drawing and the rest of touch handling are left to
 * ImageView.
 */
package com.rennevel.hiniutrip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disallow the parent to intercept touch events.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int myDivWidth = (int) event.getX();
			int myDivHeight = (int) event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		default:
		}
		// Apart from the intercept request, touch handling is ImageView's own.
		return super.onTouchEvent(event);
	}
}
