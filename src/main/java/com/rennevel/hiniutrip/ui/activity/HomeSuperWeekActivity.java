/*
 * Shows a paged list of tours for one themed page, which the analytics events label as the super
 * weekend page. The user can narrow it with a tab row of related categories, a pop-down grid that
 * mirrors those tabs, and grids of trip lengths and destinations. Every filter or paging action
 * goes through requestHomeTypes, which records the page and filter lists in fields, serializes
 * them to JSON and hands them to the tour-list presenter. The reply arrives in
 * showCollectList(HomeType.Data), which rebuilds the filter sections, the tabs and the list, with
 * the filter lists, id-to-label maps and key arrays as the state shared by those callbacks and the
 * click listeners. The title bar opens a bottom dialog for dialing the stored number or starting
 * an online chat, and list rows can be collected, uncollected or opened in TourDetailActivity.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.TabLayout;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.CollectAdapter;
import com.rennevel.hiniutrip.adapter.HomeTypeTabAdapter;
import com.rennevel.hiniutrip.adapter.KeyValueTabAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.HomeType;
import com.rennevel.hiniutrip.bean.HomeType.Data.Option;
import com.rennevel.hiniutrip.bean.HomeType.Data.Option.Item;
import com.rennevel.hiniutrip.bean.HomeType.Data.PageData;
import com.rennevel.hiniutrip.bean.HomeType.Data.PageData.RelateSubject;
import com.rennevel.hiniutrip.bean.HomeTypeRequest;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.callback.HomeTypeView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.presenter.TourListHandler;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.rennevel.hiniutrip.widget.ObservableScrollView;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XScrollView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for list rows, tab selection, collect taps, presenter results
 * and pull-to-refresh, so each of those callbacks below runs on this instance and reads the same
 * fields.
 */
