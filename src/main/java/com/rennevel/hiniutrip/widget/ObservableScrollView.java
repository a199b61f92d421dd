/*
 * Reports this XScrollView's scroll position through two separate listeners. ScrollViewListener
 * receives every onScrollChanged with the old and new offsets. ScrollListener receives the current
 * Y offset on each touch event and each computeScroll. After the finger lifts, a Handler polls
 * every 5 ms until the offset stops changing, so the listener also learns where a fling comes to
 * rest. The touch handler, computeScroll and the polling Handler all share lastScrollY.
 */
package com.rennevel.hiniutrip.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XScrollView;

public class ObservableScrollView extends XScrollView {

	public interface ScrollViewListener {
		void onScrollChanged2(ObservableScrollView scrollView, int x, int y,
				int oldx, int oldy);

	}

	/**
	 * Optional; while it is null, no onScrollChanged2 callbacks are made.
	 */
	private ScrollViewListener scrollViewListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged2(this, x, y, oldx, oldy);
		}
	}

	/**
     * The listener that receives notifications when this view is scrolled.
     */
    private ScrollListener scrollListener;
    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the view.
     * Each message compares the current offset with lastScrollY. If they differ, it records the
     * new offset and polls again in 5 ms. It reports the offset either way, so the first poll that
     * finds no change makes the final report.
     */
    private Handler scrollHandler = new Handler() {  
        public void handleMessage(Message msg) {  
        	int scrollY = getScrollY();  
        	//此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息  
            if (lastScrollY != scrollY) {  
                lastScrollY = scrollY;   
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);  
            }
            if (scrollListener != null) {  
            	scrollListener.onScrolled(scrollY);  
            }  
        }  
    };
    private float reservedY;
    private float reservedX;
    private boolean isScrolling;
    private int lastScrollY;
    public interface ScrollListener {

        void onScrolled(int scrollY);

    }    
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }    
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  
        if (scrollListener != null) {  
            // Recording the offset here gives the polling started on ACTION_UP a baseline to
            // compare against.
            lastScrollY = this.getScrollY();  
            scrollListener.onScrolled(lastScrollY);  
        }  
        switch (ev.getAction()) {  
            case MotionEvent.ACTION_UP:  
            	// Only the lift starts polling; down and move events just report the offset
            	// directly, as above.
            	scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                break;  
        }  
        return super.onTouchEvent(ev);  
    }  
	/**
     * Description: If you're using ScrollView stuff, like smoothScrollTo and
     * you want to know the end position after this scroll, use this function to
     * call back the end position. You can do the whatever you want with the end
     * Y point in your callback.
     */
    @Override
    public void computeScroll() {
        // computeScroll runs during drawing while a scroll animation is in progress, so the
        // listener also gets offsets during flings and smoothScrollTo.
        super.computeScroll();
        if (scrollListener != null) {
            lastScrollY = this.getScrollY();
            scrollListener.onScrolled(lastScrollY);
        }
    }
}
