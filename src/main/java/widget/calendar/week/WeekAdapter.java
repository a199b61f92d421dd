/*
 * Pager adapter that turns a DataBean of this-year and next-year month lists into swipeable
 * WeekView pages. The constructor does all the data work up front, in order: buildWeekLists cuts a
 * seven-day slice per month into weekDays, initToday records today's date and then calls
 * buildWeekItems, which lays each month's days into a 6×7 grid of WeekViewItems. Pages are created
 * lazily in instantiateItem and cached in weekViews by position. Each WeekView gets the shared
 * weekItems list, its position, today's date and the WeekCalendarView as its click listener.
 */
package widget.calendar.week;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.hiniutrip.bean.CalendarData;
import com.rennevel.hiniutrip.bean.DataBean;
import com.rennevel.hiniutrip.bean.Line;
import com.rennevel.hiniutrip.bean.WeekViewItem;
import com.rennevel.hiniutrip.util.LogUtils;

import widget.calendar.HolidayCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class WeekAdapter extends PagerAdapter {
    private WeekCalendarView onWeekClickListener;
    /**
     * Month grids in monthKeys order; the same list instance is handed to every WeekView.
     */
    List<WeekViewItem> weekItems = new ArrayList<WeekViewItem>();
    /**
     * Page position to WeekView cache; entries are never removed, so a page destroyed by the pager
     * is reused when it comes back.
     */
    private SparseArray<WeekView> weekViews;
    private Context context;
    private WeekViewItem currentItem;
    private TypedArray styleArray;
    private DataBean data;
    private DateTime weekStart; // 周开始
    private int pageCount = 12; // 页数
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private int selectYear, selectMonth;
    /**
     * Keyed by month index in monthKeys, each value holds up to seven consecutive CalendarData
     * entries.
     */
    private SparseArray<List<CalendarData>> weekDays;

    /**
     * buildWeekLists and initToday read data, so data must be assigned before them. context and
     * styleArray are only needed later, by createWeekView.
     */
    public WeekAdapter(Context context, TypedArray styleArray,
                       int selectYear, int selectMonth, WeekCalendarView onWeekClickListener, DataBean data) {
        this.data = data;
        this.selectYear = selectYear;
        this.selectMonth = selectMonth;
        weekDays = new SparseArray<List<CalendarData>>();
        buildWeekLists();
        initToday();
        this.context = context;
        this.styleArray = styleArray;
        this.onWeekClickListener = onWeekClickListener;
        weekViews = new SparseArray<WeekView>();
        initWeekStart();
    }

    // 初始化今天
    private void initToday() {
        String todayString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] todays = todayString.split("-");
        todayYear = Integer.parseInt(todays[0]);
        todayMonth = Integer.parseInt(todays[1]);
        todayDay = Integer.parseInt(todays[2]);
        buildWeekItems();
    }

    //构建周日期
    private void buildWeekItems() {
        // Each key is looked up first in this year's months, then in next year's. The item built
        // for it is appended to weekItems at the same index as the key.
        ArrayList<String> monthArray = data.monthKeys;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < monthArray.size(); i++) {
            String monthKey = monthArray.get(i);
            if (data.thisYear.months.containsKey(monthKey)) {
                currentItem = new WeekViewItem();
                currentItem.setYear(data.thisYear.yearString);
                currentItem.setMonth(monthKey);
                ArrayList<CalendarData> dataBeans = data.thisYear.months.get(monthKey);
                CalendarData[][] calendarDatas = new CalendarData[6][7];
                List<CalendarData> daysList = new ArrayList<CalendarData>();
                for (int m = 0; m < dataBeans.size(); m++) {
                    CalendarData currentData = dataBeans.get(m);
                    // getDate holds seconds since the epoch, so it is scaled to milliseconds and
                    // formatted in the default time zone before its month is compared with the
                    // key.
                    String[] times = format.format(Long.parseLong(currentData.getDate()) * 1000).split("-");
                    if (Integer.parseInt(times[1]) == Integer.parseInt(monthKey)) {
                        daysList.add(currentData);
                    }
                }
                for (int m = 0; m < daysList.size(); m++) {
                    CalendarData currentData = daysList.get(m);
                    String[] times = format.format(Long.parseLong(currentData.getDate()) * 1000).split("-");
                    // The grid row is getWeekOfYear minus 2, because of the two subtractions here
                    // and below. The column is getWeekday minus 1.
                    int currentWeek = HolidayCalendar.getWeekOfYear(Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2])) - 1;
                    int currentDay = HolidayCalendar.getWeekday(Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2]));
                    calendarDatas[currentWeek - 1][currentDay - 1] = currentData;
                }
                currentItem.setDa(calendarDatas);
            } else if (data.nextYear.months.containsKey(monthKey)) {
                currentItem = new WeekViewItem();
                currentItem.setYear(data.nextYear.yearString);
                currentItem.setMonth(monthKey);
                ArrayList<CalendarData> dataBeans = data.nextYear.months.get(monthKey);
                List<CalendarData> daysList = new ArrayList<CalendarData>();
                for (int m = 0; m < dataBeans.size(); m++) {
                    CalendarData currentData = dataBeans.get(m);
                    String[] times = format.format(Long.parseLong(currentData.getDate()) * 1000).split("-");
                    if (Integer.parseInt(times[1]) == Integer.parseInt(monthKey)) {
                        daysList.add(currentData);
                    }
                }
                CalendarData[][] calendarDatas = new CalendarData[6][7];
                for (int m = 0; m < daysList.size(); m++) {
                    Line line = new Line();
                    CalendarData currentData = daysList.get(m);
                    String[] times = format.format(Long.parseLong(currentData.getDate()) * 1000).split("-");
                    int currentWeek = HolidayCalendar.getWeekOfYear(Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2])) - 1;
                    int currentDay = HolidayCalendar.getWeekday(Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2]));
                    calendarDatas[currentWeek - 1][currentDay - 1] = currentData;
                }
                currentItem.setDa(calendarDatas);
            }
            weekItems.add(currentItem);
        }
        // Keys found in neither map add whatever currentItem already holds.
        LogUtils.log("hiniutrip", weekItems.toString());
    }

    /**
     * The first thisYear.months.size() keys are treated as this year's months and the rest as next
     * year's. Each month's neighbours are looked up across that boundary so a week can spill into
     * the adjacent month.
     */
    private void buildWeekLists() {
        HashMap<String, ArrayList<CalendarData>> thisMonthMap = data.thisYear.months;
        HashMap<String, ArrayList<CalendarData>> nextMonthMap = data.nextYear.months;
        for (int i = 0; i < data.monthKeys.size(); i++) {
            if (i < thisMonthMap.size()) {
                ArrayList<CalendarData> currentList = thisMonthMap.get(data.monthKeys.get(i));
                ArrayList<CalendarData> previousList;
                if (i > 0) {
                    previousList = thisMonthMap.get(data.monthKeys.get(i - 1));
                } else {
                    previousList = null;
                }
                ArrayList<CalendarData> nextList;
                if (i < thisMonthMap.size() - 1) {
                    nextList = thisMonthMap.get(data.monthKeys.get(i + 1));
                } else {
                    // For the last month of this year, the following month comes from next year's
                    // map, if there is a further key.
                    nextList = i + 1 < data.monthKeys.size() ? nextMonthMap.get(data.monthKeys.get(i + 1)) : null;
                }
                buildWeekList(previousList, nextList, currentList, i);
            } else {
                ArrayList<CalendarData> currentList;
                ArrayList<CalendarData> previousList;
                ArrayList<CalendarData> nextList;
                // The first month of next year takes its previous month from this year's map.
                if (i == thisMonthMap.size()) {
                    previousList = thisMonthMap.get(data.monthKeys.get(i - 1));
                } else {
                    previousList = nextMonthMap.get(data.monthKeys.get(i - 1));
                }
                if (i < data.monthKeys.size() - 1) {
                    nextList = nextMonthMap.get(data.monthKeys.get(i + 1));
                } else {
                    nextList = null;
                }
                currentList = nextMonthMap.get(data.monthKeys.get(i));
                buildWeekList(previousList, nextList, currentList, i);
            }
        }
    }

    /**
     * currentList must be non-empty, since its element at startIndex is read even when no entry
     * qualifies.
     */
    private void buildWeekList(ArrayList<CalendarData> previousList, ArrayList<CalendarData> nextList, ArrayList<CalendarData> currentList, int position) {
        int startIndex = 0;
        // startIndex is the first day whose count is not "0". If every count is "0", it stays 0.
        for (int i = 0; i < currentList.size(); i++) {
            if (!currentList.get(i).getCount().equals("0")) {
                startIndex = i;
                break;
            }
        }
        long longTime = Long.valueOf(currentList.get(startIndex).getDate()) * 1000;
        Date date = new Date(longTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and Saturday is mapped to 0. week is
        // then the number of days since the preceding Saturday, so every slice starts on a
        // Saturday. For example, with startIndex 10 on a Tuesday, week is 3 and the slice is
        // currentList[7..14).
        week = (week == 7 ? 0 : week);
        Log.d("pcx", "startIdx " + startIndex + "     星期 " + week);
        List<CalendarData> weekList;
        // The slice fits inside the current month without touching either end.
        if (startIndex > 6 && startIndex < currentList.size() - 8) {
            //生成当前周
            weekList = currentList.subList(startIndex - week, startIndex + 7 - week);
        } else if (startIndex <= 6) {
            //生成上月记录 和 本月对应数据
            if (week - startIndex > 0) {
                weekList = previousList == null ? new ArrayList<CalendarData>()
                        : new ArrayList<CalendarData>(previousList.subList(previousList.size() - (week - startIndex), previousList.size()));
                weekList.addAll(currentList.subList(0, 7 - (week - startIndex)));
            } else {
                weekList = currentList.subList(startIndex - week, startIndex + 7 - week);
            }
        } else {
            //生成本月数据 和 下月对应数据
            if ((startIndex + 6 - week) >= currentList.size()) {
                weekList = new ArrayList<CalendarData>(currentList.subList(startIndex - week, currentList.size()));
                if (nextList != null) {
                    weekList.addAll(nextList.subList(0, startIndex + 7 - week - currentList.size()));
                }
            } else {
                weekList = currentList.subList(startIndex - week, startIndex + 7 - week);
            }
        }
        // subList returns a view backed by currentList, so the days are copied into an independent
        // list before being stored.
        List<CalendarData> tempList = new ArrayList<CalendarData>();
        for (CalendarData data : weekList) {
            tempList.add(data);
        }
        weekDays.put(position, tempList);
    }

    private void initWeekStart() {
        weekStart = new DateTime();
        // Joda's getDayOfWeek runs from 1 (Monday) to 7 (Sunday), so the modulo moves back to the
        // latest Sunday. For example, a Wednesday (3) goes back 3 days, and a Sunday stays put.
        weekStart = weekStart.plusDays(-weekStart.getDayOfWeek() % 7);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cached view is reused if present; otherwise createWeekView builds and caches it.
        if (weekViews.get(position) == null) {
            createWeekView(position);
        }
        container.addView(weekViews.get(position));
        return weekViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the WeekView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public SparseArray<WeekView> getWeekViews() {
        return weekViews;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setDateMillis(long dateMillis) {
        // Under PagerAdapter's default getItemPosition, existing pages are kept on
        // notifyDataSetChanged, so cached WeekViews are not recreated here.
        this.weekStart = new DateTime(dateMillis);
        notifyDataSetChanged();
    }

    public WeekView createWeekView(int position) {
        WeekView weekView = new WeekView(context, styleArray,
                todayYear, todayMonth, todayDay, position, weekItems, data);
        weekView.setId(position);
        // The page fills the pager in both directions.
        weekView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        weekView.setOnWeekClickListener(onWeekClickListener);
        weekView.invalidate();
        weekViews.put(position, weekView);
        return weekView;
    }
}
