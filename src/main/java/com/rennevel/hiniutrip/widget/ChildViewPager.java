/*
 * A ViewPager that takes every touch from its pages and stops its parent from intercepting a
 * gesture once it starts. A touch that lifts at exactly the point where it went down is reported
 * through OnSingleTouchListener as a tap; any other event goes to the normal paging logic.
 */
package com.rennevel.hiniutrip.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager{
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    OnSingleTouchListener singleTouchListener;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always true, so the pages' child views never get touch events and every gesture is handled
     * by onTouchEvent below.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //拦截所有事件，交给自身的onTouchEvent处理
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        //记录系列位移
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        //判断down
        if(ev.getAction()  == MotionEvent.ACTION_DOWN){
            //记录down坐标点
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            //请求父控件不拦截后面的事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        //判断move
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            //让父控件不拦截后面的事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        //抬起且没有移动时视为点击
        if(ev.getAction() == MotionEvent.ACTION_UP && downPoint.x == currentPoint.x && downPoint.y == currentPoint.y){
            //实现点击事件
            performSingleTap();
        }else{
            //执行滑动流程
            result = super.onTouchEvent(ev);
        }
        return result;
    }
    public void performSingleTap(){
        if(  singleTouchListener != null){
             singleTouchListener.onSingleTouch();
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener singleTouchListener) {
        this.singleTouchListener = singleTouchListener;
    }

    public interface OnSingleTouchListener{
        public void onSingleTouch();
    }
}
