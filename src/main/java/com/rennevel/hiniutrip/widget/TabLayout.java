/*
 * A horizontally scrollable strip of title TextViews with a colored line under the selected title.
 * setData adds one TextView per title and then the indicator as the last child, so every title
 * loop stops at getChildCount() - 1. onMeasure computes maxScroll, the right limit for dragging,
 * flings and computeScroll, and onLayout places titles left to right with itemMargin gaps. A short
 * tap is mapped to a title by itemIndexAt. selectItem then recolors the titles, moves the
 * indicator and starts the Scroller, whose positions computeScroll applies frame by frame.
 */
package com.rennevel.hiniutrip.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.Date;
import java.util.List;

public class TabLayout extends ViewGroup {
    private int textColor = 0xff00ff00;
    private int textSize = 20;
    private int itemMargin = 10;


    /**
     * The list last passed to setData. The delayed reselect runnables compare it by identity to
     * tell whether the data was replaced in the meantime.
     */
    private List<String> titles;
    GestureDetector gestureDetector;
    Scroller scroller;
    // 指示条，总是最后一个子View
    View indicatorView;
    public int lineColor = 0xffff0000;
    public int lineHeight = 10;
    /**
     * Once a title exists, onMeasure overwrites this with the first title's width plus itemMargin.
     */
    public int itemWidth = 100;
    public TabLayout(Context context) {
        this(context,null);
    }



    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout);

        if (a != null) {
            lineColor = a.getColor(4, ResourceUtils.getColor2(R.color.color_00baad)); //lineColor属性，默认值为color_00baad
            lineHeight = (int) a.getDimension(5, ResourceUtils.dpToPx(2));
            itemWidth = (int) a.getDimension(6, ResourceUtils.dpToPx(10));
            textColor = a.getColor(0, ResourceUtils.getColor2(R.color.color_333333));
            // getDimension gives pixels and setTextSize takes sp, so the size is read back in sp.
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // For example, a 16sp attribute at scaledDensity 2.0 reads as 32px and becomes 16
            // again; the cast drops any fractional sp.
            textSize = (int) (a.getDimension(2, 14 * scaledDensity) / scaledDensity);
            clickedColor = a.getColor(1, ResourceUtils.getColor2(R.color.color_00baad));
            itemMargin = (int) a.getDimension(3, ResourceUtils.dpToPx(15));
            a.recycle();
        }
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public TabLayout(Context context,
                     AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews(final Context context) {
        scroller = new Scroller(context);

        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fifth of the velocity becomes the distance, negated so that a leftward fling
                // raises scrollX. For example, velocityX -1500 gives 300; at scrollX 100 with
                // maxScroll 250 it is clamped to 150.
                float dis = - velocityX / 5;
                if(getScrollX() + dis < 0) {
                    dis = 0 - getScrollX();
                } else if(getScrollX() + dis > maxScroll) {
                    dis = maxScroll - getScrollX();
                }
                // size is the width of all titles with their margins, the same sum that selectItem
                // and onLayout use. The fling animates only if that is wider than the view plus
                // one margin, over as many milliseconds as pixels moved.
                int size = 0;
                for(int i=0; i<getChildCount() - 1; i++) {
                    View textView = getChildAt(i);
                    if (i == 0) {
                        size += itemMargin / 2 + textView.getMeasuredWidth();
                        continue;
                    }
                    size += itemMargin + textView.getMeasuredWidth();
                }
                LogUtils.log("demoapp", maxScroll > getWidth() ? "true" : "false");
                if(size > getWidth() + itemMargin) {
                    scroller.startScroll(getScrollX(), 0, (int) dis, 0,(int) Math.abs(dis));
                }

                // Requests a frame so that computeScroll starts applying the Scroller.
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /**
     * This and the margin and size setters only affect titles made by a later setData; existing
     * TextViews keep their look.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setMargin(int margin) {
        this.itemMargin = margin;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the animation runs, each frame scrolls to the current position and asks for the
        // next frame. A position past maxScroll is clamped there, and no further frame is
        // requested from here.
        if(scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            if(x > maxScroll) {
                scrollTo(maxScroll, 0);
            } else {
                scrollTo(x, 0);
                postInvalidateOnAnimation();
            }
        }
    }

    public void setData(List<String> list) {
        // Clearing the children and resetting scrollX makes the strip start at the first title,
        // which is always the selected one here. An empty list leaves only the indicator.
        removeAllViews();
        scrollTo(0, 0);
        titles = list;
        for(int i=0; i<list.size(); i++) {
            String title = list.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            addView(textView);
            if(i == 0) {
                textView.setTextColor(clickedColor);
                selectedPosition = 0;
            }
        }
        // The indicator has no position until onLayout or selectItem lays it out.
        indicatorView  = new View(getContext());
        indicatorView.setBackgroundColor(lineColor);
        addView(indicatorView);
    }


    /**
     * Unlike the one-argument setData, this keeps the current scroll and selects title y. y must
     * be an index in the list, because selectItem casts getChildAt(y).
     */
    public void setData(List<String> list, final int y) {
        removeAllViews();
        titles = list;
        for(int i=0; i<list.size(); i++) {
            String title = list.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            addView(textView);
            if(i == y) {
                textView.setTextColor(clickedColor);
                selectedPosition = y;
            }
        }
        indicatorView  = new View(getContext());
        indicatorView.setBackgroundColor(lineColor);
        addView(indicatorView);
        // New children aren't measured yet, so this call sees zero widths. The delayed call
        // repeats it after layout with real widths, unless other titles have been set since.
        selectItem(y);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titles == list) {
                    selectItem(y);
                }
            }
        }, 500);
    }

    /**
     * y becomes clickedColor before the old title is reset, so when y equals selectedPosition it
     * turns back to textColor. selectItem then recolors y and skips the reset because
     * selectedPosition already equals y. The delayed repeat redoes the indicator and scroll with
     * measured widths unless setData has replaced the titles.
     */
    public void setCurrentSelectPosition(int y) {
        ((TextView) getChildAt(y)).setTextColor(clickedColor);
        ((TextView) getChildAt(selectedPosition)).setTextColor(textColor);
        selectedPosition = y;
        selectItem(y);
        final int finalY = y;
        final List<String> shownTitles = titles;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titles == shownTitles) {
                    selectItem(finalY);
                }
            }
        }, 500);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // maxScroll = leftOffset + each (width + itemMargin) + itemMargin - viewWidth, floored at
        // 0. With leftOffset 100, titles 100 and 120, margin 30 and width 400: 100+130+150+30-400
        // = 10.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        maxScroll = leftOffset;
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        for (int i=0; i<getChildCount() - 1; i++) {
            maxScroll += getChildAt(i).getMeasuredWidth();
            maxScroll += itemMargin;
        }
        maxScroll += itemMargin;
        maxScroll -= viewWidth;
        if(maxScroll < 0) {
            maxScroll = 0;
        }
        if(getChildAt(0) != null) {
            itemWidth = getChildAt(0).getMeasuredWidth() + itemMargin;
        }
    }

    /**
     * leftOffset counts only toward maxScroll and selectItem's size check, not toward title
     * positions, so dragging can go this far past the last title.
     */
    int leftOffset = ResourceUtils.dpToPx(61);
    int maxScroll = 0;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        // positionX sums the widths of earlier titles. Title 0 starts at itemMargin/2, and title j
        // at itemMargin*j + positionX plus another itemMargin/2. With widths 100 and 120 and
        // margin 30, title 0 spans 15..115 and title 1 spans 145..265. Each title is centered
        // vertically and stretched down to the bottom.
        int positionX = 0;
        for(int j=0; j < count - 1; j++) {
            View view = getChildAt(j);
            if(j > 0) {
                View viewPre = getChildAt(j - 1);
                positionX += viewPre.getMeasuredWidth();
            }
            int x = j == 0 ? itemMargin / 2 + positionX : itemMargin * j + positionX;

            if(j == 0) {
                view.layout(x, viewHeight / 2 - view.getMeasuredHeight() / 2,
                        x + view.getMeasuredWidth(), viewHeight);
            } else {
                view.layout(x + itemMargin / 2, viewHeight / 2 - view.getMeasuredHeight() / 2,
                        x + view.getMeasuredWidth() + itemMargin / 2, viewHeight);
            }

            // This runs on every layout pass, so a relayout moves the scroll back to the selected
            // title. For title 0 that scroll is x - itemMargin/2, which is 0. For the other titles
            // it scrolls to x only when the titles overflow the width.
            if(j == selectedPosition) {
                if(j == 0) {
                    indicatorView.layout(x - itemMargin / 2, viewHeight - lineHeight,
                            x + view.getMeasuredWidth() + itemMargin / 2, viewHeight);
                    scrollTo(x - itemMargin / 2, 0);
                } else {
                    int size = 0;
                    for(int y=0; y<getChildCount() - 1; y++) {
                        View textView = getChildAt(y);
                        if (y == 0) {
                            size += itemMargin / 2 + textView.getMeasuredWidth();
                            continue;
                        }
                        size += itemMargin + textView.getMeasuredWidth();
                    }
                    // The line spans half a margin on each side of the title, for example 130..280
                    // for title 1 above.
                    indicatorView.layout(x, viewHeight - lineHeight,
                            x + view.getMeasuredWidth() + itemMargin, viewHeight);
                    if(size > getWidth()) {
                        scrollTo(x, 0);
                    }
                }

            }
        }
    }
    float downX;
    long downTime = 0;

    float downPositionX = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Sent on every event, so a parent never takes over a gesture that started here.
        requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downX moves with each ACTION_MOVE for step-by-step dragging, while downPositionX
                // stays at the press point for tap detection.
                downX = event.getX();
                downTime = new Date().getTime();
                downPositionX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                long upTime = new Date().getTime();
                // 短时间且移动距离小时视为点击
                if(upTime - downTime < 1000 && Math.abs(upX - downPositionX) < 50) {
                    // A tap on the title already selected, or past the last title (index -1),
                    // changes nothing.
                    int index = itemIndexAt(event.getX());
                    if(index >= 0 && index != selectedPosition) {
                        selectItem(index);
                        if(itemClickListener != null) {
                            itemClickListener.onItemClick(index, ((TextView)getChildAt(index)).getText().toString(), getChildAt(index).getMeasuredWidth());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float newX_L = event.getX();
                // dis_L is the finger movement since the last event; moving left 20px gives +20
                // and raises scrollX. The target is kept within 0 and maxScroll.
                float dis_L = downX - newX_L;
                downX = newX_L;
                float scrollTarget_L = getScrollX() + dis_L;

                if(scrollTarget_L < 0) {
                    scrollTo(0, 0);
                } else if(scrollTarget_L > maxScroll){
                    scrollTo(maxScroll, 0);
                } else {
                    scrollBy((int) dis_L,0);
                }
                break;

        }
        // The detector also sees every event, so a drag that ends fast also starts the Scroller
        // from onFling.
        return gestureDetector.onTouchEvent(event);

    }
    private int clickedColor = 0xFF0000FF;
    /**
     * Applies from the next selection change or setData, not to the title already highlighted.
     */
    public void setClickedColor(int color) {
        this.clickedColor = color;
    }

    /**
     * Recolors like selectItem, but without moving the indicator or scrolling.
     */
    private void setSelectPosition(int y) {
        ((TextView) getChildAt(y)).setTextColor(clickedColor);
        ((TextView) getChildAt(selectedPosition)).setTextColor(textColor);
        selectedPosition = y;
    }

    private int selectedPosition = 0;
    private OnTitleItemClickListener itemClickListener;

    /**
     * x sums width plus itemMargin over the earlier titles, and the indicator goes at itemMargin/2
     * + x. With widths 100 and 120 and margin 30, y=1 gives x=130 and an indicator spanning
     * 130..280, matching onLayout.
     */
    public void selectItem(int y) {
        ((TextView) getChildAt(y)).setTextColor(clickedColor);
        if(y != selectedPosition) {
            ((TextView) getChildAt(selectedPosition)).setTextColor(textColor);
        }
        selectedPosition = y;
        int x = 0;

        for (int i=0; i<y; i++) {
            x += getChildAt(i).getMeasuredWidth() + itemMargin;
        }
        layoutIndicator(y, itemMargin / 2 + x);

        int scrollDis = 0;
        if(y == 0) {
            // Both branches scroll so that x, the left edge of the selected title's margin, lands
            // on the view's left edge.
            scrollDis = x - getScrollX();
        } else {
            scrollDis = x - getScrollX();
        }
        int size = 0;
        for(int i=0; i<getChildCount() - 1; i++) {
            View textView = getChildAt(i);
            if (i == 0) {
                size += itemMargin / 2 + textView.getMeasuredWidth();
                continue;
            }
            size += itemMargin + textView.getMeasuredWidth();
        }
        // The animation runs only if leftOffset plus the content width exceeds the width plus one
        // margin. It lasts as many milliseconds as pixels moved.
        if(leftOffset + size > getWidth() + itemMargin) {
            scroller.startScroll(getScrollX(), 0, scrollDis, 0,Math.abs(scrollDis));
        }
        // Leads to computeScroll, which applies the Scroller positions.
        postInvalidate();
    }

    private void layoutIndicator(int y, int x) {
        View view = getChildAt(y);
        // x is the title's left edge; the line extends half a margin past each side and is
        // lineHeight tall at the bottom.
        indicatorView.layout(x - itemMargin / 2, viewHeight - lineHeight,
                x + view.getMeasuredWidth() + itemMargin / 2, viewHeight);
    }

    int viewHeight, viewWidth;
    // 根据点击的横坐标找到对应的标题位置，没有则返回-1
    private int itemIndexAt(float x) {
        // Converts to content coordinates, then subtracts each title's width plus margin; the
        // first title at which the remainder reaches 0 or below is hit. With scrollX 0, widths 100
        // and 120, margin 30 and a tap at 150: 150-130=20, then 20-150=-130, giving index 1.
        x = x + getScrollX();
        for (int i=0; i< getChildCount() - 1; i++) {
            x -= getChildAt(i).getWidth();
            x -= itemMargin;
            if(x <= 0) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The listener is called only from taps in onTouchEvent; selectItem, setData and
     * setCurrentSelectPosition do not notify it.
     */
    public void setOnTitleItemClickListener(OnTitleItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnTitleItemClickListener {
        void onItemClick(int index, String title, int width);
    }
}
