// Stand-in for the wzmrecyclerview pull-to-refresh list (com.mrw.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView).
// Pulling down while the list is at its top opens a header ("下拉刷新", then "释放刷新"); releasing
// it far enough keeps the header open ("正在刷新...") and calls onRefresh until completeRefresh().
package com.mrw.wzmrecyclerview.PullToRefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class PullToRefreshRecyclerView extends RecyclerView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int basePaddingTop;

    private final int refreshHeight;

    private final int touchSlop;

    private OnRefreshListener listener;

    private float downY;

    private boolean pulling;

    private boolean refreshing;

    private int pull;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        basePaddingTop = getPaddingTop();
        refreshHeight = (int) (56 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the header after a refresh.
     */
    public void completeRefresh() {
        refreshing = false;
        setPull(0);
    }

    private void setPull(int pull) {
        this.pull = pull;
        setPadding(getPaddingLeft(), basePaddingTop + pull, getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - downY;
                if (!refreshing && (pulling || distance > touchSlop && !canScrollVertically(-1))) {
                    if (!pulling) {
                        pulling = true;
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    setPull((int) Math.max(0, distance / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (pull >= refreshHeight) {
                        refreshing = true;
                        setPull(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setPull(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pull > 0) {
            String text = refreshing ? "正在刷新..." : pull >= refreshHeight ? "释放刷新" : "下拉刷新";
            canvas.drawText(text, getWidth() / 2f, basePaddingTop + pull / 2f - (textPaint.ascent() + textPaint.descent()) / 2,
                    textPaint);
        }
    }
}
