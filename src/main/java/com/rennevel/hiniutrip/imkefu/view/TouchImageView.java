/*
 * A ScaleGestureDetector receives every touch event. Each pinch step multiplies the running scale
 * by the gesture's factor, clamps the result to the range 1 to 4, and applies it through scaleX
 * and scaleY. onTouchEvent returns true so that the view keeps the whole gesture.
 */
package com.rennevel.hiniutrip.imkefu.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that two fingers zoom between its own size and four times that size.
 */
public class TouchImageView extends ImageView {

	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// For example, scale 3.5 with factor 1.5 gives 5.25, which is clamped to 4; scale
				// 1 with factor 0.8 stays at 1.
				scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return true;
	}
}
