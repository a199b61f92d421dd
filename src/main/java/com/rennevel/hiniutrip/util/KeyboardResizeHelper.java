/*
 * Resizes an activity's content view when the soft keyboard opens or closes. attach creates a
 * helper that listens to global layout events on the content root. The first event stores the
 * view's starting height. Every event compares the window's visible height with the last one seen,
 * then sets the layout height to fit the visible area or back to the starting height.
 */
package com.rennevel.hiniutrip.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * desc:键盘伸缩帮顺手
 */

public class KeyboardResizeHelper {
    private Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int statusBarHeight;
    private int lastVisibleHeight;
    private int initialHeight;
    private boolean firstLayout = true;

    public static void attach(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The observer keeps this listener, and the listener keeps the helper, so attach need not
        // hold any reference.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            initialHeight = contentView.getHeight();
                            firstLayout = false;
                        }
                        resizeContent();
                    }
                });

        // Assigned after the listener is registered. Layout callbacks only run on a later pass, by
        // which time this field is set.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout always performs a resize.
        if (visibleHeight != lastVisibleHeight) {
            int fullHeight = contentView.getRootView().getHeight();
            int heightDifference = fullHeight - visibleHeight;
            // A gap over a quarter of the root height is taken as the keyboard. With root 1920 and
            // visible 1000, the gap of 920 exceeds 480, so the height becomes 1000, plus the
            // status bar height on KITKAT and later.
            if (heightDifference > fullHeight / 4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentParams.height = fullHeight - heightDifference + statusBarHeight;
                } else {
                    contentParams.height = fullHeight - heightDifference;
                }
            } else {
                contentParams.height = initialHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect visbleBounds = new Rect();
        contentView.getWindowVisibleDisplayFrame(visbleBounds);
        // Height of the window area left uncovered by system bars and the keyboard.
        return visbleBounds.bottom - visbleBounds.top;
    }
}