public class HomeSuperWeekActivity extends BaseActivity implements AdapterView.OnItemClickListener, com.flyco.tablayout.listener.OnTabSelectListener, CollectAdapter.CollectListener, CollectView, HomeTypeView, UserView,
        XScrollView.PullRefreshListener {
    private ImageView allTabIcon;

    private KeyValueTabAdapter destinationAdapter;

    private TourListHandler homeTypePresenter;
    private CollectRequest collectPresenter;
    private TabLayout tabLayout;
    /**
     * 行程天数、热门目的地
     */
    private LinearLayout dayPlaceLayout;

    private NoScrollListView tourList;

    private LinearLayout allTabLayout, scopeLayout;

    /**
     * Ids picked in each filter category, sent as filter_toy, filter_day and filter_place_to. The
     * click handlers change these lists in place with add, remove and clear, and every caller
     * passes these same lists back to requestHomeTypes, so its reassignments keep the same
     * objects.
     */
    private List<String> toyFilter = new ArrayList<String>();
    private List<String> dayFilter = new ArrayList<String>();
    private List<String> placeFilter = new ArrayList<String>();

    /**
     * Category id to tab label in insertion order. "0" is put first as the all entry, and this map
     * is never cleared, so ids from earlier replies stay as tabs and a tab's position is its index
     * in this order.
     */
    private Map<String, String> relatedMap = new LinkedHashMap<String, String>();
    /**
     * Day and destination id to label, cleared and refilled from each reply; insertion order is
     * the order the grids show.
     */
    private Map<String, String> dayMap = new LinkedHashMap<String, String>();
    private Map<String, String> placeMap = new LinkedHashMap<String, String>();


    private List<CollectItem> collectItems = new ArrayList<CollectItem>();
    private ImageView backButton;
    private TextView titleText;
    private ImageView rightIcon;
    private LinearLayout titleRightLayout;
    private LinearLayout allTabContainer;

    /**
     * Items per page, sent as page_size; page holds the last page number requested, which
     * onLoadMore increments.
     */
    private static final int PAGE_SIZE = 10;
    private int page;

    private RelativeLayout allFilterLayout;
    private ImageView cancelIcon;

    private NoScrollGridView cityGrid;
    private ObservableScrollView scrollView;
    private RelativeLayout titleBar;

    /**
     * Category id of the current tab, taken from the "id" extra and null when that extra is
     * absent. The first request still goes out with an empty toyFilter, so this value only decides
     * which tab refreshTabs highlights.
     */
    private String selectedId;
    private CollectAdapter collectAdapter;

    private UserInfoPresenter userPresenter;

    private BottomDialog phoneDialog;
    /**
     * Set when a reply carries an id not already in the matching map; only relatedChanged is reset
     * before each pass.
     */
    private boolean relatedChanged;
    private boolean dayChanged;
    private boolean placeChanged;
    /**
     * Snapshots of the day and place map keys, so a grid position maps to the id at that index,
     * e.g. position 1 reads dayKeys[1].
     */
    private Object[] dayKeys;
    private Object[] placeKeys;
    private HomeTypeTabAdapter dayAdapter;
    private HomeTypeTabAdapter placeAdapter;

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initIntent() {
        Intent intent = getIntent();
        // getStringExtra gives null when the "id" extra was not supplied.
        selectedId = intent.getStringExtra("id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_superweek;
    }

    @Override
    protected void onRetryLoad() {
        // Same setup as initData: it rebuilds both presenters and requests page 1 with the filters
        // already selected, so a retry keeps the user's choices.
        homeTypePresenter = new TourListHandler(this, this);
        collectPresenter = new CollectRequest(this, this);
        requestHomeTypes(1, toyFilter, dayFilter, placeFilter);
    }


    @Override
    protected void initData() {
        // Presenters must exist before the first request, which asks for page 1 with the
        // still-empty filter lists.
        homeTypePresenter = new TourListHandler(this, this);
        collectPresenter = new CollectRequest(this, this);
        requestHomeTypes(1, toyFilter, dayFilter, placeFilter);
    }

    private void requestHomeTypes(int page,
                                  List<String> toyFilter,
                                  List<String> dayFilter,
                                  List<String> placeFilter) {
        // The page is recorded here so onLoadMore can increment it from the last request.
        this.page = page;
        this.toyFilter = toyFilter;
        this.dayFilter = dayFilter;
        this.placeFilter = placeFilter;
        HomeTypeRequest request = new HomeTypeRequest();
        // Page and size go as strings, e.g. page 2 becomes "2" and the size "10".
        request.setPage(page + "");
        request.setPage_size(PAGE_SIZE + "");
        // Null lists are left unset on the request; the activity's own lists are never null, so
        // each category is set, empty when nothing is chosen.
        if (toyFilter != null) {
            request.setFilter_toy(toyFilter);
        }
        if (dayFilter != null) {
            request.setFilter_day(dayFilter);
        }
        if (placeFilter != null) {
            request.setFilter_place_to(placeFilter);
        }

        // Every request sends scope and departure place as null and carries main_key "nearby" with
        // main_val "1".
        request.setFilter_scope(null);
        request.setFilter_place_from(null);

        request.setMain_key("nearby");

        request.setMain_val("1");

        // fastjson turns the request bean into the JSON string passed to the presenter.
        String sendString = JSON.toJSONString(request);
        requestTourList(sendString);
    }

    public void requestTourList(String params) {
        // Params are set to null because the filters travel in the JSON string rather than as
        // key-value params.
        homeTypePresenter.setUrl("lx/tour-list-v02");
        homeTypePresenter.setParams(null);
        homeTypePresenter.requestTourList(false, params);
    }

    @Override
    public void initListeners() {
        titleRightLayout.setOnClickListener(this);

        // Pulls on the scroll view are reported to onRefresh and onLoadMore.
        scrollView.setIXScrollViewListener(this);

        allTabLayout.setOnClickListener(this);
        allTabIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(this);
        tourList.setOnItemClickListener(this);
    }


    @Override
    public void initEvents() {
        // initLoading runs first, so the loading animation is up before the rest of the views are
        // located.
        initLoading();
        backButton = (ImageView) findViewById(R.id.btn_back);
        rightIcon = (ImageView) findViewById(R.id.title_right_iv);
        titleRightLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);

        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton.setImageResource(R.drawable.white_arrow_back);
        rightIcon.setImageResource(R.drawable.white_phone);
        rightIcon.setVisibility(View.VISIBLE);
        scrollView = (ObservableScrollView) findViewById(R.id.home_type_sv);
        LayoutInflater mLayoutInflater = getLayoutInflater();
        // The list content is inflated separately and handed to the custom scroll view with
        // setView, so the filter sections and the tour list are looked up in
        // scrollViewContentView, not in the activity layout.
        View scrollViewContentView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.home_type_sv_item, null, false);
        scrollView.setView(scrollViewContentView);
        // Both pulls start disabled; showCollectList enables them once the first page has arrived
        // with its page count.
        scrollView.setPullLoadEnable(false);
        scrollView.setPullRefreshEnable(false);
        scrollView.setHeaderHeight(33);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        dayPlaceLayout = (LinearLayout) scrollViewContentView.findViewById(R.id.home_type_day_place_ll);
        scopeLayout = (LinearLayout) scrollViewContentView.findViewById(R.id.home_type_scope_ll);
        tourList = (NoScrollListView) scrollViewContentView.findViewById(R.id.home_type_list);
        // The list is made non-focusable so it does not take focus inside the scroll view.
        tourList.setFocusable(false);
        allTabIcon = (ImageView) findViewById(R.id.home_type_all_tab);
        allTabLayout = (LinearLayout) findViewById(R.id.home_type_all_tab_ll);
        allFilterLayout = (RelativeLayout) findViewById(R.id.home_type_all_ll);
        cancelIcon = (ImageView) findViewById(R.id.home_type_all_type_iv_cancel);
        cityGrid = (NoScrollGridView) findViewById(R.id.home_type_all_type_iv_gv);
        allTabContainer = (LinearLayout) findViewById(R.id.layout_home_all_tab);

        // The adapter is built over collectItems; showCollectList only mutates that list and then
        // calls notifyDataSetChanged.
        collectAdapter = new CollectAdapter(collectItems, this, false, false);
        collectAdapter.setListener(this);
        tourList.setAdapter(collectAdapter);
    }

    private ImageView loadingView1;
    private LinearLayout loadingLayout;

    /**
     * The loading animation stays visible until showCollectList hides it.
     */
    private void initLoading() {
        loadingView1 = (ImageView) findViewById(R.id.loading_view);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_view_ll);
        loadingView1.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Glide loads the walk drawable with memory caching skipped and a disk cache of the
        // transformed result.
        Glide.with(this).load(R.drawable.walk).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).fitCenter().into(loadingView1);
    }

    /**
     * These CollectView callbacks have empty bodies, so nothing on screen changes when they fire.
     */
    @Override
    public void showCollectList(CollectListBean.Data data) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onRefresh() {
        // The request starts one second after the pull, and the indicators are stopped right after
        // sending, without waiting for the reply.
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestHomeTypes(1, toyFilter, dayFilter, placeFilter);
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
            }
        }, 1000);
    }

    private boolean loadingMore;

    @Override
    public void onLoadMore() {
        // loadingMore blocks a second page request until showCollectList clears it, so one pull asks
        // for exactly one new page.
        if (!loadingMore) {
            loadingMore = true;
            // Increments the stored page, e.g. after page 2 is shown the next pull requests page 3
            // with unchanged filters.
            page = page + 1;
            requestHomeTypes(page, toyFilter, dayFilter, placeFilter);
            // The indicators are stopped on a one-second timer, independent of when the page
            // arrives.
            ResourceUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.stopRefresh();
                    scrollView.stopLoadMore();
                }
            }, 1000);
        }
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.home_type_all_tab_ll:
            case R.id.home_type_all_tab:
                // Records an analytics event labeled with the page type before opening the filter
                // panel.
                Map<String, String> map = new HashMap<>();
                map.put("type", "超级周末");
                MobclickAgent.onEvent(this, "AddClick", map);
                allFilterLayout.setVisibility(View.VISIBLE);
                filterExpanded = true;
                // Measuring with 0, 0 passes MeasureSpec.UNSPECIFIED for both axes, so
                // getMeasuredHeight gives the container's natural height. It is stored so the
                // close animation can run back from the same value.
                this.allTabContainer.measure(0, 0);
                filterHeight = allTabContainer.getMeasuredHeight();
                animateFilterHeight(0, filterHeight);
                break;
            case R.id.title_right_iv_ll:
                phoneDialog = new BottomDialog() {
                    @Override
                    public View createContentView() {
                        View popView = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_phone_bottom, null);
                        TextView popCancel = (TextView) popView.findViewById(R.id.phone_bottom_cancel);
                        TextView callOnline = (TextView) popView.findViewById(R.id.phone_bottom_online);
                        TextView callPhone = (TextView) popView.findViewById(R.id.phone_bottom_tel);
                        // The number is read from the "setting" preferences under "tel" and shown
                        // after the consult label.
                        callPhone.setText("电话咨询 " + SpUtils.get("setting", "tel", ""));
                        // The three buttons report to this activity, and their ids are handled by
                        // the phone_bottom cases further down this switch.
                        callPhone.setOnClickListener(HomeSuperWeekActivity.this);
                        callOnline.setOnClickListener(HomeSuperWeekActivity.this);
                        popCancel.setOnClickListener(HomeSuperWeekActivity.this);
                        return popView;
                    }
                };
                phoneDialog.createDialog(this).show();
                break;
            case R.id.home_type_all_type_iv_cancel:
                // The flag is cleared before animating, so onAnimationEnd hides the panel once the
                // height reaches 0.
                filterExpanded = false;
                animateFilterHeight(filterHeight, 0);
                break;
            case R.id.phone_bottom_tel:
                // Appending "" turns the stored value into a String, and the dialer is opened only
                // when that string is non-empty.
                String phoneNum = SpUtils.get("setting", "tel", "")+"";
                if (!TextUtils.isEmpty(phoneNum)) {
                    // ACTION_DIAL fills the dialer with the number and leaves placing the call to
                    // the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phoneNum));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                phoneDialog.dismiss();
                break;
            case R.id.phone_bottom_online:
                // For a logged-in user the profile is fetched first, and the chat opens from
                // showUserInfo once it arrives. A guest opens chat at once as "游客", identified by
                // the device id.
                if (AuthRequest.isLoggedIn()) {
                    userPresenter = new UserInfoPresenter(this, this);
                    userPresenter.setUrl("my/info");
                    userPresenter.setParams(null);
                    userPresenter.loadUserInfo(false);
                } else {
                    RenneVelApplication.openChat(this, "游客", RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(), "", "", null, "");
                }
                phoneDialog.dismiss();
                break;
            case R.id.phone_bottom_cancel:
                phoneDialog.dismiss();
                break;
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            // Chat opens only when both the reply and its data are present. The visitor name is
            // the concatenation of id, nickname, show name and cellphone, e.g. id "8" and nickname
            // "Ann" make it start "8Ann".
            UserInfo.Data data = userInfo.getData();
            if (data != null) {
                String nickname = data.getNickname();
                String id = data.getId();
                String cellphone = data.getCellphone();
                String showName = data.getShow_name();
                String avatar = data.getAvatar();
                RenneVelApplication.openChat(this, id + nickname + showName + cellphone,
                        RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(), "", "", null, avatar);
            }
        }
    }

    /**
     * Drives the filter container's height from one value to another over 200 ms, writing each
     * animated value into its layout params; a new animator is created on every call.
     */
    public void animateFilterHeight(int from, int to) {
        filterAnimator = ValueAnimator.ofInt(new int[]{from, to});
        filterAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // filterExpanded is read when the animation ends, so a panel reopened during a
                // close stays visible.
                if (!filterExpanded) {
                    allFilterLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        filterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated int is a height in pixels, e.g. halfway through 0 to 400 it is
                // about 200.
                int leftMargin = ((Integer) animator.getAnimatedValue()).intValue();
                LogUtils.log("hiniutrip", "height===="+leftMargin);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) allTabContainer.getLayoutParams();
                params.height = leftMargin;
                allTabContainer.setLayoutParams(params);
            }
        });

        filterAnimator.setDuration(200);
        filterAnimator.start();
    }

    private ValueAnimator filterAnimator;
    private boolean filterExpanded;
    private int filterHeight;

    @Override
    public void showCollectList(HomeType.Data data) {
        // Every reply first empties the scope and day/place sections, so the render methods
        // rebuild the day and destination sections from scratch. The title becomes the page name
        // from page_data.
        hideFailView();
        scopeLayout.removeAllViews();
        dayPlaceLayout.removeAllViews();
        if (data != null) {
            HomeType.Data.PageData page_data = data.getPage_data();
            if (page_data != null) {

                String type_name = page_data.getName();
                titleText.setText(type_name);
                renderPageData(page_data);
            }
            Option option = data.getFilter_option();
            if (option != null) {
                List<Option.Item> days = option.getDay();
                List<Item> places = option.getPlace_to();
                // Day options are added to dayPlaceLayout before destinations, which fixes their
                // order on screen.
                renderDayFilter(days);
                renderPlaceFilter(places);
            }


            List<CollectItem> list = data.getList();
            // page_count and page arrive as strings; parseInt throws NumberFormatException if
            // either is null or not numeric.
            int page_count = Integer.parseInt(data.getPage_count());
            int page = Integer.parseInt(data.getPage());
            // On the last page load-more is disabled, e.g. page 3 of 3, while on page 2 of 3 it
            // stays enabled. Refresh is enabled after this check in every branch.
            if (page_count == page) {
                if (page == 1 && (list == null || list.size() == 0)) {
                    scrollView.setPullRefreshEnable(false);
                }
                scrollView.setPullLoadEnable(false);
            } else {
                scrollView.setPullLoadEnable(true);
            }
            scrollView.setPullRefreshEnable(true);
            // Page 1 replaces the shown items, so a filter change or refresh resets the list;
            // later pages append.
            if (page == 1) {
                collectItems.clear();
                if (list != null) {
                    collectItems.addAll(list);
                }
                collectAdapter.notifyDataSetChanged();
            } else {
                if (list != null) {
                    collectItems.addAll(list);
                }
                collectAdapter.notifyDataSetChanged();
            }
        }
        // Cleared whether or not data was present, so the next pull can request another page.
        this.loadingMore = false;
        hideLoading4();
    }

    private void renderPlaceFilter(List<Item> places) {
        // Clearing first makes every id in a non-empty reply new, so placeChanged becomes true and
        // the section is rebuilt for each reply carrying destinations. An empty or null list
        // leaves the map empty, and no section is added.
        placeMap.clear();
        if (places != null && places.size() > 0) {
            for (Item item : places) {
                // Duplicate ids keep the first label.
                if (!placeMap.containsKey(item.getId())) {
                    placeChanged = true;
                    placeMap.put(item.getId(), item.getLabel());
                }
            }
            // Taken after the map is filled, so grid positions line up with keys in reply order.
            placeKeys = placeMap.keySet().toArray();
            if (placeChanged) {
                showPlaceFilter();
            }
        } else {
            if (placeMap.size() > 0) {
                showPlaceFilter();
            }
        }
    }

    private void showPlaceFilter() {
        // Nothing is added when there are no destinations. Otherwise a titled header with a
        // three-column grid, whose adapter reads placeMap and placeFilter, is appended to
        // dayPlaceLayout.
        if (placeMap.size() == 0) {
            return;
        }
        View headerView = View.inflate(RenneVelApplication.getInstance(), R.layout.fragment_home_recommand_middle_toptitle, null);
        TextView name = (TextView) headerView.findViewById(R.id.fragment_home_recommand_title_name);
        ImageView more = (ImageView) headerView.findViewById(R.id.fragment_home_recommand_title_more);
        LinearLayout itemList = (LinearLayout) headerView.findViewById(R.id.fragment_home_recommand_title_bottom);
        name.setText("热门目的地");
        NoScrollGridView disneyGrid = new NoScrollGridView(RenneVelApplication.getInstance());
        LinearLayout.LayoutParams disneyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        disneyParams.rightMargin = ResourceUtils.dpToPx(10);
        disneyParams.leftMargin = ResourceUtils.dpToPx(13);
        disneyParams.bottomMargin = ResourceUtils.dpToPx(10);
        name.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        disneyGrid.setLayoutParams(disneyParams);
        disneyGrid.setNumColumns(3);
        disneyGrid.setHorizontalSpacing(ResourceUtils.dpToPx(3));
        disneyGrid.setVerticalSpacing(ResourceUtils.dpToPx(7));
        placeAdapter = new HomeTypeTabAdapter(placeMap, placeFilter);
        disneyGrid.setAdapter(placeAdapter);
        disneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "超级周末");
                // The tapped position is turned into a place id through placeKeys and logged with
                // the page type.
                map.put("place", placeKeys[position].toString());
                MobclickAgent.onEvent(HomeSuperWeekActivity.this, "ListPlaceToClick", map);
                // Tapping toggles the id, removing a selected one and adding an unselected one, so
                // several destinations can be chosen at once. The list is then reloaded from page
                // 1.
                if (placeFilter.contains(placeKeys[position] + "")) {
                    placeFilter.remove(placeKeys[position] + "");
                } else {
                    placeFilter.add(placeKeys[position] + "");
                }
                if (placeAdapter != null) {
                    placeAdapter.notifyDataSetChanged();
                }
                requestHomeTypes(1, toyFilter, dayFilter, placeFilter);
            }
        });
        itemList.addView(disneyGrid);
        more.setVisibility(View.GONE);
        dayPlaceLayout.addView(headerView);
    }

    private void renderDayFilter(List<Item> list) {
        dayMap.clear();
        if (list != null && list.size() > 0) {
            for (Item item : list) {
                if (!dayMap.containsKey(item.getId())) {
                    dayChanged = true;
                    dayMap.put(item.getId(), item.getLabel());
                }
            }
            dayKeys = dayMap.keySet().toArray();
            if (dayChanged) {
                showDayFilter();
            }
        } else {
            if (dayMap.size() > 0) {
                showDayFilter();
            }
        }
    }

    private void showDayFilter() {
        // Same construction as showPlaceFilter, using the trip-days title and dayMap/dayFilter,
        // with no analytics event on tap.
        if (dayMap.size() == 0) {
            return;
        }
        View headerView = View.inflate(RenneVelApplication.getInstance(), R.layout.fragment_home_recommand_middle_toptitle, null);
        TextView name = (TextView) headerView.findViewById(R.id.fragment_home_recommand_title_name);
        ImageView more = (ImageView) headerView.findViewById(R.id.fragment_home_recommand_title_more);
        LinearLayout itemList = (LinearLayout) headerView.findViewById(R.id.fragment_home_recommand_title_bottom);
        name.setText("行程天数");
        NoScrollGridView disneyGrid = new NoScrollGridView(RenneVelApplication.getInstance());
        LinearLayout.LayoutParams disneyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        disneyParams.rightMargin = ResourceUtils.dpToPx(10);
        disneyParams.leftMargin = ResourceUtils.dpToPx(13);
        disneyParams.bottomMargin = ResourceUtils.dpToPx(10);
        disneyGrid.setLayoutParams(disneyParams);
        name.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        disneyGrid.setNumColumns(3);
        disneyGrid.setHorizontalSpacing(ResourceUtils.dpToPx(3));
        disneyGrid.setVerticalSpacing(ResourceUtils.dpToPx(7));
        dayAdapter = new HomeTypeTabAdapter(dayMap, dayFilter);
        disneyGrid.setAdapter(dayAdapter);
        disneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Toggles the day id at that position and reloads page 1 with the combined
                // filters, e.g. selecting two day ids sends both in filter_day.
                if (dayFilter.contains(dayKeys[position] + "")) {
                    dayFilter.remove(dayKeys[position] + "");
                } else {
                    dayFilter.add(dayKeys[position] + "");
                }
                if (dayAdapter != null) {
                    dayAdapter.notifyDataSetChanged();
                }
                requestHomeTypes(1, toyFilter, dayFilter, placeFilter);
            }
        });
        itemList.addView(disneyGrid);
        more.setVisibility(View.GONE);
        dayPlaceLayout.addView(headerView);
    }

    private void renderPageData(PageData page_data) {
        // Unlike the day and place maps, relatedMap keeps ids from earlier replies. The all entry
        // "0" is inserted only into an empty map, so it always sits at position 0.
        relatedChanged = false;
        List<RelateSubject> related_subjects = page_data.getRelated_toy();
        if(related_subjects != null){
            if(relatedMap.size() == 0){
                relatedMap.put("0", "全部");
            }
            for (RelateSubject rs : related_subjects) {
                // Only unseen ids are added, and tabs are rebuilt only when at least one was new,
                // e.g. a reply repeating known ids leaves the tabs untouched.
                if (!relatedMap.containsKey(rs.getId())) {
                    relatedChanged = true;
                    relatedMap.put(rs.getId(), rs.getLabel());
                }
            }
            if(relatedChanged){
                refreshTabs();
            }
        }else {
            // With no related list in the reply, any existing tabs are applied again.
            if(relatedMap.size() > 0){
                refreshTabs();
            }
        }
    }

    private void setupScopeTabs(final Map<String, String> tabs) {
        // The grid adapter starts with key "0" selected, and onTabSelect later updates it with
        // setSelectedKey.
        destinationAdapter = new KeyValueTabAdapter(tabs, "0");
        cityGrid.setHorizontalSpacing(ResourceUtils.dpToPx(13));
        cityGrid.setAdapter(destinationAdapter);
        cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Restyles each child: the tapped one gets the highlight color and check mark, and
                // the rest revert to grey.
                for (int i = 0; i < cityGrid.getChildCount(); i++) {
                    View childView = cityGrid.getChildAt(i);
                    TextView city = (TextView) childView
                            .findViewById(R.id.city);
                    ImageView select = (ImageView) childView
                            .findViewById(R.id.home_type_tab_item_select);
                    if (position == i) {
                        city.setSelected(true);
                        city.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                        select.setVisibility(View.VISIBLE);
                        tabLayout.setCurrentTab(i);
                    } else {
                        city.setSelected(false);
                        city.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                        select.setVisibility(View.GONE);

                    }
                }
                // The tab row is moved to the same position so both selectors agree, and the panel
                // closes.
                tabLayout.setCurrentTab(position);

                filterExpanded = false;
                animateFilterHeight(filterHeight, 0);
                // Position 0 clears every filter. Any other position keeps only that category in
                // toyFilter and clears day and destination choices. Either way page 1 is reloaded.
                if (position == 0) {
                    selectedId = "0";
                    toyFilter.clear();
                    dayFilter.clear();
                    placeFilter.clear();
                    requestHomeTypes(1, toyFilter, dayFilter, placeFilter);
                } else {
                    // 位置与键一一对应，第 0 项为“全部”
                    Object[] keys = tabs.keySet().toArray();
                    toyFilter.clear();
                    selectedId = keys[position].toString();
                    toyFilter.add(selectedId);
                    dayFilter.clear();
                    placeFilter.clear();
                    requestHomeTypes(1, toyFilter, dayFilter, placeFilter);
                }
            }
        });

    }

    public void refreshTabs(){
        // Titles follow relatedMap order, and the current tab is the index of selectedId in it,
        // e.g. keys "0","12","7" with selectedId "7" select tab 2. An unmatched id selects tab 0,
        // and the pop-down grid is then rebuilt from the same map.
        List<String> titles = new ArrayList<String>();
        int i = 0;
        int current = 0;
        for(String key : relatedMap.keySet()){
            if(key.equals(selectedId)){
                current = i;
            }
            titles.add(relatedMap.get(key));
            i++;
        }
        tabLayout.setTitles(titles);
        tabLayout.setCurrentTab(current);
        setupScopeTabs(relatedMap);
    }

    private void hideLoading4() {
        // Hides both parts of the loading view shown by initLoading.
        loadingView1.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * These selection callbacks from CollectAdapter have empty bodies here.
     */
    @Override
    public void onAllSelected(int l) {

    }

    @Override
    public void onNoneSelected() {

    }

    @Override
    public void onSelectionChanged(int size) {

    }

    @Override
    public void onCollect(CollectItem item) {
        // Adds the tapped tour to the user's collection, sending tour_id and entity_type "1" as
        // key-value params.
        collectPresenter.setUrl("my/collect-add");
        Map<String, String> params = new HashMap<String, String>();
        params.put("tour_id", item.getId());
        params.put("entity_type", "1");
        collectPresenter.setParams(params);
        collectPresenter.addCollect(false);
    }

    @Override
    public void onUncollect(CollectItem item) {
        // Deletion takes a JSON array of [id, type] pairs passed as a string with params null,
        // e.g. tour "42" becomes [["42","1"]].
        List<List<String>> list = new ArrayList<List<String>>();
        List<String> listParam = new ArrayList<String>();
        listParam.add(item.getId());
        listParam.add("1");
        list.add(listParam);
        collectPresenter.setUrl("my/collect-delete");
        collectPresenter.setParams(null);
        LogUtils.log("hiniutrip", JSON.toJSONString(list));
        collectPresenter.deleteCollect(false, JSON.toJSONString(list));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's tour id is passed as the "id" extra to TourDetailActivity.
        Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
        CollectItem item = (CollectItem) collectAdapter.getItem(position);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, so Umeng times each visit to this
        // screen.
        MobclickAgent.onPageStart("HomeSuperWeekActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeSuperWeekActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onTabSelect(int position) {
        // Follows the same filter rules as the pop-down grid: tab 0 clears all filters, and any
        // other tab selects only its category id, read from relatedMap at that position.
        if (position == 0) {
            selectedId = "0";
            toyFilter.clear();
            dayFilter.clear();
            placeFilter.clear();
            requestHomeTypes(1, toyFilter, dayFilter, placeFilter);
        } else {
            selectedId = relatedMap.keySet().toArray()[position] + "";
            toyFilter.clear();
            toyFilter.add(selectedId);
            dayFilter.clear();
            placeFilter.clear();
            requestHomeTypes(1, toyFilter, dayFilter, placeFilter);
        }
        // The grid adapter is given the new key, so the pop-down grid highlights the same category
        // as the tab row.
        if (destinationAdapter != null) {
            destinationAdapter.setSelectedKey(selectedId);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }
}
