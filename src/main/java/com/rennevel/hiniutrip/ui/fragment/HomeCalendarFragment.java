/*
 * Shows a month-by-month calendar of days that have tours, and lists the tours that start on a
 * tapped day. After a half-second delay, loadData asks the server for calendar days. showCalendar
 * then passes them to buildCalendar, which groups them by year and month, pads each month to whole
 * weeks and hands the result to the calendar view. When a selectable day is tapped, onDayClick
 * restyles the grid and requests page 1 of the tour list for that day. Later pages come from
 * onLoadMore, and showCollectList fills or extends the shared list behind the adapter. The fields
 * page, date and loading carry paging state between these calls, and dateFormat is only set once
 * buildCalendar has run.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.CollectAdapter;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.CalendarData;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.DataBean;
import com.rennevel.hiniutrip.bean.HomeType;
import com.rennevel.hiniutrip.bean.HomeTypeRequest;
import com.rennevel.hiniutrip.callback.CalendarView2;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.callback.HomeTypeView;
import com.rennevel.hiniutrip.presenter.CalendarHandler;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.presenter.TourListHandler;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.rennevel.hiniutrip.widget.ObservableScrollView;
import com.rennevel.hiniutrip.widget.calendar.CalendarAdapter;
import com.rennevel.hiniutrip.widget.calendar.CalendarDateView;
import com.rennevel.hiniutrip.widget.calendar.CalendarView;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.calendar.HolidayCalendar;
import widget.calendar.WeekBarView;

/**
 * The fragment registers itself as the listener for the calendar, the tour list, the scroll view
 * and the list adapter. It is also the view for the calendar, tour-list and collect request
 * handlers, which reply through showCalendar and showCollectList.
 */
public class HomeCalendarFragment extends BaseFragment implements AdapterView.OnItemClickListener, CollectAdapter.CollectListener, CalendarView2, CollectView, HomeTypeView, CalendarView.CalendarDayClickListener, XListView.XListViewListener, XScrollView.PullRefreshListener {
    /**
     * Matches the literal page size "10" that loadPage sends. A reply with fewer items than this
     * turns load-more off in showCollectList.
     */
    private static final int pageSize = 10;
    private CalendarDateView dateView;
    private ObservableScrollView scrollView;
    private CalendarHandler calendarRequest;
    /**
     * Built by buildCalendar. It holds one month map per year, keyed by month number without a
     * leading zero ("5", not "05"), plus monthKeys in the order each month first appeared in the
     * server data.
     */
    private DataBean calendarData;
    /**
     * Stays null until buildCalendar runs, so formatDate and the date parsing in onDayClick and
     * getView depend on the calendar being built first.
     */
    private SimpleDateFormat dateFormat;
    private NoScrollListView listView;
    private WeekBarView weekBar;
    private TextView titleView;
    private CollectAdapter adapter;
    private TourListHandler tourListRequest;
    private CollectRequest collectRequest;
    /**
     * The adapter receives this same list in createEmptyView, so clearing and refilling it here
     * changes what the list shows once notifyDataSetChanged is called.
     */
    private List<CollectItem> collectItems = new ArrayList<CollectItem>();
    /**
     * Holds the last page requested. It is set to 1 by a day tap and incremented by onLoadMore.
     */
    private int page;
    /**
     * Holds the selected day as the server's seconds timestamp string, so onLoadMore can request
     * further pages for the same day.
     */
    private String date;
    /**
     * Set by onLoadMore and cleared at the end of showCollectList(HomeType.Data), so a second
     * load-more cannot start while one is waiting for its reply.
     */
    private boolean loading;
    private CalendarStateListener callback;

    @Override
    public void loadData() {
        // The tour-list handler is created here so it exists before any day can be tapped.
        tourListRequest = new TourListHandler(getContext(), this);
        // Posting to the shared handler delays the calendar request by 500 ms. The collect handler
        // on the next line is created synchronously, before the posted task runs.
        ResourceUtils.getHandler().postDelayed(loadCalendarTask, 500L);
        collectRequest = new CollectRequest(getContext(), this);
    }

    /**
     * Kept as a field so it can be posted with a delay from loadData.
     */
    Runnable loadCalendarTask = new Runnable() {
        @Override
        public void run() {
            loadCalendar();
        }
    };

