// Stand-in for the alexswitch toggle (com.alex.alexswitch.ISwitch): a rounded track with a round
// button. A tap flips it, slides the button over animationTime ms and calls the listener;
// setIsOpen changes it without calling the listener. Its attributes (buttonColor, closeColor,
// openColor, isOpen, animationTime) are read through com.alex.alexswitch.R.
package com.alex.alexswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ISwitch extends View {

    public interface OnISwitchOnClickListener {

        void onNewUserChecked();

        void onNewUserUnchecked();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rect = new RectF();

    private final int buttonColor;

    private final int closeColor;

    private final int openColor;

    private final int animationTime;

    private boolean isOpen;

    /**
     * Where the button is: 0 at the closed end, 1 at the open end.
     */
    private float position;

    private OnISwitchOnClickListener listener;

    public ISwitch(Context context) {
        this(context, null);
    }

    public ISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ISwitch);
        buttonColor = a.getColor(R.styleable.ISwitch_buttonColor, 0xFFFFFFFF);
        closeColor = a.getColor(R.styleable.ISwitch_closeColor, 0xFFDDDDDD);
        openColor = a.getColor(R.styleable.ISwitch_openColor, 0xFF00BAAD);
        isOpen = a.getBoolean(R.styleable.ISwitch_isOpen, false);
        animationTime = a.getInt(R.styleable.ISwitch_animationTime, 200);
        a.recycle();
        position = isOpen ? 1 : 0;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                slide();
                if (listener != null) {
                    if (isOpen) {
                        listener.onNewUserChecked();
                    } else {
                        listener.onNewUserUnchecked();
                    }
                }
            }
        });
    }

    public void setOnISwitchOnClickListener(OnISwitchOnClickListener listener) {
        this.listener = listener;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
        slide();
    }

    private void slide() {
        ValueAnimator animator = ValueAnimator.ofFloat(position, isOpen ? 1 : 0);
        animator.setDuration(animationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(position > 0.5f ? openColor : closeColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(buttonColor);
        float inset = height / 14;
        canvas.drawCircle(radius + (getWidth() - height) * position, radius, radius - inset, paint);
    }
}
