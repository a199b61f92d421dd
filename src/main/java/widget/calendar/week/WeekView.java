/*
 * Draws one seven-day row of a calendar as an Android View: each cell shows a day label (or "今天"
 * for today, or a festival label), a count followed by "场" below it, and a red circle behind one
 * chosen cell. The constructor reads colors and sizes from a TypedArray, builds the paints, copies
 * one row of the month at monthOffset in weekItems into days, and sets up a gesture detector. On
 * each onDraw, measureCells sizes the cells and refreshData copies the row again. drawDates then
 * fills null cells at either end of the row with neighboring-month days and draws the labels and
 * circle, and drawCounts draws the counts. drawDates sets days, leadingBlanks, trailingBlanks and
 * currentMonthStart, and drawCounts reads them, so it must run after drawDates. A single tap maps
 * to a column and goes through selectDate, which tells the listener, stores the selection and asks
 * for a redraw.
 */
package widget.calendar.week;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.CalendarData;
import com.rennevel.hiniutrip.bean.DataBean;
import com.rennevel.hiniutrip.bean.WeekViewItem;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

import widget.calendar.HolidayCalendar;

public class WeekView extends View {
    /**
     * 每周的天数
     */
    private static final int DAYS_PER_WEEK = 7;
    /**
     * 绘制提醒的圆圈半径
     */
    private int hintRadius = 6;
    /**
     * 文本字体大小
     */
    private int dateTextSize;
    /**
     * 每个日期的提示字体大小
     */
    private int countTextSize;
    /**
     * 文本画笔
     */
    private Paint textPaint;
    /**
     * 任务数量画笔
     */
    private Paint countPaint;
    /**
     * 日期文本的颜色
     */
    private int textColor;
    /**
     * 每个日期的任务数量文本颜色
     */
    private int countColor;
    /**
     * 有任务标记的提醒圆圈颜色
     */
    private int hintColor;
    /**
     * 选中的颜色
     */
    private int selectedColor;
    /**
     * 是否显示任务提醒
     */
    private boolean showHints;
    /**
     * 是否显示任务数量
     */
    private boolean showCounts;
    /**
     * 任务提醒列表
     */
    private List<Integer> taskHints;
    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * 强调色
     */
    private int accentColor;
    private Bitmap selectedBitmap;
    private Bitmap normalBitmap;
    /**
     * 点击监听器
     */
    private DateSelectListener weekClickListener;
    /**
     * 每个日期单元的宽度
     */
    private int cellWidth;
    /**
     * The height of this View
     */
    private int viewHeight;
    private int margin;
    private int padding;
    /**
     * The x coordinate where to draw some text.
     */
    private int textX;
    /**
     * The y coordinate where to draw some text.
     */
    private int textY;
    /**
     * 选中圆圈的半径
     */
    private int circleRadius;
    private int[] cellValues;
    /**
     * Replaced by a new seven-slot array on every draw in refreshData.
     */
    private String[] labels;
    /**
     * 屏幕显示参数
     */
    private DisplayMetrics metrics;
    /**
     * 今天的日期
     */
    private int todayYear, todayMonth, todayDay;
    // 选中的日期
    private int selectYear, selectMonth, selectDay;
    /**
     * The start day of this week
     */
    private DateTime baseDate;
    /**
     * Year and month of the calendar's first month; loadCalendarData handles the displayed month
     * differently when it equals these.
     */
    private int startYear;
    private int startMonth;
    private int dayOffset;
    /**
     * Used both as the index into weekItems and as the number of months added to today's month to
     * get the displayed month.
     */
    private int monthOffset;
    /**
     * Per-month items whose getDa grid holds rows of day cells; loadCalendarData copies one row of
     * the item at monthOffset into days.
     */
    private List<WeekViewItem> weekItems;
    /**
     * Holds day lists per month under thisYear and nextYear, keyed by the month number as a
     * string; drawDates uses them to fill null cells at either end of the week.
     */
    private DataBean dataBean;
    private int displayYear;
    /**
     * Receives HolidayCalendar.getWeekday for the first counted day found in the start-month path
     * of loadCalendarData.
     */
    private int weekOfYear;
    /**
     * Stays -1 until loadCalendarData finds a day with a positive count; it then holds
     * HolidayCalendar.getWeekOfYear for that date minus one, and the row read is this value minus
     * one. In the start-month path any value other than -1, and in the other path any value above
     * 0, makes the scan stop at once, so later calls reuse the row it points to.
     */
    private int firstDataDay = -1;
    private List<CalendarData> calendarList;
    /**
     * 第一个有数据的日期(日)
     */
    private int firstDayWithData;
    /**
     * -1 until drawDates finds the row's last cell null; it is then set to the number of cells
     * before the first null and advanced while cells are filled, ending at 7 or 8. The drawing and
     * selection code only tests it against -1.
     */
    private int trailingBlanks = -1;
    /**
     * -1 until drawDates finds the row's first cell null, then the number of null cells before the
     * first dated one. Paired with trailingBlanks it marks the week kind: only trailingBlanks set
     * means a month's last week, only this one set means a first week, and both -1 means a full
     * week.
     */
    private int leadingBlanks = -1;
    /**
     * Seven cells of the shown week: loadCalendarData copies a grid row in, and drawDates replaces
     * null cells at either end. By the label loop of drawDates each entry must be non-null with a
     * parseable timestamp, since getDate is called on every one.
     */
    CalendarData[] days = new CalendarData[DAYS_PER_WEEK];
    private GestureDetector gestureDetector;
    /**
     * 本月与相邻月份日期的分界位置
     */
    private int currentMonthStart;
    private boolean clickable;
    /**
     * 当前日期是否已画选中圆圈
     */
    private boolean circleDrawn;

