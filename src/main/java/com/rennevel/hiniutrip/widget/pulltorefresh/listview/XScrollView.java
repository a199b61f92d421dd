/*
 * Gives a ScrollView pull-to-refresh and load-more, on the same scheme as XListView. init builds
 * the view's single child, a vertical LinearLayout holding a RefreshHeader, a FrameLayout for the
 * content handed to setView and a footer text. Pull detection measures the header against its
 * baseHeight, set by setHeaderHeight, so a header that rests partly open is not taken as a pull.
 * Loads start from onScrollChanged when a downward scroll reaches the bottom, or from a footer
 * tap, and the loading flag holds until stopLoadMore.
 */
package com.rennevel.hiniutrip.widget.pulltorefresh.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

/**
 * A ScrollView with pull-to-refresh and load-more. It holds its own child (refresh header, the
 * content given to setView, load-more footer), so its layout declares no children. Scrolling to
 * the bottom, or tapping the footer, loads more while load is enabled.
 */
public class XScrollView extends ScrollView {
    private PullRefreshListener listener;
    private RefreshHeader header;
    private FrameLayout contentLayout;
    private TextView footerText;
    private boolean refreshEnabled = true;
    private boolean loadEnabled = false;
    private boolean loading = false;
    /**
     * -1 marks an unknown finger position, so the first MOVE after a reset counts as zero
     * movement.
     */
    private float lastY = -1;

    public XScrollView(Context context) {
        super(context);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        header = new RefreshHeader(context);
        // A zero-height header is hidden until it is pulled or setHeaderHeight gives it a resting
        // height.
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        contentLayout = new FrameLayout(context);
        layout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(getResources().getColor(R.color.color_999999));
        footerText.setHeight((int) (40 * getResources().getDisplayMetrics().density));
        footerText.setText(R.string.xlistview_footer_more);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        layout.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This LinearLayout is the ScrollView's only child; ScrollView accepts just one, and
        // onScrollChanged measures it as getChildAt(0).
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the content, inflated by the caller, between the header and the footer.
     */
    public void setView(View content) {
        // Any earlier content is removed first, so only the latest view stays between the header
        // and the footer.
        contentLayout.removeAllViews();
        contentLayout.addView(content);
    }

    public void setIXScrollViewListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    /**
     * Shows the footer while more pages can be loaded; false hides it, e.g. on the last page.
     */
    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * The height in pixels that the header keeps above the content when it is not pulled.
     */
    public void setHeaderHeight(int height) {
        // The resting height is also the threshold onTouchEvent compares against, and the header
        // shows at that height at once.
        header.baseHeight = height;
        header.setVisibleHeight(height);
    }

    public void stopRefresh() {
        if (header.refreshing) {
            header.stop();
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerText.setText(R.string.xlistview_footer_more);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, lastY 300 and a raw Y of 340 give a deltaY of 40, a downward move.
                float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // getScrollY() of 0 means the content is at its top. With baseHeight 0 the test is
                // the same as XListView's.
                if (refreshEnabled && !header.refreshing && getScrollY() == 0
                        && (header.getVisibleHeight() > header.baseHeight || deltaY > 0)) {
                    header.pull(deltaY);
                    // The move is consumed, so the ScrollView does not scroll while the header is
                    // pulled.
                    return true;
                }
                break;
            default:
                lastY = -1;
                // Only a header pulled beyond its resting height ends as a pull, so a tap on a
                // header at rest still reaches the content.
                if (!header.refreshing && header.getVisibleHeight() > header.baseHeight) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    if (header.release() && listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This needs a downward scroll that reaches the bottom. For example, a child 2000 tall and
        // a view 800 tall with t at 1200 give 2000 >= 2000, so a load starts.
        if (t > oldt && t + getHeight() >= getChildAt(0).getHeight()) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // Scroll events that keep arriving at the bottom during a load are ignored until
        // stopLoadMore.
        if (loadEnabled && !loading) {
            loading = true;
            footerText.setText(R.string.xlistview_loading);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    public interface PullRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
