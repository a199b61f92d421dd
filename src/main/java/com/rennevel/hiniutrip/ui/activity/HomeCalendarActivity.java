/*
 * Shows a month-by-month calendar of tour departures and, below it, a paged list of the tours
 * leaving on the tapped day. initData requests the calendar, and the reply comes back through
 * showCalendar. buildCalendarMonths then groups the days into a DataBean by year and month, pads
 * each month with greyed days from its neighbours, and hands the result to the calendar adapter. A
 * tap on a bookable day reaches onDayClick, which repaints the cells and calls loadTourPage; the
 * tour reply lands in showCollectList, and onLoadMore fetches further pages for the stored date
 * and page. The title-bar button opens a bottom dialog whose phone, chat and cancel items come
 * back through handleClick. dateFormat is created only in buildCalendarMonths, so formatDate, the
 * adapter and onDayClick all need a calendar reply first.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.CollectAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CalendarData;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.DataBean;
import com.rennevel.hiniutrip.bean.HomeType;
import com.rennevel.hiniutrip.bean.HomeTypeRequest;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.CalendarView2;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.callback.HomeTypeView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.presenter.CalendarHandler;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.presenter.TourListHandler;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.rennevel.hiniutrip.widget.calendar.CalendarAdapter;
import com.rennevel.hiniutrip.widget.calendar.CalendarDateView;
import com.rennevel.hiniutrip.widget.calendar.CalendarView;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import widget.calendar.HolidayCalendar;
import widget.calendar.OnDateClickListener;
import widget.calendar.schedule.ScheduleLayout;

/**
 * The activity is also the listener for calendar cells, list rows, the list footer and the collect
 * buttons. It is the view callback for the calendar, tour-list, collect and user-info requests, so
 * every reply lands back on this instance.
 */
public class HomeCalendarActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CollectAdapter.CollectListener,CalendarView2,CollectView,HomeTypeView,UserView, CalendarView.CalendarDayClickListener, XListView.XListViewListener,OnDateClickListener{

    /**
     * Set from the intent title plus a suffix once the calendar is built, and replaced with the
     * tapped month in onDayClick.
     */
    private TextView titleView;

    /*底部弹框*/
    private BottomDialog bottomDialog;

    /**
     * Created only when a logged-in user picks online chat; its reply opens the chat in
     * showUserInfo.
     */
    private UserInfoPresenter userInfoRequest;

    /**
     * A yyyy-MM-dd formatter that stays null until buildCalendarMonths runs. Server dates are
     * epoch seconds, multiplied by 1000 before formatting, and the result is split on "-" into
     * year, month and day strings.
     */
    private SimpleDateFormat dateFormat;

    private CalendarDateView calendarDateView;

    private ScheduleLayout scheduleLayout;


    /*加载动画相关*/
    private ImageView loadingView;
    private LinearLayout loadingLayout;


    //标记是否正在加载更多
    private boolean loadingMore;

    //当前页
    private int currentPage;

    /**
     * Index from the intent extra, 0 when absent, passed to the calendar adapter together with
     * calendarData.
     */
    private int position;

    /**
     * May be null when the intent has no such extra; setTitleView checks for that.
     */
    private String title;

    /**
     * Sent as the page_size string of every tour-list request.
     */
    public static final int    PAGE_SIZE = 10;

    /*查询推荐线路请求*/
    private TourListHandler  tourListRequest;

    /*收藏取消收藏*/
    private CollectRequest collectRequest;

    /**
     * The same list instance is given to listAdapter, so showCollectList refills it in place for
     * page 1 rather than replacing it.
     */
    private List<CollectItem> collectItems = new ArrayList<>();

    private CollectAdapter listAdapter;

    /**
     * thisYear holds the months of the year of the first day in the reply, and nextYear holds days
     * of every other year. monthKeys keeps month strings in first-seen order, which is the order
     * the padding pass uses.
     */
    private DataBean calendarData;

    /*日历请求*/
    private CalendarHandler calendarInfoRequest;

    private RelativeLayout titleLayout;

    private ImageView backButton;

    private XListView listView;

    private LinearLayout titleRightLayout;

    private ImageView titleRightImage;

    /**
     * Epoch-seconds string of the tapped day, kept so onLoadMore asks for more pages of that same
     * day.
     */
    private String dateFrom;

