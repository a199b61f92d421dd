/*
 * Draws one month as a grid of day cells, each with a date or label and a count line, and turns
 * taps on the grid into selection or adjacent-month callbacks. The constructor loads colors, sizes
 * and flags, builds the paints, then picks the first highlighted day from the month's entries.
 * Every onDraw recomputes cell sizes, reallocates dayNumbers and dayLabels, fills them in three
 * passes (previous, current, next month), and then drawCounts reads those arrays to write the
 * counts. Taps go through the GestureDetector to handleTap, which reads the dayNumbers and
 * rowHeight left by the last draw. Day entries carry epoch-second date strings, which are
 * multiplied by 1000 and formatted in the default time zone.
 */
package widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.CalendarData;
import com.rennevel.hiniutrip.bean.DataBean;
import com.rennevel.hiniutrip.util.ResourceUtils;
import widget.calendar.HolidayCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 该控件为一月的月视图。
 */
public class MonthView extends View {

    /**
     * 行数
     */
    private static final int WEEK_ROWS = 6;

    /**
     * 列数
     */
    private static final int DAYS_PER_WEEK = 7;

    /**
     * Shared paint for day text, the selection circle and task-hint dots; its color is changed
     * many times per draw, so each step sets the color it needs before drawing.
     */
    private Paint paint;

    /**
     * Paint for the count line under each day; its color is chosen again for every cell in
     * drawCounts.
     */
    private Paint countPaint;

    /**
     * Default color for current-month day text that is neither highlighted nor in the past.
     */
    private int textColor;

    /**
     * Count-text color for cells treated as adjacent-month days and for days before today.
     */
    private int grayColor;
    /**
     * Count-text color for other days that are not highlighted.
     */
    private int countColor;

    /**
     * Text color for previous and next month days, and for current-month days before today.
     */
    private int otherMonthColor;

    /**
     * Text color used for the day and its count inside the highlighted cell.
     */
    private int selectedTextColor;

    /**
     * Fill color of the circle behind the highlighted day; also the festival-label color in cells
     * that are not highlighted.
     */
    private int selectedCircleColor;

    /**
     * Color of the small dots drawn for days listed in taskHintList.
     */
    private int taskHintColor;


    /**
     * 今天年月日
     */
    private int todayYear, todayMonth, todayDay, weekRow;

    /**
     * Holds the thisYear and nextYear month maps, keyed by the month number as a string; the
     * previous and next month passes and drawCounts take adjacent-month entries from it.
     */
    private DataBean dataBean;

    /**
     * Built in initGestureDetector; onTouchEvent hands every touch to it.
     */
    private GestureDetector gestureDetector;

    /**
     * Entries for the shown month; drawCounts indexes it by position, so entry k is drawn in the
     * cell for day k + 1 after the leading cells.
     */
    private ArrayList<CalendarData> calendarDataList;

    /**
     * 点击的年月日
     */
    private int selectYear, selectMonth, selectDay;
    /**
     * May be null; every callback is guarded, so without a listener taps still select
     * current-month days but adjacent-month taps do nothing.
     */
    private MonthDateListener dateClickListener;

    /**
     * cell的宽度
     */
    private int cellWidth;
    /**
     * Height of one row: view height / 6 whatever the row count of dayNumbers, so a 5-row grid
     * leaves the bottom sixth empty.
     */
    private int rowHeight;

    /**
     * Drawn at the top-right of cells whose dayStatus value is 1.
     */
    private Bitmap markerBitmap;

    /**
     * Drawn at the top-right of cells whose dayStatus value is 2, scaled with the source rectangle
     * of markerBitmap.
     */
    private Bitmap markerBitmapAlt;

    /**
     * Set from the cell size in computeCellSize, then fixed at 38 px at the start of
     * drawCurrentMonthDays, so the selection circle is always 38 px.
     */
    private int circleRadius;


    /**
     * Day text size in scaled pixels; initPaints multiplies it by scaledDensity.
     */
    private int textSize;

    /**
     * Count text size in scaled pixels, scaled the same way as textSize.
     */
    private int countTextSize;

    /**
     * Scratch text origin shared by the previous and next month passes; drawCurrentMonthDays uses
     * locals of the same names instead.
     */
    private int textX, textY;

    /**
     * When false, drawTaskHint draws nothing.
     */
    private boolean showTaskHints;

    /**
     * When false, drawCounts draws no count line at all.
     */
    private boolean showCounts;

    /**
     * When false, drawMarkers draws nothing.
     */
    private boolean showMarkers;

    /**
     * Dot radius in raw pixels, not scaled by density.
     */
    private int taskHintRadius = 6;

    /**
     * Reset for every cell in drawCurrentMonthDays and set when that cell gets the circle; it
     * decides whether a festival label is drawn in the color_ffffff resource or in the circle
     * color.
     */
    private boolean selectedDrawn;

    /**
     * 显示的点的位置
     */
    private List<Integer> taskHintList;

    /**
     * Day number per cell as [row][column], reallocated by buildDayGrid with 4, 5 or 6 rows on
     * every draw and filled by the three draw passes; drawCounts and handleTap read it.
     */
    private int[][] dayNumbers;

    /**
     * Per-cell holiday flags for the month, read in drawMarkers with index row * 7 + column;
     * loaded once in loadAttributes.
     */
    private int[] dayStatus;

    /**
     * Holiday names per cell, filled by the current and next month passes; drawCounts shows one
     * only when no count source applies.
     */
    private String[][] dayLabels;

    /**
     * Taken in initPaints; supplies scaledDensity for text sizes and densityDpi for onMeasure.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Without a TypedArray, loadAttributes uses its built-in defaults for all colors, sizes and
     * flags.
     */
    public MonthView(Context context, int year, int month, ArrayList<CalendarData> calendarDataList, DataBean dataBean) {
        this(context, null, year, month, calendarDataList, dataBean);
    }

    public MonthView(Context context, TypedArray typedArray, int year, int month, ArrayList<CalendarData> calendarDataList, DataBean dataBean) {
        this(context, typedArray, null, year, month, calendarDataList, dataBean);
    }

