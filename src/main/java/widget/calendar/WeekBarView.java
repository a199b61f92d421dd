/*
 * Draws one row of weekday labels from the calendar_week string array, each centred in one of
 * seven equal cells. The constructors chain to the three-argument one, which reads the colour and
 * size attributes before building the Paint, because the Paint is configured from those values.
 * onMeasure gives a fixed size for wrap_content, and onDraw lays out the labels from the view's
 * width and height.
 */
package widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.rennevel.hiniutrip.R;

/**
 * Description: WeekBarView
 */
public class WeekBarView extends View {
    // 每位星期展示的字符串
    private String[] weekNames;

    // Text color and size
    private int textColor, textSize;

    private Paint paint;
    private DisplayMetrics displayMetrics;

    public WeekBarView(Context context) {
        this(context, null);
    }

    public WeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs);

        initPaint();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Colour and size are read by index 0 and 1 of the WeekBarView styleable; the size
        // defaults to 14 and is later multiplied by scaledDensity, so it behaves like sp.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WeekBarView);

        this.textColor  = attributes.getColor(0, Color.parseColor("#666666"));
        this.textSize   = attributes.getInteger(1, 14);

        this.weekNames  = context.getResources().getStringArray(R.array.calendar_week);
    }

    private void initPaint(){
        displayMetrics = getResources().getDisplayMetrics();

        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize *displayMetrics.scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        //wrap_content
        if (widthMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the size is a fixed multiple of density, not the size offered by
            // the parent. EXACTLY and UNSPECIFIED take the spec size.
            width = (int) (displayMetrics.density * 300);
        } else {
            width = widthSize;
        }

        //wrap_content
        if (heightMode == MeasureSpec.AT_MOST) {
            // For wrap_content the height is 30 dp, converted to pixels with density.
            height = (int) (displayMetrics.density * 30);
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();

        // The width is split into seven cells whatever the length of weekNames; integer division
        // can leave up to six pixels unused at the right.
        int everyCellWidth = width / 7;

        for (int index = 0 ; index < weekNames.length; index++) {
            String weekday = weekNames[index];

            int rectLeft = everyCellWidth * index;

            int textWidth = (int)paint.measureText(weekday);
            int paddingLeft = (everyCellWidth - textWidth) / 2;
            int textbaseX = rectLeft + paddingLeft;
            // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // down to centre the glyphs: height 60, ascent -20 and descent 5 give 30 + 7.5, cut to
            // 37.
            int textbaseY = (int) (height/2 - (paint.ascent() + paint.descent()) / 2);//text baseline y
            canvas.drawText(weekday, textbaseX, textbaseY, paint);
        }
    }
}