    @Override
    protected void initViews() {
        // Only extras are read here; views are looked up later in initEvents.
        position = getIntent().getIntExtra("position",0);
        title    = getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {

        tourListRequest = new TourListHandler(this,this);

        collectRequest = new CollectRequest(this,this);

        // Both handlers exist before the calendar request, since the tour list and collect calls
        // reuse them after the reply.
        loadCalendarInfo();
    }

    private void loadCalendarInfo(){

        // A new handler is built on every call, so onRetryLoad does not reuse the previous one.
        calendarInfoRequest = new CalendarHandler(this,this);

        calendarInfoRequest.setUrl("lx/tour-calendar-info");

        calendarInfoRequest.setParams(null);

        calendarInfoRequest.requestCalendar(true);
    }

    @Override
    public void initListeners() {


        // These fields are assigned in initEvents, so this method must run after it or these calls
        // throw NullPointerException.
        titleRightLayout.setOnClickListener(this);

        calendarDateView.setOnItemClickListener(this);

        listView.setXListViewListener(this);

        // Row taps go to onItemClick, which opens the tour detail.
        listView.setOnItemClickListener(this);
    }

    public void showLoading(){
        // The views are looked up here rather than in initEvents, so hideLoading2 works only after
        // this method has run.
        loadingView = (ImageView) findViewById(R.id.loading_view);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_view_ll);

        loadingView.setVisibility(View.VISIBLE);

        loadingLayout.setVisibility(View.VISIBLE);

        // Glide plays the walk drawable in the overlay, skipping the memory cache and caching only
        // the decoded result on disk.
        Glide.with(this).load(Integer.valueOf(R.drawable.walk)).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).fitCenter().into(loadingView);
    }

    @Override
    public void initEvents() {

        // The overlay stays up until the first tour-list reply reaches showCollectList.
        showLoading();

        titleLayout = (RelativeLayout)findViewById(R.id.rl_top_title);

        titleLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));

        titleRightImage = (ImageView)findViewById(R.id.title_right_iv);

        titleRightLayout = (LinearLayout)findViewById(R.id.title_right_iv_ll);

        titleRightImage.setImageResource(R.drawable.white_phone);

        titleRightImage.setVisibility(View.VISIBLE);

        backButton = (ImageView)findViewById(R.id.btn_back);

        backButton.setImageResource(R.drawable.white_arrow_back);


        titleView = (TextView)findViewById(R.id.tv_title);

        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));

        calendarDateView = (CalendarDateView)findViewById(R.id.calendarDateView);

        listView = (XListView) findViewById(R.id.list);
        // Both start off; showCollectList turns loading more on while pages remain.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        // The adapter wraps collectItems itself, and this activity receives its collect and
        // uncollect callbacks.
        listAdapter = new CollectAdapter(collectItems, this, false,false);
        listAdapter.setListener(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_calendar;
    }

    @Override
    protected void onRetryLoad() {

        // The retry recreates every handler and repeats the calendar request, the same steps as
        // initData.
        tourListRequest = new TourListHandler(this,this);

        collectRequest = new CollectRequest(this,this);

        loadCalendarInfo();
    }

    @Override
    public void setTitleView(TextView titleView) {

        // Left unset when the intent gave no title; buildCalendarMonths sets it again later.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title+"线路");
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()){
            case R.id.title_right_iv_ll:
                // A new dialog is made on each tap, and the field keeps it so the three cases
                // below can dismiss it.
                bottomDialog = new BottomDialog() {
                    @Override
                    public View createContentView() {
                        View view = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_phone_bottom, null);
                        TextView cancelView = (TextView) view.findViewById(R.id.phone_bottom_cancel);
                        TextView onlineView = (TextView) view.findViewById(R.id.phone_bottom_online);
                        TextView telView = (TextView) view.findViewById(R.id.phone_bottom_tel);

                        telView.setText("电话咨询 " + SpUtils.get("setting", "tel", ""));

                        // The three dialog items use this activity as their click listener, so
                        // their ids arrive at the cases below.
                        telView.setOnClickListener(HomeCalendarActivity.this);

                        onlineView.setOnClickListener(HomeCalendarActivity.this);

                        cancelView.setOnClickListener(HomeCalendarActivity.this);

                        return view;
                    }
                };
                bottomDialog.createDialog(this).show();
                break;
            case R.id.phone_bottom_tel:

                // Concatenation turns the stored value into a String; with the empty default, no
                // dialer is opened but the dialog still closes.
                String telNumber = SpUtils.get("setting","tel","")+"";

                if (!TextUtils.isEmpty(telNumber)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    Intent intent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:"+telNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                bottomDialog.dismiss();

                break;
            case R.id.phone_bottom_online:


                //判断用户是否登录
                if(AuthRequest.isLoggedIn()){
                    /*请求用户信息*/
                    userInfoRequest = new UserInfoPresenter(this,this);

                    userInfoRequest.setUrl("my/info");

                    userInfoRequest.setParams(null);

                    // For a logged-in user the chat opens only after the user info arrives in
                    // showUserInfo; a guest gets it at once under the device id.
                    userInfoRequest.loadUserInfo(false);
                }else{

                    RenneVelApplication.openChat(this, "游客", RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(), "", "", null, "");
                }


                // The dialog is dismissed whether or not the chat has opened yet.
                bottomDialog.dismiss();

                break;
            case R.id.phone_bottom_cancel:

                bottomDialog.dismiss();

                break;
        }
    }

    /**
     * 设置日历适配器
     */
    public void setCalendarAdapter(){
        // The calendarData parameter of getView, a single cell, shadows the DataBean field of the
        // same name. The field is the one passed as the last argument below.
        calendarDateView.setAdapter(new CalendarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarData calendarData, int sPosition, int scheduleData) {

                String[] datesArr = null;

                // Recycled cells are reused and repainted; every colour and background is set
                // again below so no stale state remains.
                if(convertView==null){
                    LayoutInflater inflater =LayoutInflater.from(parentView.getContext());
                    convertView =inflater.inflate(R.layout.item_xiaomi, null);
                }

                // Today's date is read on each getView call, so the greying of past days follows
                // the device clock.
                Calendar calendar = Calendar.getInstance();

                //获取系统的日期
                int day = calendar.get(Calendar.DATE);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;//月份是从零开始的

                // Placeholder cells have an empty date and leave datesArr null; only type 1 cells,
                // which always carry a date from the reply, parse it below.
                if (!TextUtils.isEmpty(calendarData.getDate())) {
                    String dateStr = dateFormat.format(Long.parseLong(calendarData.getDate()) * 1000);
                    datesArr = dateStr.split("-");
                }


                TextView chinaTextView =((TextView)convertView.findViewById(R.id.chinaText));

                TextView textView =((TextView)convertView.findViewById(R.id.text));

                LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.calendar_back_ll);

                // Type 0 cells are leading days and type 2 cells are trailing days; both are
                // always grey. Type 1 cells are days from the reply.
                if(calendarData.getType()==0||calendarData.getType()==2){
                    textView.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                    chinaTextView.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                }
                else{

                    // The past-day check compares only within the current year and month. A day
                    // before today in this month turns grey; other days keep the normal colours.
                    if(Integer.parseInt(datesArr[2])<day&&Integer.parseInt(datesArr[0])==year&&Integer.parseInt(datesArr[1])==month){
                        textView.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                        chinaTextView.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                    }else {
                        textView.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                        chinaTextView.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                        // A festival day gets red text, and every other bookable day gets dark
                        // text.
                        if (!TextUtils.isEmpty(calendarData.getLabel_festival())) {
                            textView.setTextColor(ResourceUtils.getColor2(R.color.color_f54944));
                        } else {
                            textView.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                        }
                    }
                }

                // A festival label replaces the day number.
                String festivalday = calendarData.getLabel_festival();
                if(!TextUtils.isEmpty(festivalday)) {
                    textView.setText(festivalday);
                } else {
                    textView.setText( ""+ calendarData.getLabel_date());
                }

                // When the two index arguments match, the cell is drawn selected: a red circle
                // with white text, overriding the colours above.
                if(sPosition ==  scheduleData) {
                    layout.setBackgroundResource(R.drawable.red_cricle);
                    textView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                    chinaTextView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));

                } else {
                    layout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
                }

                // Today's cell shows "今天" in place of the number or festival label, whatever its
                // type.
                if(datesArr != null && Integer.parseInt(datesArr[0]) == year && Integer.parseInt(datesArr[1]) == month  && Integer.parseInt(datesArr[2]) == day){
                    textView.setText("今天");
                }

                // The lower line shows the departure count with its unit for every cell;
                // placeholders show 0.
                chinaTextView.setText(calendarData.getCount()+"场");

                return convertView;
            }

        },position,calendarData);
    }

    @Override
    public void showUserInfo(UserInfo ui) {
        // The chat opens only when both the reply and its data are present.
        if(ui!=null){
            UserInfo.Data data = ui.getData();

            if(data!=null) {
                String cNickName = data.getNickname();

                String userId = data.getId();
                String mobile = data.getCellphone();
                String realName = data.getShow_name();
                String avatarUrl = data.getAvatar();

                // The fields are joined with no separator, and Java string concatenation writes
                // any null field as "null".
                String displayName = userId+cNickName + realName+ mobile;

                RenneVelApplication.openChat(this, displayName, RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(), "", "", null, avatarUrl);

            }

        }
    }

    /**
     * 加载推荐线路列表
     */
    private void loadTourPage(int pageIndex,String dateFrom) {

        // Both values are stored so onLoadMore can continue from this page for the same day; a new
        // day tap restarts at page 1.
        currentPage = pageIndex;

        this.dateFrom = dateFrom;

        HomeTypeRequest homeTypeRequest = new HomeTypeRequest();

        homeTypeRequest.setPage(""+pageIndex);

        homeTypeRequest.setPage_size(""+PAGE_SIZE);

        homeTypeRequest.setMain_key("date_from");

        // main_val is the raw epoch-seconds string of the tapped day, not the formatted date.
        homeTypeRequest.setMain_val(dateFrom);

        // fastjson serialises the request bean into the JSON body posted below.
        String jsonStr = JSON.toJSONString(homeTypeRequest);

        postTourRequest(jsonStr);
    }

    private void postTourRequest(String jsonStr){
        tourListRequest.setUrl("lx/tour-list-v02");

        tourListRequest.setParams(null);

        // Params stay null; the query travels only in the JSON body.
        tourListRequest.requestTourList(false,jsonStr);
    }

    @Override
    public void showCalendar(com.rennevel.hiniutrip.bean.Calendar calendar) {

        if(calendar!=null){

            // Only a non-empty reply is built, because buildCalendarMonths reads element 0;
            // otherwise the screen stays as it is.
            if(calendar.getData()!=null&&calendar.getData().size()>0){

                buildCalendarMonths(calendar);

            }

        }
    }

    private void hideLoading2(){
        // Requires showLoading to have run first, since that method assigns both views.
        loadingView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 构建日历表月份
     */
    private void buildCalendarMonths(com.rennevel.hiniutrip.bean.Calendar calendar){

        // The intent title is shown once the calendar exists; onDayClick later replaces it with
        // the tapped month.
        titleView.setText(title+"线路");

        // A successful reply clears the fail view that hideLoading may have shown.
        hideFailView();

        // Created before the first formatDate call below. It uses the device's default time zone,
        // so the day each epoch-seconds value falls on depends on that zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // The year of the first day in the reply becomes thisYear, and that year plus one is
        // stored as nextYear; for a first year Y, nextYear holds Y+1.
        String nowTime = formatDate(Long.valueOf(calendar.getData().get(0).getDate()) * 1000);

        String[] strs = nowTime.split("-");

        calendarData = new DataBean();
        calendarData.thisYear.yearString = strs[0];
        calendarData.nextYear.yearString = String.valueOf(Integer.valueOf(strs[0])+1);

        List<CalendarData> list = calendar.getData();

        // Groups the reply days by month. The month key drops leading zeros, so "03" becomes "3",
        // matching the "" + n keys built in the padding code. Each reply day is marked type 1, the
        // bookable type.
        for (int i = 0; i < list.size(); i++) {
            CalendarData ss = list.get(i);

            String dateStr = formatDate(Long.valueOf(ss.getDate()) * 1000);
            String[] strs1 = dateStr.split("-");
            String year0 = strs1[0];
            ArrayList<CalendarData> senblist;
            String month = "" + Integer.parseInt(strs1[1]);

            // A day of any year other than thisYear goes to nextYear. A month is appended to
            // monthKeys the first time it appears in either map.
            if (year0.equals(calendarData.thisYear.yearString)){
                if (calendarData.thisYear.months.containsKey(month)){
                    ss.setType(1);
                    senblist = calendarData.thisYear.months.get(month);
                    senblist.add(ss);
                }else {
                    senblist = new ArrayList<>();
                    ss.setType(1);
                    senblist.add(ss);
                    calendarData.thisYear.months.put(month, senblist);
                    calendarData.monthKeys.add(month);
                }
            }else {
                if (calendarData.nextYear.months.containsKey(month)){
                    ss.setType(1);
                    senblist = calendarData.nextYear.months.get(month);
                    senblist.add(ss);
                }else {
                    senblist = new ArrayList<>();
                    ss.setType(1);
                    senblist.add(ss);
                    calendarData.nextYear.months.put(month, senblist);
                    calendarData.monthKeys.add(month);
                }
            }
        }

        /*首尾其他*/
        for (String val:calendarData.monthKeys) {

            // Padding pass: in monthKeys order, each month gets leading type 0 cells and trailing
            // type 2 cells so it fills whole weeks. thisYear is checked before nextYear.
            if (calendarData.thisYear.months.containsKey(val)) {
                ArrayList<CalendarData> monthData = calendarData.thisYear.months.get(val);

                String dateStr = formatDate(Long.parseLong(monthData.get(0).getDate()) * 1000);
                String[] str = dateStr.split("-");
                ArrayList<CalendarData> contactCeledars = new ArrayList<>();
                // With the previous month in the same map, the leading cells copy its last days.
                // If that month was handled earlier, it already ends with 7 - w trailing cells,
                // where w is getWeekdayIndex of its last day, and the offset steps over them.
                if (calendarData.thisYear.months.containsKey("" + (Integer.parseInt(str[1]) - 1))) {
                    ArrayList<CalendarData> preData = calendarData.thisYear.months.get("" + (Integer.parseInt(str[1]) - 1));
                    int firstday = HolidayCalendar.getFirstWeekday(Integer.parseInt(str[0]), Integer.parseInt(str[1]));
                    // 获取上一个月的总天数
                    int preMonth_days = HolidayCalendar.getDaysInMonth(Integer.parseInt(str[0]), Integer.parseInt(str[1]) - 1);
                    int firstweekdayofpremonth = HolidayCalendar.getWeekdayIndex(Integer.parseInt(str[0]), Integer.parseInt(str[1]) - 1, preMonth_days);
                    ArrayList<CalendarData> preCalendars = new ArrayList<>();
                    // Makes firstday - 1 cells. For example, preData with 30 real days plus 3
                    // trailing cells (w = 4) and firstday 3: i = 0 reads index 33 - 1 - 0 - 3 =
                    // 29, the 30th day, and i = 1 reads index 28.
                    for (int i = 0; i < firstday - 1; i++) {
                        CalendarData s = preData.get(preData.size() - 1 - i - (7 - firstweekdayofpremonth));
                        // Copies get type 0 so the previous month's own cells keep type 1.
                        CalendarData s2 = new CalendarData();
                        s2.setLabel_date(s.getLabel_date());
                        s2.setCount(s.getCount());
                        s2.setLabel_festival(s.getLabel_festival());
                        s2.setDate(s.getDate());
                        s2.setType(0);
                        preCalendars.add(s2);

                    }
                    // preCalendars runs from the latest day backwards, so it is added in reverse
                    // to stay in date order ahead of monthData.
                    for (int i = preCalendars.size() - 1; i >= 0; i--) {
                        contactCeledars.add(preCalendars.get(i));
                    }
                    contactCeledars.addAll(monthData);
                } else {
                    int firstday = HolidayCalendar.getFirstWeekday(Integer.parseInt(str[0]), Integer.parseInt(str[1]));
                    int preMonth_days = 0 ;
                    if (Integer.parseInt(str[1]) == 1){
                        // January takes the length of December of the year before.
                        preMonth_days = HolidayCalendar.getDaysInMonth(Integer.parseInt(str[0]) - 1, 12);
                    } else {
                        preMonth_days = HolidayCalendar.getDaysInMonth(Integer.parseInt(str[0]), Integer.parseInt(str[1]) - 1);
                    }

                    ArrayList<CalendarData> preCalendars = new ArrayList<>();
                    // Without the previous month, numbered placeholders are made instead. For a
                    // 31-day previous month and firstday 4, the labels are 31, 30, 29, which are
                    // stored reversed as 29, 30, 31.
                    for (int i = 0; i < firstday - 1; i++) {
                        CalendarData celders = new CalendarData();
                        celders.setLabel_festival("");
                        celders.setCount("0");
                        celders.setLabel_date("" + (preMonth_days - i));
                        celders.setDate("");
                        celders.setType(0);
                        preCalendars.add(celders);
                    }

                    for (int i = preCalendars.size() - 1; i >= 0; i--) {
                        contactCeledars.add(preCalendars.get(i));
                    }
                    contactCeledars.addAll(monthData);
                }

                // The key rebuilt from str[1] equals val, so this swaps in the list with leading
                // cells, and the next line reads that list back.
                calendarData.thisYear.months.put("" + Integer.parseInt(str[1]), contactCeledars);

                ArrayList<CalendarData> contactCeledars2 = calendarData.thisYear.months.get(val);

                // Only leading cells have been added so far, so the last element is still a real
                // reply day with a parsable date.
                String timeStrs = formatDate(Long.parseLong(contactCeledars2.get(contactCeledars2.size() - 1).getDate()) * 1000);
                String[] lastday = timeStrs.split("-");
                ArrayList<CalendarData> contactCeledars3 = new ArrayList<>();

                // When the following month is in thisYear, its first 7 - lastweekday days are
                // copied as type 2 cells; a last day with weekday index 4 gets three. If that
                // month has not been padded yet, index i is its (i+1)th day.
                if (calendarData.thisYear.months.containsKey("" + (Integer.parseInt(str[1]) + 1))) {
                    ArrayList<CalendarData> monCalendars = calendarData.thisYear.months.get("" + (Integer.parseInt(lastday[1]) + 1));

                    int lastweekday = HolidayCalendar.getWeekdayIndex(Integer.parseInt(lastday[0]), Integer.parseInt(lastday[1]), Integer.parseInt(lastday[2]));

                    ArrayList<CalendarData> celderstmps = new ArrayList<>();
                    for (int i = 0; i < (7 - lastweekday); i++) {
                        CalendarData s = monCalendars.get(i);
                        CalendarData s2 = new CalendarData();
                        s2.setLabel_date(s.getLabel_date());
                        s2.setCount(s.getCount());
                        s2.setLabel_festival(s.getLabel_festival());
                        s2.setDate(s.getDate());
                        s2.setType(2);
                        celderstmps.add(s2);
                    }

                    contactCeledars3.addAll(contactCeledars2);

                    for (int i = 0; i < celderstmps.size(); i++) {
                        contactCeledars3.add(celderstmps.get(i));
                    }


                } else {
                    int lastweekday = HolidayCalendar.getWeekdayIndex(Integer.parseInt(lastday[0]), Integer.parseInt(lastday[1]), Integer.parseInt(lastday[2]));

                    // 下一个月的数据取自明年一月
                    ArrayList<CalendarData> monCalendars = Integer.parseInt(lastday[1]) == 12 ? calendarData.nextYear.months.get("1") : null;

                    // Reached when the next month is not in this year's map, as for December; after
                    // another month, or without month "1" of the next year, numbered placeholders are
                    // used.
                    ArrayList<CalendarData> celderstmps = new ArrayList<>();
                    for (int i = 0; i < (7 - lastweekday); i++) {
                        if (monCalendars == null) {
                            celderstmps.add(placeholder(2, "" + (i + 1)));
                            continue;
                        }
                        CalendarData s = monCalendars.get(i);
                        CalendarData s2 = new CalendarData();
                        s2.setLabel_date(s.getLabel_date());
                        s2.setCount(s.getCount());
                        s2.setLabel_festival(s.getLabel_festival());
                        s2.setDate(s.getDate());
                        s2.setType(2);
                        celderstmps.add(s2);
                    }

                    contactCeledars3.addAll(contactCeledars2);

                    for (int i = 0; i < celderstmps.size(); i++) {
                        contactCeledars3.add(celderstmps.get(i));
                    }
                }
                // Replaces the month's list again, now with both leading and trailing cells.
                calendarData.thisYear.months.put("" + Integer.parseInt(str[1]), contactCeledars3);

            }else if (calendarData.nextYear.months.containsKey(val)) {

                // The same padding applies to nextYear months; this year's December is the only
                // neighbour taken across the year boundary.
                ArrayList<CalendarData> monthData = calendarData.nextYear.months.get(val);
                String dateStr = formatDate(Long.parseLong(monthData.get(0).getDate()) * 1000);
                String[] str = dateStr.split("-");
                ArrayList<CalendarData> contactCeledars = new ArrayList<>();

                if (calendarData.nextYear.months.containsKey("" + (Integer.parseInt(str[1]) - 1))) {
                    ArrayList<CalendarData> preData = calendarData.nextYear.months.get("" + (Integer.parseInt(str[1]) - 1));
                    int firstday = HolidayCalendar.getFirstWeekday(Integer.parseInt(str[0]), Integer.parseInt(str[1]));
                    // 获取上一个月的总天数
                    int preMonth_days = HolidayCalendar.getDaysInMonth(Integer.parseInt(str[0]),Integer.parseInt(str[1]) -1);
                    int firstweekdayofpremonth = HolidayCalendar.getWeekdayIndex(Integer.parseInt(str[0]), Integer.parseInt(str[1])-1,preMonth_days);
                    ArrayList<CalendarData> preCalendars = new ArrayList<>();
                    for (int i = 0; i < firstday - 1; i++) {
                        // The same index as in the thisYear branch: counting back from the end of
                        // preData, skipping its trailing cells.
                        CalendarData s = preData.get(preData.size() - 1 - i - (7 - firstweekdayofpremonth));
                        CalendarData s2 = new CalendarData();
                        s2.setLabel_date(s.getLabel_date());
                        s2.setCount(s.getCount());
                        s2.setLabel_festival(s.getLabel_festival());
                        s2.setDate(s.getDate());
                        s2.setType(0);
                        preCalendars.add(s2);

                    }
                    for (int i = preCalendars.size() - 1; i >= 0; i--) {
                        contactCeledars.add(preCalendars.get(i));
                    }
                    contactCeledars.addAll(monthData);
                } else {
                    int firstday = HolidayCalendar.getFirstWeekday(Integer.parseInt(str[0]), Integer.parseInt(str[1]));
                    ArrayList<CalendarData> preData = null;
                    // Only January gets preData here, from this year's December, which by now ends
                    // with its trailing cells; the offset below skips them. Without it, numbered
                    // placeholders are used.
                    if (Integer.parseInt(str[1]) == 1){
                        preData = calendarData.thisYear.months.get("12");
                    }
                    // These two values describe December of the year before and feed the offset
                    // only when preData is this year's December. placeholderDays gives
                    // placeholders the real length of the previous month: December's length for
                    // January, otherwise month m - 1.
                    int preMonth_days = HolidayCalendar.getDaysInMonth(Integer.parseInt(str[0])-1,12);
                    int firstweekdayofpremonth = HolidayCalendar.getWeekdayIndex(Integer.parseInt(str[0])-1, 12,preMonth_days);
                    int placeholderDays = Integer.parseInt(str[1]) == 1 ? preMonth_days : HolidayCalendar.getDaysInMonth(Integer.parseInt(str[0]), Integer.parseInt(str[1]) - 1);

                    ArrayList<CalendarData> preCalendars = new ArrayList<>();
                    for (int i = 0; i < firstday - 1; i++) {
                        if (preData == null) {
                            preCalendars.add(placeholder(0, "" + (placeholderDays - i)));
                            continue;
                        }
                        CalendarData s = preData.get(preData.size() - i -1  - (7 - firstweekdayofpremonth));
                        CalendarData s2 = new CalendarData();
                        s2.setLabel_date(s.getLabel_date());
                        s2.setCount(s.getCount());
                        s2.setLabel_festival(s.getLabel_festival());
                        s2.setDate(s.getDate());
                        s2.setType(0);
                        preCalendars.add(s2);
                    }

                    for (int i = preCalendars.size() - 1; i >= 0; i--) {
                        contactCeledars.add(preCalendars.get(i));
                    }
                    contactCeledars.addAll(monthData);
                }

                calendarData.nextYear.months.put("" + Integer.parseInt(str[1]), contactCeledars);

                ArrayList<CalendarData> contactCeledars2 = calendarData.nextYear.months.get(val);
                String lastmonthTime = formatDate(Long.parseLong(contactCeledars2.get(contactCeledars2.size() - 1).getDate()) * 1000);


                String[] lasttimes = lastmonthTime.split("-");
                ArrayList<CalendarData> contactCeledars3 = new ArrayList<>();

                // A following month inside nextYear lends its first 7 - lastweekday days as type 2
                // copies, as in the thisYear branch.
                if (calendarData.nextYear.months.containsKey("" + (Integer.parseInt(lasttimes[1]) + 1))){

                    ArrayList<CalendarData> monCalendars = calendarData.nextYear.months.get("" + (Integer.parseInt(lasttimes[1]) + 1));
                    int lastweekday = HolidayCalendar.getWeekdayIndex(Integer.parseInt(lasttimes[0]),Integer.parseInt(lasttimes[1]), Integer.parseInt(lasttimes[2]));

                    ArrayList<CalendarData> celderstmps = new ArrayList<>();

                    for (int i = 0; i < (7 - lastweekday); i++) {
                        CalendarData s = monCalendars.get(i);
                        CalendarData s2 = new CalendarData();
                        s2.setLabel_date(s.getLabel_date());
                        s2.setCount(s.getCount());
                        s2.setLabel_festival(s.getLabel_festival());
                        s2.setDate(s.getDate());
                        s2.setType(2);
                        celderstmps.add(s2);
                    }

                    contactCeledars3.addAll(contactCeledars2);

                    for (int i = 0; i < celderstmps.size(); i++) {
                        contactCeledars3.add(celderstmps.get(i));
                    }

                }
                else {

                    int lastweekday = HolidayCalendar.getWeekdayIndex(Integer.parseInt(lasttimes[0]),Integer.parseInt(lasttimes[1]), Integer.parseInt(lasttimes[2]));

                    if (Integer.parseInt(lasttimes[1]) == 12){
                        HolidayCalendar.getDaysInMonth(Integer.parseInt(lasttimes[0]) + 1, 1);
                    } else{
                        HolidayCalendar.getDaysInMonth(Integer.parseInt(lasttimes[0]), Integer.parseInt(lasttimes[1]) + 1);
                    }

                    // With no following month in nextYear, 7 - lastweekday placeholders labelled
                    // 1, 2, 3 and onwards are appended as type 2.
                    ArrayList<CalendarData> celderstmps = new ArrayList<>();
                    for (int i = 0; i < (7 - lastweekday); i++) {
                        CalendarData s = new CalendarData();
                        s.setType(2);
                        s.setDate("");
                        s.setLabel_festival("");
                        s.setCount("0");
                        s.setLabel_date("" + (i + 1));
                        celderstmps.add(s);
                    }
                    contactCeledars3.addAll(contactCeledars2);
                    for (int i = 0; i < celderstmps.size(); i++) {
                        contactCeledars3.add(celderstmps.get(i));
                    }
                }

                // The key rebuilt from the last day's month equals val, so the fully padded list
                // replaces the month's entry.
                calendarData.nextYear.months.put("" + Integer.parseInt(lasttimes[1]), contactCeledars3);

            }
        }

        // The adapter is set only after every month is padded, because getView reads the lists in
        // calendarData.
        setCalendarAdapter();
    }

    /**
     * A cell for a day the reply has no data for: its day number, no date, no departures.
     */
    private static CalendarData placeholder(int type, String labelDate) {
        // An empty date makes getView skip date parsing, and type 0 or 2 makes onDayClick ignore
        // the cell.
        CalendarData placeholder = new CalendarData();
        placeholder.setType(type);
        placeholder.setDate("");
        placeholder.setLabel_festival("");
        placeholder.setCount("0");
        placeholder.setLabel_date(labelDate);
        return placeholder;
    }

    /**
     * 日期格式化
     */
    public String formatDate(long date)
    {
        // Expects milliseconds, not the server's seconds. It throws NullPointerException if called
        // before buildCalendarMonths creates dateFormat.
        Date date1 = new Date(date);
        return dateFormat.format(date1);
    }

    @Override
    public void onDateClick(int yearmonth, int thisMonth, int day) {
        // Only shows a toast with the three ints it receives; no request or repaint follows.
        ToastUtil.showToast(RenneVelApplication.getInstance(),"year=" + yearmonth + "month=" + thisMonth + "day=" + day);

    }

    /**
     * 日历点击
     */
    @Override
    public void onDayClick(View convertView, int position, CalendarData calendarDate, List<CalendarData> list) {

        // Leading and trailing cells from neighbouring months cannot be picked.
        if(calendarDate.getType()==0||calendarDate.getType()==2){
            return;
        }

        String dateStr = calendarDate.getDate();

        // The cell's epoch seconds are formatted and split into year, month and day for the checks
        // below.
        String dateString = dateFormat.format(Long.valueOf(Long.parseLong(dateStr) * 1000));
        String[] strDate = dateString.split("-");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        int nS = Integer.parseInt(strDate[0]);
        int nY = Integer.parseInt(strDate[1]);
        int nR = Integer.parseInt(strDate[2]);
        // A day before today in the current month is ignored, matching the grey cells drawn by
        // getView.
        if(nS == year && nY == month && nR < day){
            return;
        }
        // The title shows the month of the picked day as a bare number before the suffix.
        titleView.setText(nY+"月线路");

        // The tapped cell's parent is the month's CalendarView; child i is assumed to show list
        // element i.
        CalendarView calendarView = (CalendarView)convertView.getParent();
        int count = calendarView.getChildCount();
        for (int i = 0; i < count; i++) {

            CalendarData calendarDataObj = list.get(i);
            View view = calendarView.getChildAt(i);

            LinearLayout layout =(LinearLayout)view.findViewById(R.id.calendar_back_ll);
            TextView textView =(TextView)view.findViewById(R.id.text);
            TextView chinaTextView =(TextView)view.findViewById(R.id.chinaText);

            // The tapped cell gets the same selected look that getView draws when its two indexes
            // match.
            if(position==i){
                textView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                chinaTextView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                layout.setBackgroundResource(R.drawable.red_cricle);
            }
            else{

                // This colouring repeats getView's rules, so a change to one needs the same change
                // in the other.
                if(calendarDataObj.getType()==0||calendarDataObj.getType()==2){
                    textView.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                    chinaTextView.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                }
                else{

                    int today = calendar.get(Calendar.DATE);
                    int year1 = calendar.get(Calendar.YEAR);
                    int month1 = calendar.get(Calendar.MONTH) + 1;//月份是从零开始的

                    String dateStr1 = calendarDataObj.getDate();

                    // A fresh formatter is made per cell; the type check above keeps placeholders
                    // with empty dates out of this parse.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dateString1 = sdf1.format(Long.valueOf(Long.parseLong(dateStr1) * 1000));
                    String[] strDate1 = dateString1.split("-");

                    if(Integer.parseInt(strDate1[2])<today&&Integer.parseInt(strDate1[0])==year1&&Integer.parseInt(strDate1[1])==month1){
                        textView.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                        chinaTextView.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                    }else {
                        textView.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                        chinaTextView.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                        if (!TextUtils.isEmpty(calendarDataObj.getLabel_festival())) {
                            textView.setTextColor(ResourceUtils.getColor2(R.color.color_f54944));
                        } else {
                            textView.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                        }
                    }
                }


                // Non-picked cells lose any earlier red circle. Their labels are not redrawn, so
                // "今天" and festival text stay as getView left them.
                layout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
            }
        }

        // A new day always starts at page 1, which replaces the list in showCollectList.
        loadTourPage(1,calendarDate.getDate());
    }

    @Override
    public void showCollectList(HomeType.Data data) {

        if(data!=null){
            // Both page and page_count must be numeric strings; Integer.parseInt throws
            // NumberFormatException otherwise.
            int page = Integer.parseInt(data.getPage());

            int pageCount = Integer.parseInt(data.getPage_count());

            List<CollectItem> collectList = data.getList();
            if (collectList == null) collectList = new ArrayList<CollectItem>();

            // Loading more stays enabled until the reply reports its last page; a single-page
            // result switches it off at once.
            if(page ==pageCount){
                listView.setPullLoadEnable(false);
            }else{
                listView.setPullLoadEnable(true);
            }

            // Page 1 replaces the shared list in place and notifies the adapter; later pages are
            // appended through the adapter.
            if(page ==1){

                collectItems.clear();

                collectItems.addAll(collectList);

                listAdapter.notifyDataSetChanged();

            }else{

                listAdapter.appendItems(collectList);
            }
        }

        // Runs even for a null reply, so the overlay hides and loadingMore resets on every answer
        // that reaches this method.
        hideLoading2();

        loadingMore = false;

    }

    @Override
    public void onRefresh() { // pull-to-refresh stays off on this screen

    }

    @Override
    public void onLoadMore() {

        // loadingMore blocks overlapping page requests until showCollectList clears it.
        if(!loadingMore) {

            loadingMore = true;

            // The page moves forward before the request, and loadTourPage stores it again.
            currentPage = currentPage + 1;

            loadTourPage(currentPage, dateFrom);


            // Stops the header and footer spinners after one second whatever the response;
            // showCollectList does not stop them.
            ResourceUtils.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.stopRefresh();

                    listView.stopLoadMore();

                }
            }, 1000);
        }
    }

    @Override
    public void onSelectionChanged(int selected) {

    }

    @Override
    public void onNoneSelected() {

    }

    @Override
    public void onAllSelected(int maxSelected) {

    }

    @Override
    public void onCollect(CollectItem item) {


        collectRequest.setUrl("my/collect-add");

        HashMap<String, String> params = new HashMap<String, String>();

        // entity_type "1" is sent with each add and also appears as the second value in
        // onUncollect's body.
        params.put("tour_id",item.getId());

        params.put("entity_type","1");

        collectRequest.setParams(params);

        collectRequest.addCollect(false);

    }

    @Override
    public void onUncollect(CollectItem item) {

        List<Object> params = new ArrayList<>();

        List<String> keyValue = new ArrayList<>();

        keyValue.add(item.getId());

        keyValue.add("1");

        // The body is a list of [id, type] pairs; one item with id X becomes [["X","1"]].
        params.add(keyValue);

        collectRequest.setUrl("my/collect-delete");

        collectRequest.setParams(null);

        LogUtils.log("hiniutrip", JSON.toJSONString(params));

        collectRequest.deleteCollect(false,JSON.toJSONString(params));

    }

    @Override
    public void showCollectList(CollectListBean.Data data) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(RenneVelApplication.getInstance(),TourDetailActivity.class);

        // Rows are read at one less than the clicked position; a click at position 1 opens the
        // first adapter item.
        CollectItem tourItem = (CollectItem) listAdapter.getItem(position - 1);

        intent.putExtra("id",tourItem.getId());

        startActivity(intent);
    }

    @Override
    public void hideLoading() {
        // When hideLoading is called, the fail view appears; a retry reloads, and a later calendar
        // reply hides it in buildCalendarMonths.
        showFailView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume here pair with page end and pause in onPause, so analytics time
        // this screen only while it is visible.
        MobclickAgent.onPageStart("HomeCalendarActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeCalendarActivity");
        MobclickAgent.onPause(this);
    }
}