    /**
     * Order matters: applyAttributes sets the sizes and colors that initPaints reads. The fields
     * assigned above must also be in place before loadCalendarData, which indexes weekItems by
     * monthOffset and compares against startYear and startMonth.
     */
    public WeekView(Context context, TypedArray array, AttributeSet attrs, int defStyle, int startYear, int startMonth, int dayOffset, int monthOffset, List<WeekViewItem> weekItems, DataBean dataBean) {
        super(context, attrs, defStyle);
        this.dataBean = dataBean;
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.dayOffset = dayOffset;
        this.monthOffset = monthOffset;
        this.weekItems = weekItems;
        applyAttributes(array);
        initPaints();
        loadCalendarData();
        initGestureDetector();
    }

    /**
     * Delegates with no attribute set and defStyle 0.
     */
    public WeekView(Context context, TypedArray array, int startYear, int startMonth, int dayOffset, int monthOffset, List<WeekViewItem> weekItems, DataBean dataBean) {
        this(context, array, null, 0, startYear, startMonth, dayOffset, monthOffset, weekItems, dataBean);
    }

    /**
     * Delegates with defStyle 0.
     */
    public WeekView(Context context, TypedArray array, AttributeSet attrs, int startYear, int startMonth, int dayOffset, int monthOffset, List<WeekViewItem> weekItems, DataBean dataBean) {
        this(context, array, attrs, 0, startYear, startMonth, dayOffset, monthOffset, weekItems, dataBean);
    }

    /**
     * Reads values by the fixed index positions 0, 2, 3, 5, 6, 7, 8, 9, 10 and 11, each with a
     * default. With a null array the same defaults are used, except that accentColor and
     * selectedColor are not assigned and keep the int default 0.
     */
    private void applyAttributes(TypedArray a) {
        if (a != null) {
            backgroundColor = a.getColor(0, Color.parseColor("#FFFFFF"));
            accentColor = a.getColor(2, Color.parseColor("#FF8594"));
            textColor = a.getColor(3, Color.parseColor("#333333"));
            hintColor = a.getColor(5, Color.parseColor("#FE8595"));
            countColor = a.getColor(7, Color.parseColor("#00baad"));
            selectedColor = a.getColor(6, Color.parseColor("#FF8594"));
            // Text sizes are plain numbers that initPaints multiplies by scaledDensity, so 13 here
            // acts like 13 sp.
            dateTextSize = a.getInteger(8, 13);
            countTextSize = a.getInteger(9, 8);
            showHints = a.getBoolean(10, true);
            showCounts = a.getBoolean(11, true);
        } else {
            backgroundColor = Color.parseColor("#FFFFFF");
            textColor = Color.parseColor("#333333");
            hintColor = Color.parseColor("#FE8595");
            countColor = Color.parseColor("#00baad");
            dateTextSize = 13;
            countTextSize = 8;
            showHints = true;
            showCounts = true;
        }
        cellValues = new int[DAYS_PER_WEEK];
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Needs getResources, so it runs after the View super constructor; metrics is also read
        // later by onMeasure.
        metrics = getResources().getDisplayMetrics();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Example: dateTextSize 13 at scaledDensity 3.0 gives a 39 px text size.
        textPaint.setTextSize(dateTextSize * metrics.scaledDensity);
        countPaint = new Paint();
        countPaint.setAntiAlias(true);
        countPaint.setTextSize(countTextSize * metrics.scaledDensity);
        // drawCounts sets this color again for each cell whenever at least one of the blank counts
        // is -1.
        countPaint.setColor(countColor);
    }

