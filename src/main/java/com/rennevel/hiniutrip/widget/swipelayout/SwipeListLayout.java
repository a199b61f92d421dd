/*
 * A list row whose top child slides left under a ViewDragHelper to uncover the child behind it.
 * onFinishInflate takes both children by index, onLayout pins the hidden view to the right edge,
 * and the drag callback keeps the row's left between minus the hidden width and zero. A finger
 * release and setStatus both settle through smoothSlideViewTo. computeScroll then runs the
 * animation frame by frame and, once the helper is idle, reads Open or Close from the row's
 * position and reports changes through changeStatus.
 */
package com.rennevel.hiniutrip.widget.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that a horizontal drag slides left to reveal the view behind it. It holds two
 * children: the first is the view revealed at the right edge (e.g. a delete button), the second
 * the row's content on top of it.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    /**
     * Only changeStatus updates this field, and onLayout reads it to put an open row back in its
     * open place.
     */
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content row can be captured, so the view behind it never moves.
                return child == itemView;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // A row being dragged sideways keeps the list from scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return hiddenView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // For example, with a hidden width of 200, a left of -250 becomes -200 and a left
                // of 30 becomes 0.
                return Math.max(-hiddenView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens the row and a rightward one closes it. With no velocity,
                // the row opens past half the width: for a width of 200, a left of -120 is less
                // than -100, so the row opens.
                boolean open = xvel < 0 || (xvel == 0 && itemView.getLeft() < -hiddenView.getWidth() / 2);
                setStatus(open ? Status.Open : Status.Close, true);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are set only here, so the row must be inflated with the hidden view first
        // and the content second.
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        // The hidden view sits against the right edge whatever gravity FrameLayout gave it.
        hiddenView.layout(width - hiddenView.getMeasuredWidth(), 0, width, hiddenView.getMeasuredHeight());
        if (status == Status.Open) {
            // super.onLayout places the content back at left 0, so an open row is shifted again on
            // each layout; otherwise a relayout would show it closed.
            itemView.offsetLeftAndRight(-hiddenView.getWidth());
        }
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Opens or closes the row. With animate, the listener hears onStart...Animation at once and
     * onStatusChanged when the row has arrived.
     */
    public void setStatus(Status status, boolean animate) {
        // The target left edge is minus the hidden width to open the row and 0 to close it.
        int target = status == Status.Open ? -hiddenView.getWidth() : 0;
        // smoothSlideViewTo returns false when the row is already at the target. The else branch
        // then runs, and no start-of-animation callback fires.
        if (animate && dragHelper.smoothSlideViewTo(itemView, target, itemView.getTop())) {
            if (listener != null) {
                if (status == Status.Open) {
                    listener.onStartOpenAnimation();
                } else {
                    listener.onStartCloseAnimation();
                }
            }
            // This starts the frame loop that computeScroll keeps going.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // The offset is the distance to the target; for example, a row at -50 that is closing
            // moves by +50.
            itemView.offsetLeftAndRight(target - itemView.getLeft());
            changeStatus(status);
        }
    }

    @Override
    public void computeScroll() {
        // Each call moves the row one step and returns true while it is still moving.
        if (dragHelper.continueSettling(false)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && itemView != null) {
            // Once the helper is idle, any left edge below 0 counts as Open.
            changeStatus(itemView.getLeft() < 0 ? Status.Open : Status.Close);
        }
    }

    private void changeStatus(Status status) {
        // The listener hears only real changes, so the repeated computeScroll calls do not notify
        // twice.
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides when a horizontal drag starts and takes the gesture from the
        // children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move.
        return true;
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }
}