    public MonthView(Context context, TypedArray typedArray, AttributeSet attrs, int year, int month, ArrayList<CalendarData> calendarDataList, DataBean dataBean) {
        this(context, typedArray, attrs, 0, year, month, calendarDataList, dataBean);
    }

    /**
     * The order matters: loadAttributes sets selectYear and selectMonth and the sizes that
     * initPaints and initSelectedDate read, and the list is stored first because initSelectedDate
     * scans it.
     */
    public MonthView(Context context, TypedArray typedArray, AttributeSet attrs, int defStyle, int year, int month, ArrayList<CalendarData> calendarDataList, DataBean dataBean) {
        super(context, attrs, defStyle);
        this.dataBean = dataBean;
        this.calendarDataList = calendarDataList;
        loadAttributes(typedArray, year, month);
        initPaints();
        initSelectedDate();
        initGestureDetector();
        initTaskHints();
    }

    /**
     * Leaves taskHintList as it is, so it stays null until setTaskHintList; until then addTaskHint
     * and removeTaskHint do nothing and no dots are drawn.
     */
    private void initTaskHints() {
        if (showTaskHints) {

        }
    }


    /**
     * onDown returns true so the detector keeps getting the gesture; a single tap is passed to
     * handleTap with its coordinates truncated to whole pixels.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                handleTap(((int) e.getX()), ((int) e.getY()));
                return true;
            }
        });
    }

    /**
     * Reads styled values by fixed index when a TypedArray is given; each read falls back to the
     * same default as the else branch, so a missing attribute and a missing array look alike.
     */
    private void loadAttributes(TypedArray typedArray, int year, int month) {

        if (typedArray != null) {
            selectedTextColor = typedArray.getColor(0, ResourceUtils.getColor2(R.color.color_ffffff));
            selectedCircleColor = typedArray.getColor(1, Color.parseColor("#ff0000"));
            textColor = typedArray.getColor(3, ResourceUtils.getColor2(R.color.color_333333));
            taskHintColor = typedArray.getColor(6, Color.parseColor("#FE8595"));
            otherMonthColor = typedArray.getColor(8, ResourceUtils.getColor2(R.color.color_cccccc));
            grayColor = typedArray.getColor(5, ResourceUtils.getColor2(R.color.color_cccccc));
            countColor = typedArray.getColor(7, ResourceUtils.getColor2(R.color.color_00baad));
            textSize = typedArray.getInteger(9, 13);
            countTextSize = typedArray.getInteger(10, 8);
            showTaskHints = typedArray.getBoolean(11, true);
            showCounts = typedArray.getBoolean(12, true);
            showMarkers = typedArray.getBoolean(13, true);
        } else {
            selectedTextColor = ResourceUtils.getColor2(R.color.color_ffffff);
            selectedCircleColor = Color.parseColor("#ff0000");
            textColor = ResourceUtils.getColor2(R.color.color_333333);
            taskHintColor = Color.parseColor("#FE8595");
            otherMonthColor = ResourceUtils.getColor2(R.color.color_cccccc);
            grayColor = ResourceUtils.getColor2(R.color.color_cccccc);
            countColor = ResourceUtils.getColor2(R.color.color_00baad);
            textSize = 13;
            countTextSize = 8;
            showTaskHints = true;
            showCounts = true;
            showMarkers = true;
        }
        // Stores the shown year and month (1-based, as the later comparisons with Calendar.MONTH +
        // 1 show) before initSelectedDate and the holiday lookup use them.
        selectYear = year;
        selectMonth = month;
        dayStatus = HolidayCalendar.getInstance(getContext()).getHolidayData(selectYear, selectMonth + 1);
    }

    /**
     * Converts sizes to pixels, e.g. 13 sp with scaledDensity 3.0 gives a 39 px day font; the
     * count paint starts gray and is recolored per cell.
     */
    private void initPaints() {

        displayMetrics = getResources().getDisplayMetrics();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize * displayMetrics.scaledDensity);

