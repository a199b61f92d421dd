/*
 * A ViewPager that takes every touch from its pages. A tap that does not move is reported as a
 * single tap with the current page index. During a drag it lets the parent take mostly vertical
 * moves and blocks it for mostly horizontal ones.
 */
package com.rennevel.hiniutrip.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerExtend extends ViewPager {
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    public ViewPagerExtend(Context context) {
        super(context);
    }

    public ViewPagerExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 拦截所有触摸事件，由自身处理
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不要忘记对当前触摸点对象的赋值
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // For example, moving 40px down and 10px right gives 40 > 10, so the parent may take
            // over.
            float miX = currentPoint.y - (downPoint.y);
            float dx = event.getX() - (downPoint.x);

            if (Math.abs(miX) > Math.abs(dx)) {
                // 上下滑动的时候 允许父控件拦截 让父控件处理上下滚动
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                // 左右滑动的时候 通知父控件不要拦截 由自身处理左右滚动
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        // 当用户抬起的时候 假如出现滑动了 那么就不响应单击事件
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only exactly equal press and release points count as a tap. Such an ACTION_UP
            // returns without calling super, so ViewPager never sees it.
            if (downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
                performSingleTap();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void performSingleTap() {
        if(listener != null) {
            listener.onSingleTap(getCurrentItem());
        }
    }

    public interface  OnSingleTouchListener {
        void onSingleTap(int index);
    }

    OnSingleTouchListener listener;

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        this.listener = listener;
    }
}
