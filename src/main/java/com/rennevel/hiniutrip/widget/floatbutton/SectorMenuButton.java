/*
 * Draws a main round button and its sub-buttons itself rather than as child views, placing them by
 * progress, a value animated between 0 and 1. centerOf turns an index and the current progress
 * into a centre point. onDraw paints the discs there and hitIndex tests touches against the same
 * points, so drawing and hit testing agree. onTouchEvent remembers which button a press began on
 * and acts only if the finger lifts on that same button. It toggles the menu for item 0 and
 * reports any other index to the SectorMenuListener.
 */
package com.rennevel.hiniutrip.widget.floatbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating menu button in the bottom-right corner of its bounds. Tapping the main button (item
 * 0) opens the other items in a quarter circle from straight up to straight left, and tapping it
 * again closes them. Touches outside the shown buttons pass through to the views beneath.
 */
public class SectorMenuButton extends View {
    /**
     * Sizes in dp, multiplied by density wherever they are used.
     */
    private static final int BUTTON_DP = 48;
    private static final int RADIUS_DP = 110;
    private static final int MARGIN_DP = 8;

    /**
     * Index 0 is the main button; the rest are the sub-buttons in the order they fan out.
     */
    private List<SectorMenuItem> buttonDatas = new ArrayList<>();
    private SectorMenuListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * expanded flips at once on a toggle while progress follows over the animation; hit testing
     * reads expanded, drawing reads progress.
     */
    private boolean expanded = false;
    /** How far the items are out, from 0 (closed) to 1 (open). */
    private float progress = 0;
    /**
     * Index of the button the current gesture went down on, or -1 when it began on none.
     */
    private int touchIndex = -1;

    public SectorMenuButton(Context context) {
        this(context, null);
    }

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setButtonDatas(List<SectorMenuItem> buttonDatas) {
        this.buttonDatas = buttonDatas;
        for (SectorMenuItem item : buttonDatas) {
            item.owner = this;
        }
        invalidate();
    }

    public List<SectorMenuItem> getButtonDatas() {
        return buttonDatas;
    }

    public void setButtonEventListener(SectorMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Sets whether the button at index looks pressed. A tapped sub-button keeps its pressed look
     * until this clears it.
     */
    public void setButtonState(int index, boolean pressed) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        buttonDatas.get(index).pressed = pressed;
        invalidate();
    }

    /**
     * Checks the button at index and unchecks all others.
     */
    public void setButtonChecked(int index) {
        for (int i = 0; i < buttonDatas.size(); i++) {
            // An index outside the list unchecks every item.
            buttonDatas.get(i).setChecked(i == index);
        }
    }

    /**
     * Does nothing when already closed, so onCollapse fires once for each close.
     */
    public void collapse() {
        if (expanded) {
            expanded = false;
            animateTo(0);
            if (listener != null) {
                listener.onCollapse();
            }
        }
    }

    /**
     * Reached only from a tap on the main button while closed, so it needs no guard of its own.
     */
    private void expand() {
        expanded = true;
        animateTo(1);
        if (listener != null) {
            listener.onExpand();
        }
    }

    private void animateTo(float to) {
        // Starts from the current progress, so reversing in the middle of an animation continues
        // from where the buttons are instead of jumping.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the value and redraws, which moves the drawn buttons and their
                // hit areas together.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 2 the wanted size is (48 + 110 + 8 * 2) * 2 = 348 pixels each way,
        // which resolveSize then fits to the parent's limits.
        int size = (int) ((BUTTON_DP + RADIUS_DP + MARGIN_DP * 2) * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * The centre of item i, as {x, y}, at the current opening.
     */
    private float[] centerOf(int i) {
        // The main button's centre sits one margin plus half a button in from the bottom-right
        // corner; every sub-button is offset from this point.
        float x = getWidth() - (MARGIN_DP + BUTTON_DP / 2f) * density;
        float y = getHeight() - (MARGIN_DP + BUTTON_DP / 2f) * density;
        if (i == 0) {
            return new float[]{x, y};
        }
        int subs = buttonDatas.size() - 1;
        // Angles run from 90 degrees, straight up, to 180, straight left, and a single sub-button
        // sits at 135; e.g. three sub-buttons get 90, 135 and 180.
        double angle = Math.toRadians(subs == 1 ? 135 : 90 + 90.0 * (i - 1) / (subs - 1));
        // The radius grows with progress, so at 0 every sub-button sits under the main button.
        float r = RADIUS_DP * density * progress;
        // y is subtracted because screen y grows downward; e.g. at 90 degrees and full opening an
        // item sits a full radius straight above the main button.
        return new float[]{x + (float) (Math.cos(angle) * r), y - (float) (Math.sin(angle) * r)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = BUTTON_DP * density / 2;
        // Drawn from last to first so the main button is painted last and stays on top where discs
        // overlap.
        for (int i = buttonDatas.size() - 1; i >= 0; i--) {
            // Sub-buttons are skipped only when fully closed; while closing they are still drawn.
            if (i > 0 && progress == 0) {
                continue;
            }
            SectorMenuItem item = buttonDatas.get(i);
            float[] c = centerOf(i);
            paint.setColor(item.getBackgroundColor());
            canvas.drawCircle(c[0], c[1], half, paint);
            Drawable drawable = item.getDrawable();
            int inset = item.getPadding();
            // The icon gets the disc's bounding square inset by the item's padding on every side.
            drawable.setBounds((int) (c[0] - half) + inset, (int) (c[1] - half) + inset,
                    (int) (c[0] + half) - inset, (int) (c[1] + half) - inset);
            drawable.draw(canvas);
            if (item.pressed) {
                // A translucent black layer over the disc darkens a pressed button.
                paint.setColor(0x33000000);
                canvas.drawCircle(c[0], c[1], half, paint);
            }
        }
    }

    private int hitIndex(float x, float y) {
        float half = BUTTON_DP * density / 2;
        for (int i = 0; i < buttonDatas.size(); i++) {
            // Once closed, or as soon as a close starts, only the main button can be hit, even
            // while sub-buttons are still drawn on their way in.
            if (i > 0 && !expanded) {
                break;
            }
            float[] c = centerOf(i);
            // A point hits a button when it lies within the disc's radius of its centre; the first
            // match in index order wins.
            if (Math.hypot(x - c[0], y - c[1]) <= half) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchIndex = hitIndex(event.getX(), event.getY());
                if (touchIndex == -1) {
                    // Declining the down event declines the whole gesture, so the touch goes to
                    // the views below.
                    return false;
                }
                setButtonState(touchIndex, true);
                return true;
            case MotionEvent.ACTION_UP:
                if (touchIndex == -1) {
                    break;
                }
                int index = touchIndex;
                touchIndex = -1;
                // Lifting away from the pressed button, or onto another one, only clears the
                // pressed look.
                if (index != hitIndex(event.getX(), event.getY())) {
                    setButtonState(index, false);
                } else if (index == 0) {
                    setButtonState(0, false);
                    if (expanded) {
                        collapse();
                    } else {
                        expand();
                    }
                } else if (listener != null) {
                    // The listener gets only the index; the item itself is in getButtonDatas.
                    listener.onButtonClicked(index);
                }
                break;
            // A cancelled gesture, such as one taken over by a parent, clears the pressed look
            // without any click.
            case MotionEvent.ACTION_CANCEL:
                if (touchIndex != -1) {
                    setButtonState(touchIndex, false);
                    touchIndex = -1;
                }
                break;
        }
        // Moves and the end of a gesture that began on a button are all consumed here.
        return true;
    }
}