    /**
     * 获取日历数据
     */
    private void loadCalendarData() {
        // Today's date is read fresh on each call, and Calendar's 0-based month is shifted to 1 to
        // 12.
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        // The displayed month is today's month plus monthOffset, wrapped once: today in November
        // with offset 2 gives 13, stored as month 1 of todayYear + 1. Without a wrap the year
        // comes from startYear, not todayYear.
        int showMonth = todayMonth + monthOffset;
        if (showMonth > 12) {
            showMonth = showMonth - 12;
            displayYear = todayYear + 1;
        } else {
            displayYear = startYear;
        }
        // weekItems must hold at least monthOffset + 1 entries, and the item's year and month
        // strings must parse as integers.
        WeekViewItem item = weekItems.get(monthOffset);
        String yearOfCalendar = item.getYear();
        String monthOfCalendar = item.getMonth();
        // Two paths. For the start month, the row picked is the one holding the first day after
        // today with a positive count, falling back to today's row. For any other month, it is the
        // row of the first day with a positive count, falling back to row 0. When the item's month
        // does not match, days keeps what it already held.
        if (displayYear == startYear && showMonth == startMonth) {
            if (Integer.parseInt(monthOfCalendar) == startMonth) {
                CalendarData[][] weekData = item.getDa();
                for (int a = 0; a < weekData.length; a++) {
                    // Once firstDataDay is set the scan ends, which also makes later calls skip
                    // the scan and reuse the row found before.
                    if (firstDataDay != -1) {
                        break;
                    }
                    CalendarData[] singleWeekData = weekData[a];
                    for (int b = 0; b < singleWeekData.length; b++) {
                        CalendarData data = singleWeekData[b];
                        if (data != null) {
                            String date = data.getDate();
                            String count = data.getCount();
                            String format = "yyyy-MM-dd";
                            SimpleDateFormat sdf = new SimpleDateFormat(format);
                            // Dates are Unix seconds. Multiplying by 1000 gives the milliseconds
                            // SimpleDateFormat expects, and the result, in the default time zone,
                            // splits into year, month and day strings.
                            long time = Long.parseLong(date);
                            String res = sdf.format(time * 1000);
                            String[] split = res.split("-");
                            if (!TextUtils.isEmpty(count)) {
                                if (Integer.parseInt(count) > 0) {
                                    // Only the day of month is compared with today's, so a counted
                                    // day on or before todayDay is passed over.
                                    if (Integer.parseInt(split[2]) > todayDay) {
                                        firstDayWithData = Integer.parseInt(split[2]);
                                        // The row read below is firstDataDay - 1, so its index is
                                        // two less than HolidayCalendar.getWeekOfYear for that
                                        // date.
                                        firstDataDay = HolidayCalendar.getWeekOfYear(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])) - 1;
                                        weekOfYear = HolidayCalendar.getWeekday(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                                        // break leaves the inner loop; the check at the top of
                                        // the outer loop then stops the scan of later rows.
                                        break;
                                    }

                                }
                            }
                        }
                    }
                }
                // With no later counted day, the row comes from today's date by the same rule
                // (getWeekOfYear minus two), and today is selected.
                if (firstDataDay == -1) {
                    int weekOfYear1 = HolidayCalendar.getWeekOfYear(todayYear, todayMonth, todayDay) - 1;
                    // Entries are copied by reference into the view's own array, so drawDates can
                    // replace cells in days without changing the grid in weekItems.
                    CalendarData[] singleWeekData = weekData[weekOfYear1 - 1];
                    for (int b = 0; b < singleWeekData.length; b++) {
                        this.days[b] = weekData[weekOfYear1 - 1][b];
                    }
                    setSelectYearMonth(Integer.parseInt(yearOfCalendar), Integer.parseInt(monthOfCalendar), todayDay);
                } else {
                    CalendarData[] singleWeekData = weekData[firstDataDay - 1];
                    for (int i = 0; i < singleWeekData.length; i++) {
                        this.days[i] = weekData[firstDataDay - 1][i];
                    }
                    setSelectYearMonth(Integer.parseInt(yearOfCalendar), Integer.parseInt(monthOfCalendar), firstDayWithData);
                }
            }
        } else {
            // Other months: this path proceeds only when the item has the displayed year and
            // month.
            if (displayYear == Integer.parseInt(yearOfCalendar) && showMonth == Integer.parseInt(monthOfCalendar)) {
                for (int a = 0; a < weekItems.get(monthOffset).getDa().length; a++) {
                    // Here the stop test is firstDataDay > 0, and the scan takes the first
                    // positive count of any date, past or future.
                    if (firstDataDay > 0) {
                        break;
                    }
                    CalendarData[] weekData = weekItems.get(monthOffset).getDa()[a];
                    for (int b = 0; b < weekData.length; b++) {
                        CalendarData data = weekData[b];
                        if (data != null) {
                            String count = data.getCount();
                            if (!TextUtils.isEmpty(count)) {
                                if (Integer.parseInt(count) > 0) {
                                    String date = data.getDate();
                                    String format = "yyyy-MM-dd";
                                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                                    long time = Long.parseLong(date);
                                    String res = sdf.format(time * 1000);
                                    String[] split = res.split("-");
                                    firstDayWithData = Integer.parseInt(split[2]);
                                    firstDataDay = HolidayCalendar.getWeekOfYear(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])) - 1;
                                    break;
                                }
                            }
                        }
                    }
                }
                // With no counted day in the month, the first row is shown and day 1 is selected.
                if (firstDataDay == -1) {
                    for (int i = 0; i < weekItems.get(monthOffset).getDa()[0].length; i++) {
                        this.days[i] = weekItems.get(monthOffset).getDa()[0][i];
                    }
                    setSelectYearMonth(Integer.parseInt(yearOfCalendar), Integer.parseInt(monthOfCalendar), 1);
                } else {
                    for (int i = 0; i < weekItems.get(monthOffset).getDa()[firstDataDay - 1].length; i++) {
                        this.days[i] = weekItems.get(monthOffset).getDa()[firstDataDay - 1][i];
                    }
                    setSelectYearMonth(Integer.parseInt(yearOfCalendar), Integer.parseInt(monthOfCalendar), firstDayWithData);
                }
            }
        }
        // Calling toString on an array gives its type and identity hash, so this logs which array
        // was used, not its cells.
        LogUtils.log("weekapp", days.toString());
    }

    /**
     * 初始化点击事件
     */
    private void initGestureDetector() {
        // onDown returns true so that onTouchEvent, which returns the detector's result, claims
        // the down event; the view then keeps receiving the gesture, and onSingleTapUp fires on
        // release.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Coordinates are cut to whole pixels before the column lookup.
                int ex = (int) e.getX();
                int ey = (int) e.getY();
                handleTap(ex, ey);
                return true;
            }
        });
    }

    /**
     * 设置选中的日期信息
     */
    public void setSelectYearMonth(int selectYear, int selectMonth, int selectDay) {
        // Stores the values without a redraw. loadCalendarData passes a month from 1 to 12 parsed
        // from the item, while handleTap passes getMonthOfYear() minus one.
        this.selectYear = selectYear;
        this.selectMonth = selectMonth;
        this.selectDay = selectDay;
    }

    /**
     * Width and height are sized independently from their own specs; the view does not measure its
     * content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = widthSize;
        int height = heightSize;
        // AT_MOST caps densityDpi times 200 for the height and times 300 for the width by the
        // offered size. EXACTLY and UNSPECIFIED keep the spec size.
        if (heightMode == MeasureSpec.AT_MOST)
            height = Math.min(heightSize, metrics.densityDpi * 200);
        if (widthMode == MeasureSpec.AT_MOST)
            width = Math.min(widthSize, metrics.densityDpi * 300);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame runs the full pipeline in this order. Cell sizes come first, since both
        // drawing passes use cellWidth and viewHeight. Next the week row is copied again wherever
        // loadCalendarData's month test passes. Then dates are drawn, which sets the blank counts
        // and currentMonthStart that drawCounts reads.
        measureCells();
        refreshData();
        drawDates(canvas);
        drawCounts(canvas);
    }

    private void refreshData() {
        // labels gets a new array each draw; loadCalendarData also re-reads today's date.
        labels = new String[DAYS_PER_WEEK];
        loadCalendarData();
    }

    /**
     * 测量单元
     */
    private void measureCells() {
        // Example: width 1080 gives cellWidth 154 (1080 / 7, cut down) and circleRadius 48 (154 /
        // 3.2, cut down).
        cellWidth = getWidth() / DAYS_PER_WEEK;
        viewHeight = getHeight();
        circleRadius = (int) (cellWidth / 3.2);
        // Divides the radius by 1.3 until it fits within half the height: a height of 80 turns 48
        // into 36. A height of 0 or 1 drives the radius down to 0, which ends the loop.
        while (circleRadius > viewHeight / 2) {
            circleRadius = (int) (circleRadius / 1.3);
        }
    }

    /**
     * 画日期和任务提醒
     *
     * @param canvas 画布
     */
    private void drawDates(Canvas canvas) {
        // Every circle drawn below uses this fixed 38 px radius in place of the one from
        // measureCells.
        circleRadius = 38;
        if (days != null) {
            // 获取本周的第一天和最后一天
            CalendarData startDate = days[0];
            // The last cell is read before the leading fill, so the trailing fill below depends on
            // the row as copied in.
            CalendarData endDate = days[DAYS_PER_WEEK - 1];
            if (startDate == null) {
                // Counts the null cells before the first dated one. The row needs at least one
                // non-null cell, since days[leadingBlanks] is read next.
                leadingBlanks = 0;
                for (int i = 0; i < days.length; i++) {
                    if (days[i] != null) {
                        break;
                    }
                    leadingBlanks++;
                }
                startDate = days[leadingBlanks];
                // 当前星期的日期
                String labelDate = startDate.getLabel_date();
                // 当前星期对应的数据日期
                String date = startDate.getDate();
                String format = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                long time = Long.parseLong(date);
                String res = sdf.format(time * 1000);

                // 拆分年月日
                String[] dateStrArr = res.split("-");
                // b is true when the first dated cell falls in today's year and month.
                boolean b = todayYear == Integer.parseInt(dateStrArr[0]) &&
                        todayMonth == Integer.parseInt(dateStrArr[1]);
                // When the week's first dated cell is in the current month, the blanks get made-up
                // cells with count "0", dated and labelled with the previous month's last days.
                // Example: a 31-day previous month and 3 blanks give labels 29, 30, 31.
                if (b) {
                    // 本月,上月的天数
                    int monthEnd = todayMonth == 1 ? HolidayCalendar.getDaysInMonth(todayYear - 1, 12) : HolidayCalendar.getDaysInMonth(todayYear, todayMonth - 1);
                    for (int i = 0, j = monthEnd - leadingBlanks + 1; i < leadingBlanks; j++, i++) {
                        CalendarData data = new CalendarData();
                        data.setCount("0");
                        data.setLabel_date(j + "");
                        // Dated as the data's cells are, since both drawing passes read each cell's date.
                        Calendar cellDay = Calendar.getInstance();
                        // Calendar months are 0-based, so todayMonth - 2 is the previous month. In
                        // January this is -1, which the lenient Calendar rolls to December of the
                        // year before.
                        cellDay.set(todayYear, todayMonth - 2, j, 0, 0, 0);
                        // Stored as Unix seconds, like the data's own dates.
                        data.setDate(cellDay.getTimeInMillis() / 1000 + "");
                        days[i] = data;
                    }
                } else {
                    // 用上月的数据补齐
                    int monthNumber;
                    // monthNumber is the month before the first dated cell's month, with January
                    // wrapping to 12.
                    if (Integer.parseInt(dateStrArr[1]) == 1) {
                        monthNumber = 12;
                        int year = Integer.parseInt(dateStrArr[0]) - 1;
                        HolidayCalendar.getDaysInMonth(Integer.parseInt(dateStrArr[0]) - 1, 12);
                    } else {
                        monthNumber = Integer.parseInt(dateStrArr[1]) - 1;
                        int year = Integer.parseInt(dateStrArr[0]);
                        int days = HolidayCalendar.getDaysInMonth(Integer.parseInt(dateStrArr[0]), Integer.parseInt(dateStrArr[1]) - 1);
                    }
                    CalendarData dayData;
                    // The previous month is looked up first in dataBean.thisYear and then in
                    // dataBean.nextYear, by its number as a string such as "12". When neither map
                    // has it, the leading cells stay null.
                    if (dataBean.thisYear.months.containsKey(monthNumber + "")) {
                        ArrayList<CalendarData> monthDatas = dataBean.thisYear.months.get(monthNumber + "");
                        List<CalendarData> listDatas = new ArrayList<>();
                        for (int i = 0; i < monthDatas.size(); i++) {
                            dayData = monthDatas.get(i);
                            String dataDate = dayData.getDate();
                            // 对应格式的日期
                            String date1 = sdf.format(Long.parseLong(dataDate) * 1000).split("-")[1];
                            if (monthNumber == Integer.parseInt(date1)) {
                                listDatas.add(dayData);
                            }
                        }
                        // Fills backward from the last blank with the month's last entries.
                        // Example: three blanks and 30 entries give currentMonthStart 3, then
                        // days[2], days[1] and days[0] take entries 29, 28 and 27. leadingBlanks
                        // runs down to -1, and the increment after the loop brings it back to 0,
                        // so the week still reads as a first week.
                        currentMonthStart = leadingBlanks;
                        leadingBlanks--;
                        for (int i = listDatas.size() - 1; i >= 0 && leadingBlanks >= 0; i--) {
                            CalendarData finalData = listDatas.get(i);
                            days[leadingBlanks] = finalData;
                            leadingBlanks--;
                        }
                        leadingBlanks++;
                    } else if (dataBean.nextYear.months.containsKey(monthNumber + "")) {
                        ArrayList<CalendarData> monthDatas = dataBean.nextYear.months.get(monthNumber + "");
                        List<CalendarData> listDatas = new ArrayList<>();
                        for (int i = 0; i < monthDatas.size(); i++) {
                            dayData = monthDatas.get(i);
                            String dataDate = dayData.getDate();
                            // 对应格式的日期
                            String date1 = sdf.format(Long.parseLong(dataDate) * 1000).split("-")[1];
                            if (monthNumber == Integer.parseInt(date1)) {
                                listDatas.add(dayData);
                            }
                        }
                        currentMonthStart = leadingBlanks;
                        leadingBlanks--;
                        for (int i = listDatas.size() - 1; i >= 0 && leadingBlanks >= 0; i--) {
                            CalendarData finalData = listDatas.get(i);
                            days[leadingBlanks] = finalData;
                            leadingBlanks--;
                        }
                        leadingBlanks++;
                    }
                }
            }
            if (endDate == null) {
                // trailingBlanks first counts the cells before the first null, after any leading
                // fill; that count becomes currentMonthStart, the index of the first next-month
                // cell.
                trailingBlanks = 0;
                for (int i = 0; i < days.length; i++) {
                    if (days[i] == null) {
                        break;
                    }
                    trailingBlanks++;
                }
                // The year and month for the next-month lookup come from the first cell.
                startDate = days[0];
                // 当前星期的日期
                String labelDate = startDate.getLabel_date();
                // 当前星期对应的数据日期
                String date = startDate.getDate();
                String format = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                long time = Long.parseLong(date);
                String res = sdf.format(time * 1000);
                // 拆分年月日
                String[] dateStr = res.split("-");
                int month = Integer.parseInt(dateStr[1]);
                int year = Integer.parseInt(dateStr[0]);
                int day = Integer.parseInt(dateStr[2]);
                // 下个月的月份
                int nextMonth;
                // December wraps to month 1.
                if (month == 12) {
                    int nextYear = year + 1;
                    nextMonth = 1;
                } else {
                    nextMonth = month + 1;
                }
                CalendarData dayData;
                // Here nextYear is searched before thisYear, the reverse of the order used for the
                // leading fill.
                if (dataBean.nextYear.months.containsKey(nextMonth + "")) {
                    // 下月
                    ArrayList<CalendarData> monthDatas = dataBean.nextYear.months.get(nextMonth + "");
                    List<CalendarData> listDatas = new ArrayList<>();
                    for (int i = 0; i < monthDatas.size(); i++) {
                        dayData = monthDatas.get(i);
                        String dataDate = dayData.getDate();
                        // 对应格式的日期
                        String date1 = sdf.format(Long.parseLong(dataDate) * 1000).split("-")[1];
                        if (nextMonth == Integer.parseInt(date1)) {
                            listDatas.add(dayData);
                        }
                    }
                    currentMonthStart = trailingBlanks;
                    // Fills forward with the month's first entries, which must number at least
                    // fillCount. Example: four dated cells give currentMonthStart 4 and fillCount
                    // 3, so days[4], days[5] and days[6] take entries 0, 1 and 2; trailingBlanks
                    // reaches 7, and the increment after the loop makes it 8.
                    int fillCount = DAYS_PER_WEEK - trailingBlanks;
                    for (int i = 0; i < fillCount; i++, trailingBlanks++) {
                        CalendarData finalData = listDatas.get(i);
                        days[trailingBlanks] = finalData;
                    }
                    trailingBlanks++;
                } else if (dataBean.thisYear.months.containsKey(nextMonth + "")) {
                    ArrayList<CalendarData> monthDatas = dataBean.thisYear.months.get(nextMonth + "");
                    List<CalendarData> listDatas = new ArrayList<>();
                    for (int i = 0; i < monthDatas.size(); i++) {
                        dayData = monthDatas.get(i);
                        String dataDate = dayData.getDate();
                        // 对应格式的日期
                        String date1 = sdf.format(Long.parseLong(dataDate) * 1000).split("-")[1];
                        if (nextMonth == Integer.parseInt(date1)) {
                            listDatas.add(dayData);
                        }
                    }
                    currentMonthStart = trailingBlanks;
                    int fillCount = DAYS_PER_WEEK - trailingBlanks;
                    for (int i = 0; i < fillCount; i++, trailingBlanks++) {
                        CalendarData finalData = listDatas.get(i);
                        days[trailingBlanks] = finalData;
                    }
                    trailingBlanks++;
                } else {
                    // No next-month data: made-up cells with count "0" are dated and labelled 1, 2,
                    // 3 and so on of next month. trailingBlanks ends at 7 here, without the extra
                    // ++ of the branches above.
                    currentMonthStart = trailingBlanks;
                    int fillCount = DAYS_PER_WEEK - trailingBlanks;
                    for (int i = 0; i < fillCount; i++, trailingBlanks++) {
                        CalendarData data = new CalendarData();
                        data.setCount("0");
                        data.setLabel_date((i + 1) + "");
                        Calendar cellDay = Calendar.getInstance();
                        // month is 1-based, so as a Calendar month it already means the next
                        // month; month 12 rolls over to January of year + 1.
                        cellDay.set(year, month, i + 1, 0, 0, 0);
                        data.setDate(cellDay.getTimeInMillis() / 1000 + "");
                        days[trailingBlanks] = data;
                    }
                }
            }
        }
        // Computed once, after both fills, since it reads counts across the completed row and
        // currentMonthStart.
        int position = getSelectPosition();
        for (int i = 0; i < days.length; i++) {
            CalendarData data = days[i];
            // Each cell must by now hold a seconds timestamp that
            // HolidayCalendar.splitTimestampDate turns into year, month and day strings.
            String date = data.getDate();
            String[] split = HolidayCalendar.splitTimestampDate(date);
            // 节假日
            String label_festival = data.getLabel_festival();
            // 当前日期
            int currentYear = Integer.parseInt(split[0]);
            int currentMonth = Integer.parseInt(split[1]);
            int currentDay = Integer.parseInt(split[2]);
            // Starts from textColor, then grays cells by week kind. In a last week: past days of
            // today's month and cells from currentMonthStart on. In a first week: past days and
            // cells before currentMonthStart. In a full week: past days only. When both blank
            // counts are set, no branch applies and textColor stays.
            textPaint.setColor(textColor);
            // 画日期
            if (trailingBlanks != -1 && leadingBlanks == -1) {
                // 最后一个星期,下个月的日期置灰
                if (todayYear == currentYear && todayMonth == currentMonth) {
                    if (currentDay < todayDay) {
                        textPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                    } else {
                        if (i >= currentMonthStart) {
                            textPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                        } else {
                            textPaint.setColor(ResourceUtils.getColor2(R.color.color_333333));
                        }
                    }
                } else {
                    if (i >= currentMonthStart) {
                        textPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                    } else {
                        textPaint.setColor(ResourceUtils.getColor2(R.color.color_333333));
                    }
                }
            } else {
                // 第一个星期,上个月的日期置灰
                if (trailingBlanks == -1 && leadingBlanks != -1) {
                    if (todayYear == currentYear && todayMonth == currentMonth) {
                        if (currentDay < todayDay) {
                            textPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                        } else {
                            if (i <= currentMonthStart - 1) {
                                textPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                            } else {
                                textPaint.setColor(ResourceUtils.getColor2(R.color.color_333333));
                            }
                        }
                    } else {
                        if (i <= currentMonthStart - 1) {
                            textPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                        } else {
                            textPaint.setColor(ResourceUtils.getColor2(R.color.color_333333));
                        }
                    }
                } else {
                    // 普通的星期
                    if (trailingBlanks == -1 && leadingBlanks == -1) {
                        if (todayYear == currentYear && todayMonth == currentMonth) {
                            if (currentDay < todayDay) {
                                textPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                            } else {
                                textPaint.setColor(ResourceUtils.getColor2(R.color.color_333333));
                            }
                        } else {
                            textPaint.setColor(ResourceUtils.getColor2(R.color.color_333333));
                        }
                    }
                }
            }
            // circleDrawn records whether this cell got the circle; the festival label color
            // further down depends on it.
            circleDrawn = false;
            // With no counted cell to select, a first week circles today's cell if the first
            // in-month cell is in today's month, and otherwise circles that first in-month cell. A
            // last week does the same with the last in-month cell at currentMonthStart - 1. A full
            // week circles cell 0.
            if (position == -1) {
                // 没有有任务的日期时,选中本月的第一天(当月则选中今天)
                if (leadingBlanks != -1 && trailingBlanks == -1) {
                    CalendarData tempData = days[currentMonthStart];
                    String tempDate = tempData.getDate();
                    String[] tempSplit = HolidayCalendar.splitTimestampDate(tempDate);
                    if (Integer.parseInt(tempSplit[0]) == todayYear && Integer.parseInt(tempSplit[1]) == todayMonth) {
                        if (todayDay == currentDay) {
                            // 画圆
                            int cellStartX = i * cellWidth;
                            int cellEndX = cellStartX + cellWidth;
                            // The circle is drawn with textPaint in red, then textPaint turns
                            // white so the label drawn over it stands out; this replaces the gray
                            // or dark color picked above.
                            textPaint.setColor(Color.parseColor("#ff0000"));
                            circleDrawn = true;
                            // Centered in the cell: for i = 2 and cellWidth 154, x is (308 + 462)
                            // / 2 = 385, and y is half the view height.
                            canvas.drawCircle((cellStartX + cellEndX) / 2, viewHeight / 2, circleRadius, textPaint);
                            textPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                        }
                    } else {
                        if (i == currentMonthStart) {
                            // 画圆
                            int cellStartX = i * cellWidth;
                            int cellEndX = cellStartX + cellWidth;
                            textPaint.setColor(Color.parseColor("#ff0000"));
                            circleDrawn = true;
                            canvas.drawCircle((cellStartX + cellEndX) / 2, viewHeight / 2, circleRadius, textPaint);
                            textPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                        }
                    }
                } else {
                    // 选中本月的最后一天(当月则选中今天)
                    if (leadingBlanks == -1 && trailingBlanks != -1) {
                        CalendarData tempData = days[currentMonthStart - 1];
                        String tempDate = tempData.getDate();
                        String[] tempSplit = HolidayCalendar.splitTimestampDate(tempDate);
                        if (Integer.parseInt(tempSplit[0]) == todayYear && Integer.parseInt(tempSplit[1]) == todayMonth) {
                            if (todayDay == currentDay) {
                                // 画圆
                                int cellStartX = i * cellWidth;
                                int cellEndX = cellStartX + cellWidth;
                                textPaint.setColor(Color.parseColor("#ff0000"));
                                circleDrawn = true;
                                canvas.drawCircle((cellStartX + cellEndX) / 2, viewHeight / 2, circleRadius, textPaint);
                                textPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                            }
                        } else {
                            if (i == currentMonthStart - 1) {
                                // 画圆
                                int cellStartX = i * cellWidth;
                                int cellEndX = cellStartX + cellWidth;
                                textPaint.setColor(Color.parseColor("#ff0000"));
                                circleDrawn = true;
                                canvas.drawCircle((cellStartX + cellEndX) / 2, viewHeight / 2, circleRadius, textPaint);
                                textPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                            }
                        }
                    } else {
                        if (trailingBlanks == -1 && leadingBlanks == -1) {
                            if (i == 0) {
                                // 画圆
                                int cellStartX = i * cellWidth;
                                int cellEndX = cellStartX + cellWidth;
                                textPaint.setColor(Color.parseColor("#ff0000"));
                                circleDrawn = true;
                                canvas.drawCircle((cellStartX + cellEndX) / 2, viewHeight / 2, circleRadius, textPaint);
                                textPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                            }
                        }
                    }
                }
            } else {
                // 选中有任务的日期
                if (i == position) {
                    // 画圆
                    int cellStartX = i * cellWidth;
                    int cellEndX = cellStartX + cellWidth;
                    textPaint.setColor(Color.parseColor("#ff0000"));
                    circleDrawn = true;
                    canvas.drawCircle((cellStartX + cellEndX) / 2, viewHeight / 2, circleRadius, textPaint);
                    textPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                }
            }
            // Today's cell shows "今天" in place of the day number or a festival label.
            if (Integer.parseInt(split[0]) == todayYear && Integer.parseInt(split[1]) == todayMonth && Integer.parseInt(split[2]) == todayDay) {
                // x centers the measured text width in the cell.
                textX = (int) (i * cellWidth + (cellWidth - textPaint.measureText("今天")) / 2);
                // Vertical centering: ascent is negative, so subtracting half of ascent + descent
                // lowers the baseline; ascent -30 and descent 8 put it 11 px below the middle.
                textY = (int) (viewHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2);
                canvas.drawText("今天", textX, textY, textPaint);
            } else {
                if (!TextUtils.isEmpty(label_festival)) {
                    // Festival labels are white on the circle and red elsewhere. Neighbor-month
                    // cells in a first or last week are then turned gray, even when circled.
                    if (circleDrawn) {
                        textPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                    } else {
                        textPaint.setColor(Color.parseColor("#ff0000"));
                    }
                    if (trailingBlanks != -1 && leadingBlanks == -1) {
                        if (i >= currentMonthStart) {
                            textPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                        }
                    } else {
                        if (trailingBlanks == -1 && leadingBlanks != -1) {
                            if (i <= currentMonthStart - 1) {
                                textPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                            }
                        } else {
                            if (trailingBlanks == -1 && leadingBlanks == -1) {

                            }
                        }
                    }
                    textX = (int) (i * cellWidth + (cellWidth - textPaint.measureText(label_festival)) / 2);
                    textY = (int) (viewHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2);
                    canvas.drawText(label_festival, textX, textY, textPaint);
                } else {
                    // Without a festival, the cell's own label_date is drawn; for made-up cells
                    // this is the day number.
                    String label_date = days[i].getLabel_date();
                    textX = (int) (i * cellWidth + (cellWidth - textPaint.measureText(label_date)) / 2);
                    textY = (int) (viewHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2);
                    canvas.drawText(label_date, textX, textY, textPaint);
                }
            }
        }
    }

    /**
     * 获取第一个有任务且未过期的日期的位置
     *
     * @return 位置,没有则为-1
     */
    public int getSelectPosition() {
        // Returns -1 when no cell qualifies, and also for a row where both blank counts are set,
        // since no branch runs then.
        int position = -1;
        boolean found = false;
        // First week: scans from currentMonthStart to the end. A non-empty count must parse as an
        // int, or Integer.parseInt throws.
        if (leadingBlanks != -1 && trailingBlanks == -1) {
            for (int i = currentMonthStart; i < days.length; i++) {
                CalendarData dayData = days[i];
                String count = dayData.getCount();
                if (!TextUtils.isEmpty(count)) {
                    if (Integer.parseInt(count) > 0) {
                        String dateData = dayData.getDate();
                        String splitDate[] = HolidayCalendar.splitTimestampDate(dateData);
                        int day = Integer.parseInt(splitDate[2]);
                        int month = Integer.parseInt(splitDate[1]);
                        int year = Integer.parseInt(splitDate[0]);
                        // Only counted days earlier in today's month are skipped; counted days in
                        // other months qualify whatever their date.
                        if (month == todayMonth && year == todayYear) {
                            if (day < todayDay) {
                                continue;
                            }
                        }
                        position = i;
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                position = -1;
            }
        } else {
            // Last week: scans the cells before currentMonthStart, with the same skip.
            if (leadingBlanks == -1 && trailingBlanks != -1) {
                for (int i = 0; i < currentMonthStart; i++) {
                    CalendarData dayData = days[i];
                    String count = dayData.getCount();
                    if (!TextUtils.isEmpty(count)) {
                        if (Integer.parseInt(count) > 0) {
                            String dateData = dayData.getDate();
                            String splitDate[] = HolidayCalendar.splitTimestampDate(dateData);
                            int day = Integer.parseInt(splitDate[2]);
                            int month = Integer.parseInt(splitDate[1]);
                            int year = Integer.parseInt(splitDate[0]);
                            if (month == todayMonth && year == todayYear) {
                                if (day < todayDay) {
                                    continue;
                                }
                            }
                            position = i;
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    position = -1;
                }
            } else {
                if (leadingBlanks == -1 && trailingBlanks == -1) {
                    // Full week: returns the first cell with a positive count, without the date
                    // test.
                    for (int i = 0; i < days.length; i++) {
                        CalendarData data = days[i];
                        String count = data.getCount();
                        if (!TextUtils.isEmpty(count)) {
                            if (Integer.parseInt(count) > 0) {
                                return i;
                            }
                        }
                    }
                }
            }
        }
        return position;
    }

    /**
     * 画每个日期的数量
     *
     * @param canvas 画布
     */
    private void drawCounts(Canvas canvas) {
        // Runs only when showCounts is set. Count colors follow the same week-kind rules as the
        // labels in drawDates: gray for past or neighbor-month cells, and white for the circled
        // cell.
        if (showCounts) {
            int position = getSelectPosition();
            // Today's fields are re-read here, overwriting the values loadCalendarData set earlier
            // in the same draw.
            Calendar calendar = Calendar.getInstance();
            todayYear = calendar.get(Calendar.YEAR);
            todayMonth = calendar.get(Calendar.MONTH) + 1;
            todayDay = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < days.length; i++) {
                CalendarData data = days[i];
                String date = data.getDate();
                String format = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                long time = Long.parseLong(date);
                String res = sdf.format(time * 1000);
                String[] dateStrArr = res.split("-");
                // 当前日期
                int currentYear = Integer.parseInt(dateStrArr[0]);
                int currentMonth = Integer.parseInt(dateStrArr[1]);
                int currentDay = Integer.parseInt(dateStrArr[2]);
                if (trailingBlanks != -1 && leadingBlanks == -1) {
                    if (todayYear == currentYear && todayMonth == currentMonth) {
                        if (currentDay < todayDay) {
                            countPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                        } else {
                            if (i >= currentMonthStart) {
                                countPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                            } else {
                                countPaint.setColor(ResourceUtils.getColor2(R.color.color_00baad));
                            }
                        }
                    } else {
                        if (i >= currentMonthStart) {
                            countPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                        } else {
                            countPaint.setColor(ResourceUtils.getColor2(R.color.color_00baad));
                        }
                    }
                } else {
                    if (trailingBlanks == -1 && leadingBlanks != -1) {
                        if (todayYear == currentYear && todayMonth == currentMonth) {
                            if (currentDay < todayDay) {
                                countPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                            } else {
                                if (i <= currentMonthStart - 1) {
                                    countPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                                } else {
                                    countPaint.setColor(ResourceUtils.getColor2(R.color.color_00baad));
                                }
                            }
                        } else {
                            if (i <= currentMonthStart - 1) {
                                countPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                            } else {
                                countPaint.setColor(ResourceUtils.getColor2(R.color.color_00baad));
                            }
                        }
                    } else {
                        if (trailingBlanks == -1 && leadingBlanks == -1) {
                            if (todayYear == currentYear && todayMonth == currentMonth) {
                                if (currentDay < todayDay) {
                                    countPaint.setColor(ResourceUtils.getColor2(R.color.color_cccccc));
                                } else {
                                    countPaint.setColor(ResourceUtils.getColor2(R.color.color_00baad));
                                }
                            } else {
                                countPaint.setColor(ResourceUtils.getColor2(R.color.color_00baad));
                            }
                        }
                    }
                }
                // Picks the same cell as the circle rules in drawDates and turns its count white
                // so it shows on the circle.
                if (position == -1) {
                    if (leadingBlanks != -1 && trailingBlanks == -1) {
                        CalendarData tempData = days[currentMonthStart];
                        String tempDate = tempData.getDate();
                        String[] tempSplit = HolidayCalendar.splitTimestampDate(tempDate);
                        if (Integer.parseInt(tempSplit[0]) == todayYear && Integer.parseInt(tempSplit[1]) == todayMonth) {
                            if (todayDay == currentDay) {
                                countPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                            }
                        } else {
                            if (i == currentMonthStart) {
                                countPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                            }
                        }
                    } else {
                        if (leadingBlanks == -1 && trailingBlanks != -1) {
                            CalendarData tempData = days[currentMonthStart - 1];
                            String tempDate = tempData.getDate();
                            String[] tempSplit = HolidayCalendar.splitTimestampDate(tempDate);
                            if (Integer.parseInt(tempSplit[0]) == todayYear && Integer.parseInt(tempSplit[1]) == todayMonth) {
                                if (todayDay == currentDay) {
                                    countPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                                }
                            } else {
                                if (i == currentMonthStart - 1) {
                                    countPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                                }
                            }
                        } else {
                            if (trailingBlanks == -1 && leadingBlanks == -1) {
                                if (i == 0) {
                                    countPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                                }
                            }
                        }
                    }
                } else {
                    if (i == position) {
                        countPaint.setColor(ResourceUtils.getColor2(R.color.color_ffffff));
                    }
                }
                // The label is the raw count string plus "场": a count of "3" shows "3场", and a
                // null count shows "null场".
                String s = days[i].getCount() + "场";
                if ("".equals(s)) {
                    continue;
                }
                if ("".equals(s)) {
                    continue;
                }
                // Drawn centered in the cell at 72% of the height, shifted by the same
                // ascent/descent centering, then 8 px lower. Example: viewHeight 200 puts the line
                // at 144 before those offsets.
                canvas.drawText(s, (int) (i * cellWidth + (cellWidth - countPaint.measureText(s)) / 2), (int) (viewHeight * 0.72 - (countPaint.ascent() + countPaint.descent()) / 2) + 8, countPaint);
            }
        }
    }

    /**
     * 画提醒圆圈
     *
     * @param item    日期所在的列
     * @param taskDay 有任务提醒的日期
     * @param canvas  画布
     */
    private void drawTaskHint(int item, int taskDay, Canvas canvas) {
        // Draws a dot of radius hintRadius at 75% of the height in column item, only when hints
        // are on and taskHints holds taskDay. It reuses textPaint, which keeps hintColor until the
        // next setColor.
        if (showHints && taskHints != null && taskHints.size() > 0)
            if (taskHints.contains(taskDay)) {
                textPaint.setColor(hintColor);
                canvas.drawCircle((float) (item * cellWidth + cellWidth * 0.5), (float) (viewHeight * 0.75), hintRadius, textPaint);
            }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to the gesture detector, and its result is returned.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 选定某个日期
     *
     * @param touchX x
     * @param touchY y
     */
    private void handleTap(int touchX, int touchY) {
        // Taps below the view's height are ignored. cellWidth comes from the last draw and must be
        // non-zero.
        if (touchY <= getHeight()) {
            // The column is x / cellWidth, capped at 6: with cellWidth 154, x = 1000 gives 6, and
            // x = 1079 gives 7, which is capped to 6.
            int item = Math.min(touchX / cellWidth, DAYS_PER_WEEK - 1);
            // The date is baseDate plus the column. Joda months run 1 to 12, so the month passed
            // on runs 0 to 11.
            DateTime newSelectedDate = baseDate.plusDays(item);
            selectDate(newSelectedDate.getYear(), newSelectedDate.getMonthOfYear() - 1, newSelectedDate.getDayOfMonth());
        }
    }

    /**
     * 选定某一天
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */

    public void selectDate(int year, int month, int day) {
        // The listener is called before the date is stored, so during the call getSelectYear and
        // the other getters still return the previous selection.
        if (weekClickListener != null) {
            weekClickListener.onDateSelected(year, month, day);
        }
        // invalidate schedules onDraw, which reloads the week from weekItems.
        setSelectYearMonth(year, month, day);
        invalidate();
    }

    /**
     * 监听器
     */
    public void setOnWeekClickListener(DateSelectListener onWeekClickListener) {
        // Holds one listener: a new call replaces it, and null turns notifications off.
        this.weekClickListener = onWeekClickListener;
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
     * 设置任务提醒
     *
     * @param taskHints 任务提醒集合
     */
    public void setTaskHintList(List<Integer> taskHints) {
        // Keeps the caller's list itself, so addTaskHint and removeTaskHint change that same list,
        // which must support add and remove.
        this.taskHints = taskHints;
        invalidate();
    }

    public void addTaskHint(Integer day) {
        // Does nothing when no list is set or the day is already present, so days are not
        // duplicated and no redraw is requested.
        if (taskHints != null && !taskHints.contains(day)) {
            taskHints.add(day);
            invalidate();
        }
    }

    public void removeTaskHint(Integer day) {
        // Because day is an Integer, List.remove(Object) is chosen, which removes the value rather
        // than the element at that index; the view redraws only if something was removed.
        if (taskHints != null && taskHints.remove(day))
            invalidate();
    }
}