        countPaint = new Paint();
        countPaint.setAntiAlias(true);
        countPaint.setTextSize(countTextSize * displayMetrics.scaledDensity);
        countPaint.setColor(grayColor);
    }

    /**
     * Picks the first highlighted day. Today's date is loaded first; Calendar.MONTH is 0-based, so
     * the shown month is current when selectMonth equals todayMonth + 1.
     */
    private void initSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DATE);
        // Current month: scans entries in list order for the first one with a positive count whose
        // day is on or after today. Today the 10th with counts on the 5th and 12th selects 12; if
        // none qualifies, today stays selected.
        if (selectYear == todayYear && selectMonth == (todayMonth + 1)) {
            if (calendarDataList != null) {
                for (CalendarData c : calendarDataList) {
                    String count = c.getCount();
                    // Empty counts are skipped; any other count must parse as an integer or
                    // parseInt throws.
                    if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                        String date = c.getDate();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
                        String dateString = simpleDateFormat.format(new Date());
                        String[] split = dateString.split("-");
                        // Only the day-of-month fields are compared; the entry's month and year
                        // are not checked.
                        if (Integer.parseInt(strings[2]) >= Integer.parseInt(split[2])) {
                            todayDay = Integer.parseInt(strings[2]);
                            break;
                        }
                    }
                }
            }
            setSelectYearMonth(selectYear, selectMonth, todayDay);
        } else {
            // Other months: the first entry with a positive count gives the day. The else below
            // belongs to the null check, so day 1 is used only when the list is null; a list with
            // no positive count leaves today's day number.
            if (calendarDataList != null)
                for (CalendarData c : calendarDataList) {
                    String count = c.getCount();
                    if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                        String date = c.getDate();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String[] strings = simpleDateFormat.format(new Date(Long.parseLong(date) * 1000)).split("-");
                        todayDay = Integer.parseInt(strings[2]);
                        break;
                    }
                }
            else {
                todayDay = 1;
            }

            setSelectYearMonth(selectYear, selectMonth, todayDay);
        }


    }

    /**
     * The size is the spec size, capped only in AT_MOST mode; no minimum size is applied.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode == MeasureSpec.AT_MOST) {
            // For AT_MOST, densityDpi times 200 for height and 300 for width is used, capped at
            // the parent's limit. With densityDpi 480 the height would be 96000 px, so the limit
            // applies. EXACTLY and UNSPECIFIED keep the spec size.
            height = Math.min(height, displayMetrics.densityDpi * 200);
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, displayMetrics.densityDpi * 300);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Integer division, e.g. 1080 x 900 gives cellWidth 154, rowHeight 150 and circleRadius 154 /
     * 3.2 = 48. The loop divides by 1.3 (truncating) until the circle fits half a row; here 48 <=
     * 75 so it does not run. With rowHeight 0 it shrinks to 0 and stops.
     */
    private void computeCellSize() {
        cellWidth = getWidth() / DAYS_PER_WEEK;
        rowHeight = getHeight() / (WEEK_ROWS);
        circleRadius = (int) (cellWidth / 3.2);
        while (circleRadius > (rowHeight/2)) {
            circleRadius /= 1.3;
        }
    }

    /**
     * buildDayGrid must run first because it allocates the arrays the passes fill, and drawCounts
     * must run last because it reads the day numbers and names the passes wrote.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        computeCellSize();
        buildDayGrid();
        drawPrevMonthDays(canvas);
        drawCurrentMonthDays(canvas);
        drawNextMonthDays(canvas);
        drawCounts(canvas);
    }

    /**
     * Sizes the grid from how many entries fall in the shown month and the month's first weekday;
     * the leading cell count is firstDayOfWeek - 1. A 31-day month starting on weekday 6 needs 5 +
     * 31 = 36 cells, more than 35, hence 6 rows; 28 days starting on weekday 1 fill exactly 4
     * rows.
     */
    private void buildDayGrid() {
        int firstDayOfWeek = HolidayCalendar.getFirstWeekday(selectYear, selectMonth);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<CalendarData> currentMonthList = new ArrayList<>();
        for (int i = 0; i < calendarDataList.size(); i++) {
            CalendarData c = calendarDataList.get(i);
            String date = c.getDate();
            String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
            int month = Integer.parseInt(strings[1]);
            if (month == selectMonth) {
                currentMonthList.add(c);
            }
        }

        // Only these combinations get 4 or 6 rows; every other count or weekday gets 5. The fresh
        // arrays start as zeros and nulls, and those values stay in any cell the passes do not
        // reach.
        if (currentMonthList.size() == 31 && (firstDayOfWeek == 6 || firstDayOfWeek == 7)) {
            dayNumbers = new int[WEEK_ROWS][DAYS_PER_WEEK];
            dayLabels = new String[WEEK_ROWS][DAYS_PER_WEEK];
        } else if (currentMonthList.size() == 28 && firstDayOfWeek == 1) {
            dayNumbers = new int[4][DAYS_PER_WEEK];
            dayLabels = new String[4][DAYS_PER_WEEK];
        } else if (currentMonthList.size() == 30 && firstDayOfWeek == 7) {
            dayNumbers = new int[WEEK_ROWS][DAYS_PER_WEEK];
            dayLabels = new String[WEEK_ROWS][DAYS_PER_WEEK];
        } else {
            dayNumbers = new int[5][DAYS_PER_WEEK];
            dayLabels = new String[5][DAYS_PER_WEEK];
        }
    }

    /**
     * Fills row 0 before the first of the month with the last days of the previous month, wrapping
     * January to December of the year before.
     */
    private void drawPrevMonthDays(Canvas canvas) {
        int prevMonth;
        int prevYear;
        if (selectMonth == 1) {
            prevMonth = 12;
            prevYear = selectYear - 1;
        } else {
            prevMonth = selectMonth - 1;
            prevYear = selectYear;
        }
        // Reloads today's date into the shared fields, replacing the day chosen in
        // initSelectedDate; selectDay is separate and keeps its value.
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DATE);

        paint.setColor(otherMonthColor);
        int monthDayCount = HolidayCalendar.getDaysInMonth(prevYear, prevMonth);
        int firstDayOfWeek = HolidayCalendar.getFirstWeekday(selectYear, selectMonth);
        for (int i = 0; i < firstDayOfWeek - 1; i++) {
            // Counts back from the previous month's length: with 30 days and first weekday 4 there
            // are 3 cells, i = 0, 1, 2 giving 28, 29, 30.
            dayNumbers[0][i] = monthDayCount - firstDayOfWeek + i + 2;
            String dayNumber = String.valueOf(dayNumbers[0][i]);
            // mark current day
            if (prevYear == todayYear && prevMonth == todayMonth + 1
                    && (Integer.parseInt(dayNumber)) == todayDay) {

                // Today's cell shows the "今天" label instead of a number, centered in the cell and
                // vertically centered on row 0 using the font ascent and descent.
                textX = (int) (i * cellWidth + (cellWidth - paint.measureText("今天")) / 2);
                textY = (int) (rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                canvas.drawText("今天", textX, textY, paint);

            }
            else if (dataBean.thisYear.months.containsKey("" + prevMonth)) {
                // Looks the month key up in thisYear first, then in nextYear; the year of the
                // previous month is not compared with either map's year.
                ArrayList<CalendarData> calendarDatas = dataBean.thisYear.months.get("" + prevMonth);
                List<CalendarData> currentMonthList = new ArrayList<>();
                for (int j = 0; j < calendarDatas.size(); j++) {
                    CalendarData c = calendarDatas.get(j);
                    String date = c.getDate();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
                    int month = Integer.parseInt(strings[1]);
                    if (month == prevMonth) {
                        currentMonthList.add(c);
                    }
                    // Runs over the entries collected so far and draws only where the third
                    // element from splitTimestampDate equals the cell's day, as the festival label
                    // if there is one, otherwise the number; a cell with no matching entry stays
                    // blank.
                    for (int k = 0; k < currentMonthList.size(); k++) {
                        CalendarData calendarData = currentMonthList.get(k);
                        String[] split = HolidayCalendar.splitTimestampDate(calendarData.getDate());
                        if (!TextUtils.isEmpty(calendarData.getLabel_festival())) {
                            if (Integer.parseInt(dayNumber) == Integer.parseInt(split[2])) {

                                textX = (int) (i * cellWidth + (cellWidth - paint.measureText(calendarData.getLabel_festival())) / 2);
                                textY = (int) (rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                                canvas.drawText(calendarData.getLabel_festival(), textX, textY, paint);
                            }
                        } else {

                            if (Integer.parseInt(dayNumber) == Integer.parseInt(split[2])) {

                                textX = (int) (i * cellWidth + (cellWidth - paint.measureText(dayNumber)) / 2);
                                textY = (int) (rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                                canvas.drawText(dayNumber, textX, textY, paint);
                            }
                        }
                    }

                }

            } else if (dataBean.nextYear.months.containsKey("" + prevMonth)) {
                // Same matching as the thisYear branch above, used only when thisYear has no entry
                // list for that month key.
                ArrayList<CalendarData> calendarDatas = dataBean.nextYear.months.get("" + prevMonth);
                List<CalendarData> currentMonthList = new ArrayList<>();
                for (int j = 0; j < calendarDatas.size(); j++) {
                    CalendarData c = calendarDatas.get(j);
                    String date = c.getDate();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
                    int month = Integer.parseInt(strings[1]);
                    if (month == prevMonth) {
                        currentMonthList.add(c);
                    }
                    for (int k = 0; k < currentMonthList.size(); k++) {
                        CalendarData calendarData = currentMonthList.get(k);
                        String[] split = HolidayCalendar.splitTimestampDate(calendarData.getDate());

                        if (!TextUtils.isEmpty(calendarData.getLabel_festival())) {
                            if (Integer.parseInt(dayNumber) == Integer.parseInt(split[2])) {

                                textX = (int) (i * cellWidth + (cellWidth - paint.measureText(calendarData.getLabel_festival())) / 2);
                                textY = (int) (rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                                canvas.drawText(calendarData.getLabel_festival(), textX, textY, paint);
                            }
                        } else {

                            if (Integer.parseInt(dayNumber) == Integer.parseInt(split[2])) {

                                textX = (int) (i * cellWidth + (cellWidth - paint.measureText(dayNumber)) / 2);
                                textY = (int) (rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                                canvas.drawText(dayNumber, textX, textY, paint);
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Draws every entry of the shown month at its grid cell, with the highlight circle, task-hint
     * dot, text color and label chosen per cell, and records holiday names.
     */
    private void drawCurrentMonthDays(Canvas canvas) {
        circleRadius = 38;
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] nowDates = nowDate.split("-");
        // Keeps only entries whose formatted month equals selectMonth; their list order sets their
        // cell positions below.
        List<CalendarData> currentMonthList = new ArrayList<>();
        for (int i = 0; i < calendarDataList.size(); i++) {
            CalendarData c = calendarDataList.get(i);
            String date = c.getDate();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
            int month = Integer.parseInt(strings[1]);
            if (month == selectMonth) {
                currentMonthList.add(c);
            }

        }
        // 第一个有场次且不早于今天的日期
        String countLastLabel_date = "";
        // In the current month of the current year, today the 15th with counts on the 10th and
        // 18th gives 18; in any other month the first positive entry is used. Left empty when none
        // qualifies; counts must parse or parseInt throws.
        for (int j = 0; j < currentMonthList.size(); j++) {
            CalendarData c = currentMonthList.get(j);
            int count = Integer.parseInt(c.getCount());
            if (count > 0 && (Integer.parseInt(nowDates[2]) <= Integer.parseInt(c.getLabel_date()) || Integer.parseInt(nowDates[1]) != selectMonth || Integer.parseInt(nowDates[0]) != selectYear)) {
                countLastLabel_date = c.getLabel_date();
                break;
            }
        }

        int firstDayOfWeek = HolidayCalendar.getFirstWeekday(selectYear, selectMonth);
        for (int i = 0; i < currentMonthList.size(); i++) {

            selectedDrawn = false;
            // The position is the entry index plus the leading cells: first weekday 3 places i = 0
            // at row 0 column 2 and i = 12 (index 14) at row 2 column 0.
            int col = (i + firstDayOfWeek - 1) % DAYS_PER_WEEK;
            int row = (i + firstDayOfWeek - 1) / DAYS_PER_WEEK;
            String label_date;
            CalendarData c = currentMonthList.get(i);
            if (i < currentMonthList.size()) {
                label_date = c.getLabel_date();
            } else {
                label_date = (i + 1) + "";
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String[] currentDate = simpleDateFormat.format(new Date()).split("-");
            String dayNum = "";
            // In the current month the cell for today shows "今天"; otherwise a non-empty festival
            // label replaces the number, and dayNum stays empty for plain days.
            if (Integer.parseInt(label_date) == Integer.parseInt(currentDate[2]) && Integer.parseInt(currentDate[1]) == selectMonth && Integer.parseInt(currentDate[0]) == selectYear) {
                dayNum = "今天";
            } else if (Integer.parseInt(label_date) == Integer.parseInt(currentDate[2]) && Integer.parseInt(currentDate[1]) == selectMonth && Integer.parseInt(currentDate[0]) == selectYear && !TextUtils.isEmpty(c.getLabel_festival())) {
                dayNum = "今天";
            } else if (!TextUtils.isEmpty(c.getLabel_festival())) {
                dayNum = c.getLabel_festival();
            }



            // Stores the position-based day i + 1, not the parsed label_date; drawCounts and
            // handleTap read these values.
            dayNumbers[row][col] = i + 1;
            int textX;
            // Centers whichever text will be drawn below: dayNum for today or a festival,
            // label_date otherwise.
            if (Integer.parseInt(label_date) == Integer.parseInt(currentDate[2])
                    && Integer.parseInt(currentDate[1]) == selectMonth
                    && Integer.parseInt(currentDate[0]) == selectYear) {

                textX = (int) (col * cellWidth + (cellWidth - paint.measureText(dayNum)) / 2);
            } else if (!TextUtils.isEmpty(c.getLabel_festival()) && Integer.parseInt(label_date) == Integer.parseInt(currentDate[2])
                    && Integer.parseInt(currentDate[1]) == selectMonth
                    && Integer.parseInt(currentDate[0]) == selectYear) {
                textX = (int) (col * cellWidth + (cellWidth - paint.measureText(dayNum)) / 2);
            } else if (!TextUtils.isEmpty(c.getLabel_festival())) {
                textX = (int) (col * cellWidth + (cellWidth - paint.measureText(dayNum)) / 2);
            } else {
                textX = (int) (col * cellWidth + (cellWidth - paint.measureText(label_date)) / 2);
            }
            // Vertically centers the text in its row by offsetting the row middle by half of
            // ascent plus descent.
            int textY = (int) (row * rowHeight + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);

            // Highlight rule when no counted day qualifies: in the current month the cell whose
            // label equals selectDay, in other months the cell labelled 1. The circle is centered
            // in the cell and weekRow records the cell's 1-based row.
            if (TextUtils.isEmpty(countLastLabel_date)) {
                // mark current day
                if (Integer.parseInt(currentDate[1]) == selectMonth && Integer.parseInt(currentDate[0]) == selectYear) {
                    if (label_date.equals("" + selectDay)) {
                        String dates = simpleDateFormat.format(Long.parseLong(c.getDate()) * 1000);
                        String[] dateTime = dates.split("-");
                        int left = col * cellWidth;
                        int top = row * rowHeight;
                        int right = left + cellWidth;
                        int bottom = top + rowHeight;
                        selectedDrawn = true;
                        paint.setColor(selectedCircleColor);
                        canvas.drawCircle((left + right) / 2, (top + bottom) / 2, circleRadius, paint); // 画圆
                        weekRow = row + 1;
                    }
                } else {
                    if (label_date.equals("1")) {
                        String dates = simpleDateFormat.format(Long.parseLong(c.getDate()) * 1000);
                        String[] dateTime = dates.split("-");
                        int left = col * cellWidth;
                        int top = row * rowHeight;
                        int right = left + cellWidth;
                        int bottom = top + rowHeight;
                        selectedDrawn = true;
                        paint.setColor(selectedCircleColor);
                        canvas.drawCircle((left + right) / 2, (top + bottom) / 2, circleRadius, paint); // 画圆
                        weekRow = row + 1;
                    }

                }


            } else {
                // Otherwise the cell whose label equals the first qualifying counted day gets the
                // circle, whatever selectDay holds.
                if (label_date.equals(String.valueOf(countLastLabel_date))) {
                    //获取当前日期的高亮显示
                    String dates = simpleDateFormat.format(Long.parseLong(c.getDate()) * 1000);
                    String[] dateTime = dates.split("-");

                    int left = col * cellWidth;
                    int top = row * rowHeight;
                    int right = left + cellWidth;
                    int bottom = top + rowHeight;
                    selectedDrawn = true;
                    paint.setColor(selectedCircleColor);
                    canvas.drawCircle((left + right) / 2, (top + bottom) / 2, circleRadius, paint); // 画圆
                    weekRow = row + 1;


                }

            }


            // Drawn after the circle and before the text so the dot sits on top of the circle
            // fill.
            drawTaskHint(row, col, i + 1, canvas);

            // Restores the default text color after the circle and dot changed the shared paint.
            paint.setColor(textColor);


            // Repeats the highlight rule from above to color the text; both blocks must pick the
            // same cell or the text and circle will disagree.
            if (TextUtils.isEmpty(countLastLabel_date)) {
                if (Integer.parseInt(currentDate[1]) == (selectMonth) && Integer.parseInt(currentDate[0]) == selectYear) {
                    if (label_date.equals("" + selectDay)) {
                        paint.setColor(selectedTextColor);
                    }
                } else {
                    if (label_date.equals("1")) {
                        paint.setColor(selectedTextColor);
                    }

                }

            } else {
                if (label_date.equals(String.valueOf(countLastLabel_date))) {
                    //获取当前日期的高亮显示
                    paint.setColor(selectedTextColor);
                }

            }


            // Days before today in the current month are grayed even when highlighted, because
            // this check runs after the highlight color is set.
            if (Integer.parseInt(c.getLabel_date()) < Integer.parseInt(currentDate[2]) && Integer.parseInt(currentDate[1]) == selectMonth && Integer.parseInt(currentDate[0]) == selectYear) {
                paint.setColor(otherMonthColor);
            }

            if (Integer.parseInt(label_date) == Integer.parseInt(currentDate[2])
                    && Integer.parseInt(currentDate[1]) == selectMonth
                    && Integer.parseInt(currentDate[0]) == selectYear) {
                canvas.drawText(dayNum, textX, textY, paint);
            } else if (Integer.parseInt(label_date) == Integer.parseInt(currentDate[2])
                    && Integer.parseInt(currentDate[1]) == selectMonth
                    && Integer.parseInt(currentDate[0]) == selectYear && !TextUtils.isEmpty(c.getLabel_festival())) {
                canvas.drawText(dayNum, textX, textY, paint);
            } else if (!TextUtils.isEmpty(c.getLabel_festival())) {
                // Festival labels are drawn in the color_ffffff resource on the circle and in the
                // circle color elsewhere; the gray or highlight color chosen above does not apply
                // to them.
                if (selectedDrawn) {
                    paint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                } else {
                    paint.setColor(selectedCircleColor);
                }
                canvas.drawText(dayNum, textX, textY, paint);
            } else {
                canvas.drawText(label_date, textX, textY, paint);
            }
            // Holiday name for the cell, later shown by drawCounts only when no count source
            // applies to it.
            dayLabels[row][col] = HolidayCalendar.getHolidayName(selectYear,
                    selectMonth, dayNumbers[row][col]);
        }
    }

    /**
     * Fills the cells after the last day with days 1, 2, ... of the next month, wrapping December
     * to January of the next year.
     */
    private void drawNextMonthDays(Canvas canvas) {
        paint.setColor(otherMonthColor);
        int monthDayCount = HolidayCalendar.getDaysInMonth(selectYear, selectMonth);
        int firstDayOfWeek = HolidayCalendar.getFirstWeekday(selectYear, selectMonth);
        // Cells left after the leading and current days: 5 rows, 30 days and first weekday 3 give
        // 35 - 30 - 3 + 1 = 3 cells, which land in row 4 at columns 4, 5 and 6.
        int size = dayNumbers.length * DAYS_PER_WEEK - monthDayCount - firstDayOfWeek + 1;
        int nextMonth = selectMonth + 1;
        int tempYear = selectYear;
        if (selectMonth == 12) {
            nextMonth = 1;
            tempYear = selectYear + 1;
        }
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DATE);

        for (int i = 0; i < size; i++) {
            // calculate the row & col of cell
            int col = (monthDayCount + firstDayOfWeek - 1 + i) % DAYS_PER_WEEK;
            int row;
            // The row counts back from the last row by (cells left - 1) / row count; in the
            // example 2 / 5 = 0, so all three cells land in row 4.
            if (dayNumbers.length == 5) {
                row = 4 - (size - i - 1) / dayNumbers.length;
            } else {
                row = 5 - (size - i - 1) / dayNumbers.length;
            }
            // Exceptions from writing the cell or from the holiday-name lookup are caught and
            // printed.
            try {
                dayNumbers[row][col] = i + 1;
                dayLabels[row][col] = HolidayCalendar
                        .getHolidayName(tempYear, nextMonth,
                                dayNumbers[row][col]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String dayNumber = String.valueOf(dayNumbers[row][col]);
            // mark today
            if (tempYear == todayYear && nextMonth == todayMonth + 1
                    && (Integer.parseInt(dayNumber)) == todayDay) {
                // Today's cell in the next month shows the "今天" label instead of the number.
                textX = (int) (col * cellWidth + (cellWidth - paint.measureText("今天")) / 2);
                textY = (int) (row * rowHeight + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                canvas.drawText("今天", textX, textY, paint);
            } else if (dataBean.thisYear.months.containsKey("" + nextMonth)) {
                // Same lookup and day matching as the previous-month pass, using the thisYear map
                // first and nextYear only when thisYear lacks the month key.
                ArrayList<CalendarData> calendarDatas = dataBean.thisYear.months.get("" + nextMonth);
                List<CalendarData> currentMonthList = new ArrayList<>();
                for (int j = 0; j < calendarDatas.size(); j++) {
                    CalendarData c = calendarDatas.get(j);
                    String date = c.getDate();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
                    int month = Integer.parseInt(strings[1]);
                    if (month == nextMonth) {
                        currentMonthList.add(c);
                    }
                    for (int k = 0; k < currentMonthList.size(); k++) {
                        CalendarData calendarData = currentMonthList.get(k);
                        String[] split = HolidayCalendar.splitTimestampDate(calendarData.getDate());
                        if (!TextUtils.isEmpty(calendarData.getLabel_festival())) {
                            if (Integer.parseInt(dayNumber) == Integer.parseInt(split[2])) {

                                textX = (int) (col * cellWidth + (cellWidth - paint.measureText(calendarData.getLabel_festival())) / 2);
                                textY = (int) (row * rowHeight + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                                canvas.drawText(calendarData.getLabel_festival(), textX, textY, paint);
                            }
                        } else {

                            if (Integer.parseInt(dayNumber) == Integer.parseInt(split[2])) {

                                textX = (int) (col * cellWidth + (cellWidth - paint.measureText(dayNumber)) / 2);
                                textY = (int) (row * rowHeight + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                                canvas.drawText(dayNumber, textX, textY, paint);
                            }
                        }
                    }

                }

            } else if (dataBean.nextYear.months.containsKey("" + nextMonth)) {
                // Used only when thisYear has no entry list for the next month's key.
                ArrayList<CalendarData> calendarDatas = dataBean.nextYear.months.get("" + nextMonth);
                List<CalendarData> currentMonthList = new ArrayList<>();
                for (int j = 0; j < calendarDatas.size(); j++) {
                    CalendarData c = calendarDatas.get(j);
                    String date = c.getDate();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
                    int month = Integer.parseInt(strings[1]);
                    if (month == nextMonth) {
                        currentMonthList.add(c);
                    }
                    for (int k = 0; k < currentMonthList.size(); k++) {
                        CalendarData calendarData = currentMonthList.get(k);
                        String[] split = HolidayCalendar.splitTimestampDate(calendarData.getDate());
                        if (!TextUtils.isEmpty(calendarData.getLabel_festival())) {
                            if (Integer.parseInt(dayNumber) == Integer.parseInt(split[2])) {

                                textX = (int) (col * cellWidth + (cellWidth - paint.measureText(calendarData.getLabel_festival())) / 2);
                                textY = (int) (row * rowHeight + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                                canvas.drawText(calendarData.getLabel_festival(), textX, textY, paint);
                            }
                        } else {
                            if (Integer.parseInt(dayNumber) == Integer.parseInt(split[2])) {
                                textX = (int) (col * cellWidth + (cellWidth - paint.measureText(dayNumber)) / 2);
                                textY = (int) (row * rowHeight + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                                canvas.drawText(dayNumber, textX, textY, paint);
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Writes a count line under every cell, entry count plus the "场" suffix, with its own gray,
     * normal or highlight color.
     */
    private void drawCounts(Canvas canvas) {
        if (showCounts) {
            String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String[] nowDates = nowDate.split("-");

            // 第一个有场次且不早于今天的日期
            String countLastLabel_date = "";
            // Same rule as in drawCurrentMonthDays, but over the unfiltered list, so an entry from
            // another month can be the one chosen.
            for (int i = 0; i < calendarDataList.size(); i++) {
                CalendarData c = calendarDataList.get(i);
                int count = Integer.parseInt(c.getCount());
                if (count > 0 && (Integer.parseInt(nowDates[2]) <= Integer.parseInt(c.getLabel_date()) || Integer.parseInt(nowDates[1]) != selectMonth || Integer.parseInt(nowDates[0]) != selectYear)) {
                    countLastLabel_date = c.getLabel_date();
                    break;
                }
            }


            int firstDayOfWeek = HolidayCalendar.getFirstWeekday(selectYear, selectMonth);
            // Visits every cell of the current grid in reading order, so cell i is at row i / 7
            // and column i % 7.
            for (int i = 0; i < dayNumbers.length * DAYS_PER_WEEK; i++) {
                // 计算出每个格子的行与列
                int col = i % DAYS_PER_WEEK;
                int row = i / DAYS_PER_WEEK;
                // Guesses adjacent-month cells from the day value alone: a row-0 day of 28 or a
                // row-4 day of 3 is grayed.
                if ((row == 0 && dayNumbers[row][col] >= 23) || (row >= 4 && dayNumbers[row][col] <= 14)) {
                    countPaint.setColor(grayColor);
                } else {
                    // 今天之前的日期置灰
                    String nowDate2 = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    String[] nowDates2 = nowDate2.split("-");
                    // Days before today's day are grayed when the current month number equals
                    // selectMonth; the year is not part of this test.
                    if (dayNumbers[row][col] < Integer.parseInt(nowDates2[2]) && Integer.parseInt(nowDates2[1]) == selectMonth) {
                        countPaint.setColor(grayColor);
                    } else {
                        countPaint.setColor(countColor);
                    }
                }
                // The holiday name stays as the text only where none of the branches below
                // replaces it.
                String count = dayLabels[row][col];

                if (i < firstDayOfWeek - 1) {
                    int prevMonth = selectMonth == 1 ? 12 : selectMonth - 1;
                    // Chooses the year data by comparing the previous month's year with
                    // thisYear.yearString and falls back to nextYear otherwise.
                    DataBean.Year prevYearData = (selectMonth == 1 ? selectYear - 1 : selectYear) == Integer.parseInt(dataBean.thisYear.yearString) ? dataBean.thisYear : dataBean.nextYear;
                    if (prevYearData.months.containsKey("" + prevMonth)) {
                        ArrayList<CalendarData> calendarDatas = prevYearData.months.get("" + prevMonth);
                        // Takes the entry at index day - 1, so that month's list must hold one
                        // entry per day in day order; a missing month shows "0场".
                        CalendarData calendarData = calendarDatas.get(dayNumbers[row][col] - 1);
                        count = calendarData.getCount() + "场";
                    } else {
                        count = "0场";
                    }
                } else if (i >= firstDayOfWeek - 1 && i < calendarDataList.size() + firstDayOfWeek - 1) {

                    // Current-month cells take the entry at their position in the unfiltered list,
                    // so list entry k feeds the cell for day k + 1.
                    CalendarData calendarData = calendarDataList.get(i - firstDayOfWeek + 1);
                    count = calendarData.getCount() + "场";
                    // Colors the count of the highlighted cell with the same rule as the circle:
                    // cell index selectDay + firstDayOfWeek - 2, e.g. day 10 with first weekday 3
                    // is cell 11 (row 1, column 4).
                    if (TextUtils.isEmpty(countLastLabel_date)) {
                        if (Integer.parseInt(nowDates[1]) == (selectMonth) && Integer.parseInt(nowDates[0]) == selectYear) {
                            if (i == selectDay + firstDayOfWeek - 2) {
                                countPaint.setColor(selectedTextColor);
                            }
                        } else {
                            // In other months with no qualifying counted day the first of the
                            // month, cell firstDayOfWeek - 1, is highlighted.
                            if (i == firstDayOfWeek - 1) {
                                countPaint.setColor(selectedTextColor);
                            }

                        }

                    } else {
                        // With a qualifying counted day, its label is turned into a cell index the
                        // same way as selectDay above.
                        if (i == Integer.parseInt(countLastLabel_date) + firstDayOfWeek - 2) {
                            countPaint.setColor(selectedTextColor);
                        }
                    }
                } else {
                    // Trailing cells: for December the counts come from January in nextYear; the
                    // first trailing cell maps to index 0 of that month's filtered list.
                    if (selectMonth == 12) {

                        if (dataBean.nextYear.months.containsKey("1")) {
                            ArrayList<CalendarData> calendarDatas = dataBean.nextYear.months.get("1");
                            List<CalendarData> currentMonthList = new ArrayList<>();
                            for (int j = 0; j < calendarDatas.size(); j++) {
                                CalendarData c = calendarDatas.get(j);
                                String date = c.getDate();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
                                int month = Integer.parseInt(strings[1]);
                                if (1 == month) {
                                    currentMonthList.add(c);
                                }
                            }

                            // Index 0 for the first trailing cell, 1 for the next, and so on,
                            // offset by the size of the shown month's list.
                            CalendarData calendarData = currentMonthList.get(i - calendarDataList.size() - firstDayOfWeek + 1);
                            count = calendarData.getCount() + "场";
                        } else {
                            count = "0场";
                        }


                    } else {
                        //绘制最后几天的日期
                        if (selectYear == Integer.parseInt(dataBean.thisYear.yearString)) {
                            // For other months the map is chosen by matching selectYear to a
                            // yearString; when it matches neither, the holiday name is left as the
                            // text.
                            if (dataBean.thisYear.months.containsKey((selectMonth + 1) + "")) {
                                ArrayList<CalendarData> calendarDatas = dataBean.thisYear.months.get((selectMonth + 1) + "");
                                List<CalendarData> currentMonthList = new ArrayList<>();
                                for (int j = 0; j < calendarDatas.size(); j++) {
                                    CalendarData c = calendarDatas.get(j);
                                    String date = c.getDate();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
                                    if ((selectMonth + 1) == Integer.parseInt(strings[1])) {
                                        currentMonthList.add(c);
                                    }
                                }

                                CalendarData calendarData = currentMonthList.get(i - calendarDataList.size() - firstDayOfWeek + 1);
                                count = calendarData.getCount() + "场";
                            } else {
                                count = "0场";
                            }
                        } else if (selectYear == Integer.parseInt(dataBean.nextYear.yearString)) {
                            // Same as the thisYear branch above, for a shown month that falls in
                            // nextYear.
                            if (dataBean.nextYear.months.containsKey((selectMonth + 1) + "")) {
                                ArrayList<CalendarData> calendarDatas = dataBean.nextYear.months.get((selectMonth + 1) + "");
                                List<CalendarData> currentMonthList = new ArrayList<>();
                                for (int j = 0; j < calendarDatas.size(); j++) {
                                    CalendarData c = calendarDatas.get(j);
                                    String date = c.getDate();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String[] strings = simpleDateFormat.format(Long.parseLong(date) * 1000).split("-");
                                    if ((selectMonth + 1) == Integer.parseInt(strings[1])) {
                                        currentMonthList.add(c);
                                    }
                                }

                                CalendarData calendarData = currentMonthList.get(i - calendarDataList.size() - firstDayOfWeek + 1);
                                count = calendarData.getCount() + "场";
                            } else {
                                count = "0场";
                            }
                        }

                    }
                }


                // Centers the count horizontally and places it at 72% of the row height plus a
                // fixed 8 px, below the day text at the middle of the row.
                canvas.drawText(count, (int) (col * cellWidth + (cellWidth - countPaint.measureText(count)) / 2),
                        (int) (row * rowHeight + rowHeight * 0.72 - (countPaint.ascent() + countPaint.descent()) / 2) + 8,
                        countPaint);
            }
        }
    }

    /**
     * The source rectangle is taken from markerBitmap and also used for markerBitmapAlt. The
     * target sits in the cell's top-right corner, inset by circleRadius / 2.5, e.g. radius 38
     * gives a 15 px inset; flag values other than 1 and 2 draw nothing.
     */
    private void drawMarkers(Canvas canvas) {
        if (showMarkers) {
            Rect src = new Rect(0, 0, markerBitmap.getWidth(),
                    markerBitmap.getHeight());
            Rect dst = new Rect();
            int offset = (int) (circleRadius / 2.5);
            for (int i = 0; i < dayStatus.length; i++) {
                // calculate the row & col of cell
                int col = i % DAYS_PER_WEEK;
                int row = i / DAYS_PER_WEEK;
                dst.set(cellWidth * (col + 1) - markerBitmap.getWidth() - offset, row
                        * rowHeight + offset, (col + 1) * cellWidth - offset, row
                        * rowHeight + markerBitmap.getHeight() + offset);

                if (dayStatus[i] == 1) {
                    canvas.drawBitmap(markerBitmap, src, dst, null); // 画节假日标志
                } else if (dayStatus[i] == 2) {
                    canvas.drawBitmap(markerBitmapAlt, src, dst, null); // 画节假日标志
                }
            }
        }
    }

    /**
     * day is the cell's position-based day (i + 1); the dot is centered horizontally at 75% of the
     * row height, and the caller resets the paint color afterwards.
     */
    private void drawTaskHint(int row, int col, int day, Canvas canvas) {
        if (showTaskHints && taskHintList != null && taskHintList.size() > 0) {
            if (taskHintList.contains(day)) {
                paint.setColor(taskHintColor);
                canvas.drawCircle((float) (col * cellWidth + cellWidth * 0.5), (float) (row
                        * rowHeight + rowHeight * 0.75), taskHintRadius, paint);
            }
        }
    }

    /**
     * Only delegates; onTouchEvent routes touches to the gesture detector and does not call this.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Returns the detector's result, which is true for each gesture because onDown returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Stores the values without redrawing; the next onDraw reads them. dayStatus is not reloaded
     * here, since it is loaded only from the constructor's year and month.
     */
    public void setSelectYearMonth(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
    }

    /**
     * Maps a tap to a cell using the sizes and day numbers from the last draw: taps below the last
     * grid row are ignored, and the column is capped at 6 for taps on the right edge.
     */
    private void handleTap(int x, int y) {
        if (y > getHeight()) {
            return;
        }
        int row = y / rowHeight;
        if (row >= dayNumbers.length) {
            return;
        }
        int col = x / cellWidth;
        col = Math.min(col, 6);
        int year = selectYear;
        int month = selectMonth;
        // In row 0 a day of 23 or more is taken as a previous-month day and only reported to the
        // listener; the selection does not change.
        if (row == 0) {

            if (dayNumbers[row][col] >= 23) {
                if (selectMonth == 1) {
                    month = 12;
                    year = selectYear - 1;
                } else {
                    month = selectMonth - 1;
                }
                if (dateClickListener != null) {
                    dateClickListener.onPreviousMonthDate(year, month, dayNumbers[row][col]);
                }
            } else {
                selectDate(year, month, dayNumbers[row][col]);
            }

        } else {
            // daySize is the number of trailing cells in a 6-row grid, e.g. 30 days with first
            // weekday 3 gives 42 - 30 - 3 + 1 = 10, so a row-4 or row-5 day up to 10 counts as a
            // next-month day.
            int daySize = 42 - HolidayCalendar.getDaysInMonth(selectYear, selectMonth) - HolidayCalendar.
                    getFirstWeekday(selectYear, selectMonth) + 1;
            if (dayNumbers[row][col] <= daySize &&
                    row >= 4) {
                if (selectMonth == 12) {
                    month = 1;
                    year = selectYear + 1;
                } else {
                    month = selectMonth + 1;
                }
                if (dateClickListener != null) {
                    dateClickListener.onNextMonthDate(year, month, dayNumbers[row][col]);
                }
            } else {
                selectDate(year, month, dayNumbers[row][col]);

            }
        }

    }

    /**
     * The listener is called before the new date is stored, so getSelectDay still returns the old
     * day during the callback; invalidate then redraws with the new one.
     */
    public void selectDate(int year, int month, int day) {
        if (dateClickListener != null) {
            dateClickListener.onDayClick(year, month, day);
        }
        setSelectYearMonth(year, month, day);
        invalidate();
    }

    public int getSelectYear() {
        return selectYear;
    }

    public int getSelectMonth() {
        return selectMonth;
    }

    public int getSelectDay() {
        return selectDay;
    }

    /**
     * Row height in pixels as computed in the last onDraw; 0 before the first draw.
     */
    public int getRowSize() {
        return rowHeight;
    }

    /**
     * 1-based row of the last cell that got the highlight circle; it keeps its old value when a
     * draw highlights nothing.
     */
    public int getWeekRow() {
        return weekRow;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show on the next
     * redraw.
     */
    public void setTaskHintList(List<Integer> taskHintList) {
        this.taskHintList = taskHintList;
        invalidate();
    }

    /**
     * Does nothing while the list is null or already holds the day; the list given to
     * setTaskHintList must allow add.
     */
    public void addTaskHint(Integer day) {
        if (taskHintList != null && !taskHintList.contains(day)) {
            taskHintList.add(day);
            invalidate();
        }
    }

    /**
     * The Integer parameter selects remove(Object), so the day is removed by value rather than by
     * index; a redraw happens only if it was present.
     */
    public void removeTaskHint(Integer day) {
        if (taskHintList != null && taskHintList.remove(day)) {
            invalidate();
        }
    }

    /**
     * Receives day clicks and adjacent-month taps from handleTap and selectDate; passing null
     * disables the callbacks.
     */
    public void setOnDateClickListener(MonthDateListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }
}
