/*
 * Turns finger movement into a header height and decides at release whether to refresh. The
 * container calls pull on each move, release when the finger lifts and stop when a refresh ends.
 * Heights go straight into the layout params with a layout request, and the animated return to
 * baseHeight or to refreshHeight goes through the same setter. refreshing stays true from a
 * release past the threshold until stop.
 */
package com.rennevel.hiniutrip.widget.pulltorefresh.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

/**
 * The pull-to-refresh header of XListView and XScrollView: its height follows the pull, and
 * letting go past REFRESH_HEIGHT_DP starts a refresh. Its container sets its layout params.
 */
class RefreshHeader extends LinearLayout {
    private static final int REFRESH_HEIGHT_DP = 60;

    private final TextView hintText;
    private final int refreshHeight;
    /** The height the header keeps when it is not pulled. */
    int baseHeight = 0;
    boolean refreshing = false;

    RefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The threshold in pixels, e.g. 60 dp at density 3 is 180 pixels.
        refreshHeight = (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
        hintText = new TextView(context);
        hintText.setTextColor(getResources().getColor(R.color.color_999999));
        addView(hintText);
    }

    int getVisibleHeight() {
        // getLayoutParams is null until the container sets them, so every height method needs them
        // in place first.
        return getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    /**
     * Follows a finger move of deltaY pixels, at a little over half its distance.
     */
    void pull(float deltaY) {
        // Example: a 90-pixel move adds 90 / 1.8 = 50 pixels; upward moves shrink the header but
        // never below baseHeight.
        setVisibleHeight(Math.max(baseHeight, getVisibleHeight() + (int) (deltaY / 1.8f)));
        // The hint changes once the height passes refreshHeight, showing that a release now would
        // refresh.
        hintText.setText(getVisibleHeight() > refreshHeight ? R.string.xlistview_header_ready : R.string.xlistview_header_pull);
    }

    /**
     * Ends a pull. Returns true when it went far enough to refresh; the header then stays open
     * until stop().
     */
    boolean release() {
        if (getVisibleHeight() > refreshHeight) {
            refreshing = true;
            hintText.setText(R.string.xlistview_loading);
            // While refreshing, the header settles at exactly the threshold height.
            animateTo(refreshHeight);
            return true;
        }
        animateTo(baseHeight);
        return false;
    }

    void stop() {
        refreshing = false;
        animateTo(baseHeight);
    }

    private void animateTo(int to) {
        // Animates from the current height, so a new target partway through an animation continues
        // smoothly.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
