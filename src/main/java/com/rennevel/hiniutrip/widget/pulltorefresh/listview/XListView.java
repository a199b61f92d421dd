/*
 * Turns a ListView into a pull-to-refresh, load-more list. The constructor adds a zero-height
 * RefreshHeader as an unselectable header row and a text footer, and installs its own scroll
 * listener that forwards every event to the caller's. onTouchEvent measures the finger's vertical
 * movement and hands it to the header while the list sits at its top. When the finger lifts, the
 * header's release decides whether onRefresh runs. Reaching the end while idle, or tapping the
 * footer, calls startLoadMore, which stays locked by the loading flag until stopLoadMore;
 * stopRefresh ends the header's refresh.
 */
package com.rennevel.hiniutrip.widget.pulltorefresh.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

/**
 * A ListView with pull-to-refresh and load-more. It adds exactly one header view of its own (the
 * refresh header), so item positions in click callbacks are one more than adapter positions. The
 * footer is not selectable: tapping it, or scrolling to the end, loads more while load is enabled.
 */
public class XListView extends ListView {
    private XListViewListener listener;
    private OnScrollListener userScrollListener;
    private final RefreshHeader header;
    private final TextView footerText;
    private boolean refreshEnabled = true;
    private boolean loadEnabled = false;
    private boolean loading = false;
    /**
     * -1 means no finger position is known yet, so the first MOVE after it counts as zero movement
     * rather than a jump measured from 0.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeader(context);
        // Height 0 keeps the header out of sight until it is pulled, and false in addHeaderView
        // makes the row unselectable.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(getResources().getColor(R.color.color_999999));
        footerText.setHeight((int) (40 * getResources().getDisplayMetrics().density));
        footerText.setText(R.string.xlistview_footer_more);
        // Stays hidden until setPullLoadEnable(true).
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The text sits inside a wrapper, so hiding the text leaves a footer row of no height
        // while the list keeps the same footer view.
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // This goes to super because this class's own setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer rows, so this holds once the footer row
                // shows. For example, 10 items give a count of 12, and a last visible position of
                // 11 starts a load.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                    startLoadMore();
                }
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /**
     * The list keeps its own scroll listener (for reaching the end) and hands every event on.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored; the listener installed in the constructor calls it after its own
        // end-of-list check.
        userScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    /**
     * Shows the footer while more pages can be loaded; false hides it, e.g. on the last page.
     */
    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        // loadEnabled also gates startLoadMore, so a hidden footer never loads, even when the list
        // is scrolled to its end.
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        // This ends a refresh only if one is running; calling it at other times does nothing.
        if (header.refreshing) {
            header.stop();
        }
    }

    public void stopLoadMore() {
        // The guard makes repeated calls harmless and leaves the footer text alone when no load is
        // running.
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
                // For example, lastY 500 and a raw Y of 530 give a deltaY of 30, a downward move.
                float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A pull needs refresh enabled, no refresh running and the header row on top. It
                // also needs the header already showing, so upward moves can shrink it, or the
                // finger moving down.
                if (refreshEnabled && !header.refreshing && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    header.pull(deltaY);
                    // Pinning the list at the header while it grows, and consuming the move, keeps
                    // ListView from scrolling at the same time.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // UP, CANCEL and any other action reset lastY, so the next gesture starts from
                // zero movement.
                lastY = -1;
                if (!header.refreshing && header.getVisibleHeight() > 0) {
                    // The lift ends a pull, not a tap on the row under the finger.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // onRefresh runs only when release reports a refresh has started. A listener
                    // that is not set is skipped silently.
                    if (header.release() && listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
        }
        // ListView still gets every event, as CANCEL when a pull has just ended.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // End-of-list events and footer taps that arrive during a load are ignored until
        // stopLoadMore clears the flag.
        if (loadEnabled && !loading) {
            loading = true;
            footerText.setText(R.string.xlistview_loading);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
