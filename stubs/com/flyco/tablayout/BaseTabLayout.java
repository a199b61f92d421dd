// Stand-in shared by the flyco-style tab layouts (com.flyco.tablayout.TabLayout,
// widget.SlidingTabLayout, widget.PhotoTabLayout): a horizontally scrolling row of tabs with an
// indicator under the current one. A tap makes a tab current and calls the listener's
// onTabSelect (onTabReselect for the current tab); setCurrentTab calls no listener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public abstract class BaseTabLayout extends HorizontalScrollView {

    protected static final int SELECTED_COLOR = 0xFF00BAAD;

    protected static final int NORMAL_COLOR = 0xFF666666;

    protected final LinearLayout tabs;

    private final Paint indicatorPaint = new Paint();

    private OnTabSelectListener listener;

    private int currentTab;

    private float indicatorPosition;

    public BaseTabLayout(Context context) {
        this(context, null);
    }

    public BaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        showTab(position);
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected TextView newLabel(String title) {
        TextView label = new TextView(getContext());
        label.setText(title);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(NORMAL_COLOR);
        label.setPadding(dp(12), dp(8), dp(12), dp(8));
        return label;
    }

    protected void addTab(View tab) {
        final int index = tabs.getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean reselect = index == currentTab;
                setCurrentTab(index);
                if (listener != null) {
                    if (reselect) {
                        listener.onTabReselect(index);
                    } else {
                        listener.onTabSelect(index);
                    }
                }
            }
        });
        tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Marks the tab at position as current, moves the indicator under it and scrolls it into view.
     */
    protected void showTab(final int position) {
        currentTab = position;
        indicatorPosition = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == position);
            updateTab(i, tab, i == position);
        }
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabs.getChildAt(position);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        invalidate();
    }

    /**
     * Puts the indicator between two tabs while a pager scrolls: 1.5 is halfway from tab 1 to tab 2.
     */
    protected void slideIndicator(float position) {
        indicatorPosition = position;
        invalidate();
    }

    protected void updateTab(int index, View tab, boolean selected) {
        ((TextView) tab).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int index = (int) indicatorPosition;
        View tab = tabs.getChildAt(index);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabs.getChildAt(index + 1);
        if (next != null) {
            float fraction = indicatorPosition - index;
            left += (next.getLeft() - left) * fraction;
            right += (next.getRight() - right) * fraction;
        }
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), indicatorPaint);
    }
}