    /**
     * Each call makes a fresh handler for the relative calendar endpoint with no extra parameters.
     * Its result comes back through showCalendar.
     */
    public void loadCalendar() {
        calendarRequest = new CalendarHandler(getContext(), this);
        calendarRequest.setUrl("lx/tour-calendar-info");
        calendarRequest.setParams(null);
        calendarRequest.requestCalendar(false);
    }

    /**
     * Uses dateView, scrollView and listView, which are only assigned in createEmptyView, so that
     * method must run before this one.
     */
    @Override
    protected void initListener() {
        dateView.setOnItemClickListener(this);
        scrollView.setIXScrollViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDayClick(View v, int position, CalendarData data, List<CalendarData> viewDatas) {
        // buildCalendar gives every server day type 1, leading padding cells type 0 and trailing
        // padding cells type 2, so only real days of the displayed month react to taps.
        if (data.getType() != 0 && data.getType() != 2) {
            String day = data.getDate();
            // Server dates are seconds, so they are multiplied by 1000 for milliseconds. The
            // yyyy-MM-dd format in the device time zone then splits into year, month and day
            // strings.
            String[] times = dateFormat.format(Long.valueOf(Long.parseLong(day) * 1000L)).split("-");
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day1 = c.get(Calendar.DATE);
            // days before today in the current month cannot be selected
            if (Integer.parseInt(times[0]) != year || Integer.parseInt(times[1]) != month || Integer.parseInt(times[2]) >= day1) {
                // parseInt drops the leading zero, so a tapped day whose month string is "05"
                // gives a title starting with 5.
                titleView.setText(Integer.parseInt(times[1]) + "月线路");
                // The tapped cell's parent is the month grid. Its children line up by index with
                // viewDatas, so i addresses both the cell view and its data.
                CalendarView calendarView = (CalendarView) v.getParent();
                int count = calendarView.getChildCount();
                for (int i = 0; i < count; i++) {
                    CalendarData dayData = viewDatas.get(i);
                    View convertView = calendarView.getChildAt(i);
                    LinearLayout lay = (LinearLayout) convertView.findViewById(R.id.calendar_back_ll);
                    TextView text = (TextView) convertView.findViewById(R.id.text);
                    TextView chinaText = (TextView) convertView.findViewById(R.id.chinaText);
                    // The tapped cell gets white text on the red circle. Every other cell is
                    // restyled by the same rules getView uses, which also clears the previous
                    // selection's highlight.
                    if (position == i) {
                        text.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                        chinaText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                        lay.setBackgroundResource(R.drawable.red_cricle);
                    } else {
                        if (dayData.getType() != 0 && dayData.getType() != 2) {
                            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                            int year1 = c.get(Calendar.YEAR);
                            int month1 = c.get(Calendar.MONTH) + 1;
                            // This local format and the local date on the next line shadow the
                            // fields of the same names inside this loop.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String date = dateFormat.format(Long.valueOf(Long.parseLong(dayData.getDate()) * 1000L));
                            String[] split1 = date.split("-");
                            // Days earlier than today in the current month and year are greyed
                            // out, matching the rule that makes them untappable.
                            if (Integer.parseInt(split1[2]) < dayOfMonth && Integer.parseInt(split1[0]) == year1 && Integer.parseInt(split1[1]) == month1) {
                                text.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                                chinaText.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                            } else {
                                text.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                                chinaText.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                                // A day with a festival label gets red day text in place of the
                                // dark default.
                                if (!TextUtils.isEmpty(dayData.getLabel_festival())) {
                                    text.setTextColor(ResourceUtils.getColor2(R.color.color_f54944));
                                } else {
                                    text.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                                }
                            }
                        } else {
                            text.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                            chinaText.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                        }
                        lay.setBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
                    }
                }
                // The list restarts at page 1 for the tapped day. Because page becomes 1,
                // showCollectList replaces the list contents instead of appending.
                loadPage(1, data.getDate());
            }
        }
    }


    /**
     * Storing page and date in fields lets onLoadMore ask for the next page of the same day
     * without knowing which day was tapped.
     */
    private void loadPage(int page, String date) {
        this.page = page;
        this.date = date;
        HomeTypeRequest listRequest = new HomeTypeRequest();
        listRequest.setPage(page + "");
        listRequest.setPage_size("10");
        listRequest.setMain_key("date_from");
        listRequest.setMain_val(date);
        // fastjson serialises the request object into the JSON body string that the tour-list
        // handler sends.
        loadTourList(JSON.toJSONString(listRequest));
    }

    /**
     * The reply arrives later through showCollectList(HomeType.Data). Nothing here waits for it.
     */
    private void loadTourList(String request) {
        tourListRequest.setUrl("lx/tour-list-v02");
        tourListRequest.setParams(null);
        tourListRequest.requestTourList(false, request);
    }

    @Override
    public void onAllSelected(int totalCount) {

    }

    @Override
    public void onNoneSelected() {

    }

    @Override
    public void onSelectionChanged(int selectCount) {

    }

    /**
     * Adds the tapped tour to the user's collection by sending its id as tour_id and the fixed
     * entity_type "1" as form parameters.
     */
    @Override
    public void onCollect(CollectItem item) {
        collectRequest.setUrl("my/collect-add");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tour_id", item.getId());
        map.put("entity_type", "1");
        collectRequest.setParams(map);
        collectRequest.addCollect(false);
    }


    /**
     * The delete request sends a JSON body holding a list of pairs. Here there is a single pair:
     * the tour id and the same "1" that onCollect sends as entity_type. The body is also logged
     * before sending.
     */
    @Override
    public void onUncollect(CollectItem item) {
        List<List<String>> cancelList = new ArrayList<>();
        List<String> idList = new ArrayList<String>();
        idList.add(item.getId());
        idList.add("1");
        cancelList.add(idList);
        collectRequest.setUrl("my/collect-delete");
        collectRequest.setParams(null);
        LogUtils.log("hiniutrip", JSON.toJSONString(cancelList));
        collectRequest.deleteCollect(false, JSON.toJSONString(cancelList));
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Example: with page 1 shown, a pull asks for page 2 of the same date. Further pulls are
     * ignored until showCollectList resets loading.
     */
    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            page++;
            loadPage(page, date);
            // The pull indicators are stopped after a fixed second, whether or not the reply has
            // arrived.
            ResourceUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.stopRefresh();
                    scrollView.stopLoadMore();
                }
            }, 1000L);
        }
    }


    @Override
    public void showCollectList(CollectListBean.Data item) {
    }

    /**
     * Handles tour-list replies. A null item only clears the loading flag. Otherwise the server's
     * page numbers and the list size decide whether load-more stays enabled.
     */
    @Override
    public void showCollectList(HomeType.Data item) {
        if (item != null) {
            // Page and page_count arrive as strings. parseInt throws NumberFormatException if
            // either is not numeric.
            int curPage = Integer.parseInt(item.getPage());
            int totalPage = Integer.parseInt(item.getPage_count());
            List<CollectItem> longitudes = item.getList();
            // This first setting is replaced by the size checks below whenever the list is
            // non-null.
            if (curPage == totalPage) {
                scrollView.setPullLoadEnable(false);
            } else {
                scrollView.setPullLoadEnable(true);
            }
            if (longitudes != null && longitudes.size() >= 0) {
                // Uses the page that was requested, not the page the server reports, to decide
                // between replacing and appending. Example: page 2 returning 4 items is appended
                // and turns load-more off.
                if (page == 1) {
                    if (longitudes.size() < pageSize && curPage == 1) {
                        scrollView.setPullLoadEnable(false);
                    } else {
                        scrollView.setPullLoadEnable(true);
                    }
                    collectItems.clear();
                    collectItems.addAll(longitudes);
                    adapter.notifyDataSetChanged();
                } else {
                    if (longitudes.size() < pageSize) {
                        scrollView.setPullLoadEnable(false);
                    } else {
                        scrollView.setPullLoadEnable(true);
                    }
                    // Later pages go through the adapter's append instead of the shared list, so
                    // the rows already shown are kept.
                    adapter.appendItems(longitudes);
                }
            } else {
                scrollView.setPullLoadEnable(false);
            }
        }
        // Reset on every reply, including a null one, so the next load-more can start.
        loading = false;
    }

    @Override
    public void showCalendar(com.rennevel.hiniutrip.bean.Calendar calendar) {
        // A missing or empty day list leaves the calendar view without an adapter.
        if (calendar != null && calendar.getData() != null && calendar.getData().size() > 0) {
            buildCalendar(calendar);
        }
    }

    /**
     * Builds calendarData in two passes. The first pass buckets server days into the year of the
     * first day or the following one. The second pass pads each month, in monthKeys order, with
     * copies or placeholders of the neighbouring months' days so that the grid fills whole weeks.
     */
    private void buildCalendar(com.rennevel.hiniutrip.bean.Calendar calendar) {
        // Must be assigned before the first formatDate call on the next lines.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = calendar.getData().get(0).getDate();
        String d = formatDate(Long.valueOf(startDate) * 1000L);
        String[] split = d.split("-");
        calendarData = new DataBean();
        // The first server day fixes thisYear. Any day whose year differs from it, even by more
        // than one, is filed under nextYear.
        calendarData.thisYear.yearString = split[0];
        calendarData.nextYear.yearString = String.valueOf(Integer.valueOf(split[0]) + 1);
        List<CalendarData> data = calendar.getData();
        CalendarData c = null;
        // group the days by year and month
        for (int i = 0; i < data.size(); i++) {
            c = data.get(i);
            String day = c.getDate();

            String dateString = formatDate(Long.valueOf(day) * 1000L);
            String[] split1 = dateString.split("-");
            String year = split1[0];
            // parseInt strips the leading zero, so month keys look like "1" to "12". The padding
            // pass relies on this when it builds keys with month plus or minus one.
            String month = Integer.parseInt(split1[1]) + "";

            if (year.equals(calendarData.thisYear.yearString)) {
                if (calendarData.thisYear.months.containsKey(month)) {
                    // Every server day is marked type 1 in place, before any padding exists.
                    c.setType(1);
                    calendarData.thisYear.months.get(month).add(c);
                } else {
                    ArrayList<CalendarData> datas = new ArrayList<CalendarData>();
                    c.setType(1);
                    datas.add(c);
                    calendarData.thisYear.months.put(month, datas);
                    // monthKeys records months in the order they first appear in the data. The
                    // padding pass depends on that order: a month's predecessor has already been
                    // padded, and its successor has not.
                    calendarData.monthKeys.add(month);
                }
            } else {
                if (calendarData.nextYear.months.containsKey(month)) {
                    c.setType(1);
                    calendarData.nextYear.months.get(month).add(c);
                } else {
                    ArrayList<CalendarData> datas = new ArrayList<CalendarData>();

                    c.setType(1);
                    datas.add(c);

                    calendarData.nextYear.months.put(month, datas);
                    calendarData.monthKeys.add(month);
                }
            }
        }

        // pad each month with days of the previous month (type 0) and the next month (type 2) to fill whole weeks
        for (String key : calendarData.monthKeys) {
            // A key found in thisYear is padded there. Only keys absent from thisYear are looked
            // up in nextYear.
            if (calendarData.thisYear.months.containsKey(key)) {
                ArrayList<CalendarData> datas = calendarData.thisYear.months.get(key);
                // The first entry is still a real day at this point, so splits gives that month's
                // year, month and day.
                String[] splits = formatDate(Long.parseLong(datas.get(0).getDate()) * 1000L).split("-");
                ArrayList<CalendarData> monthDatas = new ArrayList<CalendarData>();
                // For January, the key "0" never exists, so January always takes the placeholder
                // branch.
                if (calendarData.thisYear.months.containsKey((Integer.parseInt(splits[1]) - 1) + "")) {
                    ArrayList<CalendarData> datas1 = calendarData.thisYear.months.get((Integer.parseInt(splits[1]) - 1) + "");
                    int cunrrentMonthFirstDayIndex = HolidayCalendar.getFirstWeekday(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]));
                    int daysInMonth = HolidayCalendar.getDaysInMonth(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]) - 1);
                    int preLastDayIndex = HolidayCalendar.getWeekdayIndex(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]) - 1, daysInMonth);
                    // The previous month was padded earlier with this many trailing copies of this
                    // month's days, when its list ends on its last calendar day. The index on the
                    // next lines skips them to reach its real last days.
                    int tempCount = 7 - preLastDayIndex;
                    ArrayList<CalendarData> tempdatas = new ArrayList<CalendarData>();
                    for (int j = 0; j < cunrrentMonthFirstDayIndex - 1; j++) {
                        // j = 0 takes the previous month's last real day, then steps backwards.
                        // Example: firstWeekday 4 gives three cells, taken from the last three
                        // real days.
                        CalendarData data1 = datas1.get(datas1.size() - 1 - j - tempCount);
                        // A copy is used so that setting type 0 does not change the original
                        // type-1 entry in the previous month's list.
                        CalendarData copy = new CalendarData();
                        copy.setLabel_date(data1.getLabel_date());
                        copy.setCount(data1.getCount());
                        copy.setLabel_festival(data1.getLabel_festival());
                        copy.setDate(data1.getDate());
                        copy.setType(0);
                        tempdatas.add(copy);
                    }
                    // Cells were gathered newest first, so reversing them puts the padding in date
                    // order ahead of this month's days.
                    for (int k = tempdatas.size() - 1; k >= 0; k--) {
                        monthDatas.add(tempdatas.get(k));
                    }
                    monthDatas.addAll(datas);
                } else {
                    // With no data for the previous month, placeholder cells count down from its
                    // length. Example: 30 days and firstWeekday 4 give labels 30, 29, 28, which
                    // are reversed to 28, 29, 30, with empty dates and count 0.
                    int cunrrentMonthFirstDayIndex = HolidayCalendar.getFirstWeekday(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]));
                    int preMonthDays = 0;
                    if (Integer.parseInt(splits[1]) == 1) {
                        preMonthDays = HolidayCalendar.getDaysInMonth(Integer.parseInt(splits[0]) - 1, 12);
                    } else {
                        preMonthDays = HolidayCalendar.getDaysInMonth(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]) - 1);
                    }
                    ArrayList<CalendarData> temp = new ArrayList<CalendarData>();
                    for (int j = 0; j < cunrrentMonthFirstDayIndex - 1; j++) {
                        CalendarData cc = new CalendarData();
                        cc.setLabel_festival("");
                        cc.setCount("0");
                        cc.setLabel_date("" + (preMonthDays - j));
                        cc.setDate("");
                        cc.setType(0);
                        temp.add(cc);
                    }
                    for (int k = temp.size() - 1; k >= 0; k--) {
                        monthDatas.add(temp.get(k));
                    }

                    monthDatas.addAll(datas);
                }
                // This key is the same as the loop's key, because splits comes from a day in that
                // month.
                calendarData.thisYear.months.put(Integer.parseInt(splits[1]) + "", monthDatas);

                ArrayList<CalendarData> datas2 = calendarData.thisYear.months.get(key);
                // The last element is still a real day, since no trailing cells have been added
                // yet, so sp gives this month's final data day.
                String[] sp = formatDate(Long.parseLong(datas2.get(datas2.size() - 1).getDate()) * 1000L).split("-");
                ArrayList<CalendarData> monthDatas2 = new ArrayList<CalendarData>();
                // splits and sp hold the same month, so the test and the lookup on the next line
                // name the same key.
                if (calendarData.thisYear.months.containsKey((Integer.parseInt(splits[1]) + 1) + "")) {
                    ArrayList<CalendarData> datas1 = calendarData.thisYear.months.get((Integer.parseInt(sp[1]) + 1) + "");
                    int endIndex = HolidayCalendar.getWeekdayIndex(Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), Integer.parseInt(sp[2]));
                    ArrayList<CalendarData> tempData = new ArrayList<CalendarData>();
                    // Example: a weekday index of 5 for the last day adds 7 - 5 = 2 trailing
                    // cells, copied from the start of the next month. That month is unpadded
                    // because it comes later in monthKeys, so index j is its j-th real day.
                    for (int j = 0; j < 7 - endIndex; j++) {
                        CalendarData data1 = datas1.get(j);
                        CalendarData copy = new CalendarData();
                        copy.setLabel_date(data1.getLabel_date());
                        copy.setCount(data1.getCount());
                        copy.setLabel_festival(data1.getLabel_festival());
                        copy.setDate(data1.getDate());
                        copy.setType(2);
                        tempData.add(copy);
                    }
                    monthDatas2.addAll(datas2);
                    for (int j = 0; j < tempData.size(); j++) {
                        monthDatas2.add(tempData.get(j));
                    }
                } else {
                    int endIndex = HolidayCalendar.getWeekdayIndex(Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), Integer.parseInt(sp[2]));
                    // The month after December of thisYear is looked up as January in nextYear.
                    // Otherwise placeholder cells are numbered 1, 2, ... with an empty date.
                    ArrayList<CalendarData> datas1 = Integer.parseInt(sp[1]) == 12 ? calendarData.nextYear.months.get(1 + "") : null;
                    ArrayList<CalendarData> tempData = new ArrayList<CalendarData>();
                    // The number of trailing cells again depends on the weekday index of the last
                    // day, whether the cells are copies or numbered placeholders.
                    for (int j = 0; j < 7 - endIndex; j++) {
                        CalendarData copy = new CalendarData();
                        if (datas1 != null) {
                            CalendarData data1 = datas1.get(j);
                            copy.setLabel_date(data1.getLabel_date());
                            copy.setCount(data1.getCount());
                            copy.setLabel_festival(data1.getLabel_festival());
                            copy.setDate(data1.getDate());
                        } else {
                            copy.setLabel_date("" + (j + 1));
                            copy.setCount("0");
                            copy.setLabel_festival("");
                            copy.setDate("");
                        }
                        copy.setType(2);
                        tempData.add(copy);
                    }
                    monthDatas2.addAll(datas2);
                    for (int j = 0; j < tempData.size(); j++) {
                        monthDatas2.add(tempData.get(j));
                    }
                }
                calendarData.thisYear.months.put(Integer.parseInt(splits[1]) + "", monthDatas2);
            } else {
                // nextYear months go through the same two padding steps, but the year boundary is
                // handled by looking back into thisYear instead of forward.
                if (calendarData.nextYear.months.containsKey(key)) {
                    ArrayList<CalendarData> datas = calendarData.nextYear.months.get(key);
                    String[] splits = formatDate(Long.parseLong(datas.get(0).getDate()) * 1000L).split("-");
                    ArrayList<CalendarData> monthDatas = new ArrayList<CalendarData>();
                    // As with thisYear, a previous month already processed carries trailing
                    // copies, which tempCount skips when picking its last real days.
                    if (calendarData.nextYear.months.containsKey((Integer.parseInt(splits[1]) - 1) + "")) {
                        ArrayList<CalendarData> datas1 = calendarData.nextYear.months.get((Integer.parseInt(splits[1]) - 1) + "");
                        int cunrrentMonthFirstDayIndex = HolidayCalendar.getFirstWeekday(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]));
                        int daysInMonth = HolidayCalendar.getDaysInMonth(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]) - 1);
                        int preLastDayIndex = HolidayCalendar.getWeekdayIndex(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]) - 1, daysInMonth);
                        int tempCount = 7 - preLastDayIndex;
                        ArrayList<CalendarData> tempdatas = new ArrayList<CalendarData>();
                        for (int j = 0; j < cunrrentMonthFirstDayIndex - 1; j++) {
                            CalendarData data1 = datas1.get(datas1.size() - 1 - j - tempCount);
                            CalendarData copy = new CalendarData();
                            copy.setLabel_date(data1.getLabel_date());
                            copy.setCount(data1.getCount());
                            copy.setLabel_festival(data1.getLabel_festival());
                            copy.setDate(data1.getDate());
                            copy.setType(0);
                            tempdatas.add(copy);
                        }
                        for (int k = tempdatas.size() - 1; k >= 0; k--) {
                            monthDatas.add(tempdatas.get(k));
                        }
                        monthDatas.addAll(datas);
                    } else {
                        int cunrrentMonthFirstDayIndex = HolidayCalendar.getFirstWeekday(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]));
                        ArrayList<CalendarData> datas1 = null;
                        int preMonthDays = 0;
                        // Only a nextYear January can borrow from thisYear's December, which was
                        // padded earlier with trailing January copies.
                        if (Integer.parseInt(splits[1]) == 1) {
                            datas1 = calendarData.thisYear.months.get(12 + "");
                        }
                        preMonthDays = HolidayCalendar.getDaysInMonth(Integer.parseInt(splits[0]) - 1, 12);
                        int preMonthLastDayIndex = HolidayCalendar.getWeekdayIndex(Integer.parseInt(splits[0]) - 1, 12, preMonthDays);
                        // For January the placeholders count down from December's length.
                        // Otherwise they count down from the previous month's length in the same
                        // year.
                        int placeholderDays = Integer.parseInt(splits[1]) == 1 ? preMonthDays : HolidayCalendar.getDaysInMonth(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]) - 1);
                        ArrayList<CalendarData> temp = new ArrayList<CalendarData>();
                        for (int j = 0; j < cunrrentMonthFirstDayIndex - 1; j++) {
                            CalendarData copy = new CalendarData();
                            if (datas1 != null) {
                                // The 7 - preMonthLastDayIndex term skips December's trailing
                                // January copies, so j = 0 lands on December's last real day.
                                CalendarData cc = datas1.get(datas1.size() - j - 1 - (7 - preMonthLastDayIndex));
                                copy.setLabel_date(cc.getLabel_date());
                                copy.setCount(cc.getCount());
                                copy.setLabel_festival(cc.getLabel_festival());
                                copy.setDate(cc.getDate());
                            } else {
                                copy.setLabel_date("" + (placeholderDays - j));
                                copy.setCount("0");
                                copy.setLabel_festival("");
                                copy.setDate("");
                            }
                            copy.setType(0);
                            temp.add(copy);
                        }
                        for (int k = temp.size() - 1; k >= 0; k--) {
                            monthDatas.add(temp.get(k));
                        }
                        monthDatas.addAll(datas);
                    }
                    calendarData.nextYear.months.put(Integer.parseInt(splits[1]) + "", monthDatas);

                    ArrayList<CalendarData> datas2 = calendarData.nextYear.months.get(key);
                    String[] sp = formatDate(Long.parseLong(datas2.get(datas2.size() - 1).getDate()) * 1000L).split("-");
                    ArrayList<CalendarData> monthDatas2 = new ArrayList<CalendarData>();
                    // A following month inside nextYear supplies real copies for the trailing
                    // cells, exactly as in the thisYear branch.
                    if (calendarData.nextYear.months.containsKey((Integer.parseInt(sp[1]) + 1) + "")) {
                        ArrayList<CalendarData> datas1 = calendarData.nextYear.months.get((Integer.parseInt(sp[1]) + 1) + "");
                        int endIndex = HolidayCalendar.getWeekdayIndex(Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), Integer.parseInt(sp[2]));
                        ArrayList<CalendarData> tempData = new ArrayList<CalendarData>();
                        for (int j = 0; j < 7 - endIndex; j++) {
                            CalendarData data1 = datas1.get(j);
                            CalendarData copy = new CalendarData();
                            copy.setLabel_date(data1.getLabel_date());
                            copy.setCount(data1.getCount());
                            copy.setLabel_festival(data1.getLabel_festival());
                            copy.setDate(data1.getDate());
                            copy.setType(2);
                            tempData.add(copy);
                        }
                        monthDatas2.addAll(datas2);
                        for (int j = 0; j < tempData.size(); j++) {
                            monthDatas2.add(tempData.get(j));
                        }
                    } else {
                        int endIndex = HolidayCalendar.getWeekdayIndex(Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), Integer.parseInt(sp[2]));
                        int nextMonthDays = 0;
                        if (Integer.parseInt(sp[1]) == 12) {
                            nextMonthDays = HolidayCalendar.getDaysInMonth(Integer.parseInt(sp[0]) + 1, 1);
                        } else {
                            nextMonthDays = HolidayCalendar.getDaysInMonth(Integer.parseInt(sp[0]), Integer.parseInt(sp[1]) + 1);
                        }
                        ArrayList<CalendarData> tempData = new ArrayList<CalendarData>();

                        // With no following month in the data, trailing cells are numbered 1, 2,
                        // ... with empty dates, so getView never parses a date for them.
                        for (int j = 0; j < 7 - endIndex; j++) {
                            CalendarData copy = new CalendarData();
                            copy.setType(2);
                            copy.setDate("");
                            copy.setLabel_festival("");
                            copy.setCount("0");
                            copy.setLabel_date("" + (j + 1));
                            tempData.add(copy);
                        }
                        monthDatas2.addAll(datas2);
                        for (int j = 0; j < tempData.size(); j++) {
                            monthDatas2.add(tempData.get(j));
                        }
                    }
                    calendarData.nextYear.months.put(Integer.parseInt(sp[1]) + "", monthDatas2);
                }
            }
        }
        // Only called after both passes have finished, so the view receives fully padded months.
        refreshCalendarView();
    }


    /**
     * Replaces the calendar adapter. Each cell's look is computed from its type, today's date, its
     * festival label and the selected position.
     */
    public void refreshCalendarView() {
        dateView.setAdapter(new CalendarAdapter() {
            @Override
            public View getView(View item, ViewGroup parent, CalendarData data, int position, int selectedPosition) {
                // A recycled cell view is reused, and a fresh one is inflated only when none is
                // passed in.
                if (item == null) {
                    item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiaomi, null);
                }
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                String[] split1 = null;
                // Placeholder cells have empty dates, so split1 stays null for them. Copied
                // padding cells keep real dates and are parsed.
                if (!TextUtils.isEmpty(data.getDate())) {
                    String date = dateFormat.format(Long.valueOf(Long.parseLong(data.getDate()) * 1000L));
                    split1 = date.split("-");
                }
                TextView chinaText = (TextView) item.findViewById(R.id.chinaText);
                TextView text = (TextView) item.findViewById(R.id.text);
                LinearLayout dayBack = (LinearLayout) item.findViewById(R.id.calendar_back_ll);

                // Padding cells are always grey. Only type-1 cells reach the date checks, and
                // those always carry a server date, so split1 is set there.
                if (data.getType() == 0 || data.getType() == 2) {
                    text.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                    chinaText.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                } else {
                    if (Integer.parseInt(split1[2]) < day && Integer.parseInt(split1[0]) == year && Integer.parseInt(split1[1]) == month) {
                        text.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                        chinaText.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                    } else {
                        text.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                        chinaText.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                        if (!TextUtils.isEmpty(data.getLabel_festival())) {
                            text.setTextColor(ResourceUtils.getColor2(R.color.color_f54944));
                        } else {
                            text.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                        }
                    }
                }
                // A festival label replaces the day number as the main text.
                String label_festival = data.getLabel_festival();
                if (!TextUtils.isEmpty(label_festival)) {
                    text.setText(label_festival);
                } else {
                    text.setText(data.getLabel_date() + "");
                }

                // Selection styling is applied after the colour rules, so white text on the red
                // circle wins over grey or festival colours.
                if (position == selectedPosition) {
                    dayBack.setBackgroundResource(R.drawable.red_cricle);
                    text.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                    chinaText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                } else {
                    dayBack.setBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
                }
                // Any cell whose date is today, including a padding copy, shows the fixed today
                // label instead of the day number or festival.
                if (split1 != null && Integer.parseInt(split1[0]) == year && Integer.parseInt(split1[1]) == month && Integer.parseInt(split1[2]) == day) {
                    text.setText("今天");
                }

                // The secondary line shows the day's count followed by a fixed suffix.
                // Placeholders show 0.
                chinaText.setText(data.getCount() + "场");
                return item;
            }
        }, 0, calendarData);
    }

    /**
     * Takes milliseconds and formats them with dateFormat in the device's default time zone, so
     * the local day a server timestamp falls on decides its year, month and day. It throws
     * NullPointerException if called before buildCalendar sets dateFormat.
     */
    public String formatDate(long date) {
        String d = dateFormat.format(new Date(date));
        return d;
    }

    public void setCallback(CalendarStateListener li) {
        this.callback = li;
    }

    /**
     * Builds the whole view tree. The calendar layout becomes the content of the outer scroll
     * view, and the views, adapter and list are wired up here, before initListener uses them.
     */
    @Override
    public View createEmptyView() {
        LinearLayout openDateView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_recommand, null, false);
        scrollView = (ObservableScrollView) openDateView.findViewById(R.id.home_fragment_sv);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_calendar, null, false);
        scrollView.setView(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // Load-more starts disabled, and only a tour-list reply in showCollectList turns it on.
        // Pull-to-refresh stays off, matching the empty onRefresh.
        scrollView.setPullLoadEnable(false);
        scrollView.setPullRefreshEnable(false);
        dateView = (CalendarDateView) view.findViewById(R.id.calendarDateView);
        listView = (NoScrollListView) view.findViewById(R.id.list);
        listView.setFocusable(false);
        weekBar = (WeekBarView) view.findViewById(R.id.weekbar);
        // The adapter shares collectItems and reports collect and uncollect taps back to onCollect
        // and onUncollect.
        adapter = new CollectAdapter(collectItems, getContext(), false, false);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        return openDateView;
    }


    /**
     * Opens the tour detail screen for the tapped row, passing its id under the extra key "id".
     * The intent is built from the application context but started through the fragment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
        CollectItem longitude = (CollectItem) adapter.getItem(position);
        intent.putExtra("id", longitude.getId());
        startActivity(intent);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls use the same page name, so the analytics library can pair
        // them as one visit.
        MobclickAgent.onPageStart("HomeCalendarFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeCalendarFragment");

    }

    /**
     * Listener type accepted by setCallback. Its onShow and onHide methods take no arguments.
     */
    public interface CalendarStateListener {

        void onShow();

        void onHide();
    }
}
