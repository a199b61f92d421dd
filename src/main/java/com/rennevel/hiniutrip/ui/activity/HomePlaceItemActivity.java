/*
 * Shows the tours for one destination, whose id arrives as the intent extra "id", in a scroll view
 * whose header holds a banner, counts, a tab strip and the tour list. Every load goes through
 * loadTours, which records the page and the three filter lists in fields and passes a JSON request
 * to the tour list handler. The reply comes back in showCollectList, which fills the header,
 * rebuilds the tabs and type grids, and replaces or appends list rows. Filters can be changed from
 * two tab strips kept on the same position, two type grids, and bottom dialogs for days and
 * departure places; each change restarts at page 1. Scroll callbacks fade the title bar in, pin a
 * fixed tab strip, and show or hide the bottom bar, and initListeners relies on views found in
 * initEvents.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.TabLayout;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.CollectAdapter;
import com.rennevel.hiniutrip.adapter.TypeFilterAdapter;
import com.rennevel.hiniutrip.adapter.TypeTabAdapter;
import com.rennevel.hiniutrip.adapter.BottomItemAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.HomeType;
import com.rennevel.hiniutrip.bean.HomeTypeRequest;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.presenter.TourListHandler;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.callback.HomeTypeView;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.rennevel.hiniutrip.widget.ObservableScrollView;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XScrollView;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own tab listener, list-row collect listener, presenter view for both handlers, and
 * scroll and pull-to-load listener, so every callback below shares the fields of this one
 * instance.
 */
public class HomePlaceItemActivity extends BaseActivity implements com.flyco.tablayout.listener.OnTabSelectListener, CollectAdapter.CollectListener, CollectView, HomeTypeView, ObservableScrollView.ScrollListener, ObservableScrollView.ScrollViewListener, XScrollView.PullRefreshListener {

    /**
     * Sent with every request as the string page_size, so each page asks for 10 tours.
     */
    private static final int PAGE_SIZE = 10;
    private static final int FILTER_PAGE_SIZE = 10;
    /**
     * Last page requested, set in loadTours before the reply arrives; onLoadMore adds 1 to it and
     * requests the next page.
     */
    private int currentPage;
    /**
     * A null selection list means loadTours leaves that filter out of the request entirely; a
     * non-null list, even an empty one, is sent as it is.
     */
    private List<String> selectedToys;
    private List<String> selectedDays;
    private List<String> selectedPlaces;
    /**
     * Used for adding and deleting favourites from list rows; it is recreated in onRetryLoad.
     */
    private CollectRequest collectPresenter;
    /**
     * Sends every tour-list request; its replies arrive in showCollectList or hideLoading.
     */
    private TourListHandler tourListPresenter;
    private ObservableScrollView scrollView;
    private LinearLayout svTextLayout;
    private CollectAdapter tourListAdapter;
    /**
     * The same list object is handed to the adapter, so showCollectList clears and refills it in
     * place and then notifies the adapter; row clicks index into it by position.
     */
    private List<CollectItem> collectList = new ArrayList<CollectItem>();

    private RecyclerView recyclerView;
    private ImageView svImage;
    private TextView svLocationText;
    private TextView svLineCountText;
    private TextView svToyCountText;
    private NoScrollListView svListView;

    private LinearLayout loadingLayout;

    /**
     * Top area of the header, whose measured height becomes scrollContentHeight, the scroll
     * distance used by the title fade and the tab pinning.
     */
    private RelativeLayout topHeightView;
    private TextView bottomPlaceText;
    private RelativeLayout placeLayout;
    private RelativeLayout dayLayout;
    private TextView bottomDayText;
    //小红点
    private View dayPoint;
    /**
     * The dots next to the bottom day and place buttons are visible while that kind of filter has
     * at least one selected id.
     */
    private View placePoint;
    /**
     * Day and departure-place options from the last reply that carried non-empty options; the
     * bottom dialogs build their rows from them.
     */
    private List<HomeType.Data.Option.Item> dayOptions;
    private List<HomeType.Data.Option.Item> placeOptions;
    /**
     * Each dialog is rebuilt on every tap of its bottom button, and the field lets the dialog's
     * own button listeners dismiss it.
     */
    private BottomDialog placeDialog;
    private BottomDialog dayDialog;
    private BottomItemAdapter placeListAdapter;
    private BottomItemAdapter dayListAdapter;
    private boolean isFirst;
    private TypeFilterAdapter typeAdapter;
    //上方筛选所有
    private RelativeLayout topFilterBackLayout;
    private LinearLayout topAllTabContainer;
    private RelativeLayout topFilterLayout;
    private LinearLayout topAllTabLayout;
    private NoScrollGridView topGridView;
    private ImageView topCancelIcon;
    private TypeFilterAdapter typeOptionAdapter;
    //中间筛选所有
    private RelativeLayout middleFilterLayout;
    private LinearLayout middleAllTabLayout;
    private NoScrollGridView middleGridView;
    private ImageView middleCancelIcon;

    private boolean isLoading;

    /**
     * Read when a top grid animation ends to decide whether to hide the layout, so it must be set
     * before the animation starts.
     */
    private boolean isTopFilterOpen;
    private ImageView topAllTabIcon;
    private LinearLayout topAllTabClickLayout;
    /**
     * Holds whichever height animation, top or middle, was started last.
     */
    private ValueAnimator heightAnimator;
    //是否打开中间筛选
    private boolean isMiddleFilterOpen;
    //title高度
    private int titleBarHeight;
    /**
     * Makes the delayed scroll to the top after a reply happen once only; initEvents resets it to
     * false.
     */
    private boolean hasScrolledToTop = false;
    /**
     * Toy options behind the tab strips; tab position p maps to optionList.get(p - 1) because
     * position 0 is the added "all" tab.
     */
    private List<HomeType.Data.Option.Item> optionList = new ArrayList<HomeType.Data.Option.Item>();

    private ImageView loadingImage;
    private RelativeLayout topView;
    private ImageView topAllTabImage;
    //筛选所有类型高度
    private int topFilterHeight;

    private RelativeLayout titleBarLayout;
    private TextView titleText;
    private View titleLine;
    private ImageView btnBack;
    private ImageView iconView;

    private String placeId;

    private int tabTop;
    private View middleTabBar;
    private View tabSpaceView;
    private TabLayout topTabLayout;
    private TabLayout middleTabLayout;
    /**
     * Stays 0 until the header's first layout pass; it is the header top height that drives the
     * fade and the pinning of topView.
     */
    private int scrollContentHeight;
    /**
     * Set by onLoadMore and cleared only at the end of showCollectList, so no second page request
     * starts until a reply has been shown.
     */
    private boolean isPageLoading;
    private View emptyView;
    private RecyclerView middleRecyclerView;
    private LinearLayout bottomBar;
    private LinearLayoutManager layoutManager;

    @Override
    protected void initIntent() {
        // getStringExtra returns null when the extra is absent; whatever it returns becomes
        // main_val in every request.
        placeId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        // Both handlers take this activity as context and as the view that receives results; the
        // first load is page 1 with no filters.
        tourListPresenter = new TourListHandler(this, this);
        collectPresenter = new CollectRequest(this, this);
        loadTours(1, null, null, null);
    }

    /**
     * 获取列表数据
     * @param page
     * @param tagIds
     * @param dayIds
     * @param placeIds
     */
    private void loadTours(int page, List<String> tagIds, List<String> dayIds, List<String> placeIds) {
        this.currentPage = page;
        this.selectedToys = tagIds;
        this.selectedDays = dayIds;
        this.selectedPlaces = placeIds;
        HomeTypeRequest request = new HomeTypeRequest();
        request.setMain_val(placeId);
        request.setMain_key("place_to");
        request.setPage("" + page);
        request.setPage_size("" + PAGE_SIZE);
        // Null lists skip their setter, so an unfiltered load sends no filter fields at all.
        if (tagIds != null) {
            request.setFilter_toy(tagIds);
        }
        if (dayIds != null) {
            request.setFilter_day(dayIds);
        }
        if (placeIds != null) {
            request.setFilter_place_from(placeIds);
        }
        // The request bean is serialised with fastjson and passed on as a string body.
        requestTourList(JSON.toJSONString(request));

    }

    @Override
    public void initListeners() {
        // The listener removes itself on its first call, so the header height is read once; the
        // scroll view listener is attached only at that point, so onScrollChanged2 never runs
        // while scrollContentHeight is still 0.
        topHeightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topHeightView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollContentHeight = topHeightView.getHeight();
                scrollView.setScrollViewListener(HomePlaceItemActivity.this);
            }
        });
        // Clicks on these views go to this activity; handleClick below switches on their ids, and
        // ids with no case there do nothing.
        btnBack.setOnClickListener(this);
        scrollView.setOnScrollListener(this);
        scrollView.setIXScrollViewListener(this);
        // Pull to refresh stays off for good; pull to load is switched on later by showCollectList
        // while the reply's page is not the last one.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        bottomPlaceText.setOnClickListener(this);
        bottomDayText.setOnClickListener(this);
        topAllTabImage.setOnClickListener(this);
        topAllTabContainer.setOnClickListener(this);
        topFilterBackLayout.setOnClickListener(this);
        topFilterLayout.setOnClickListener(this);
        topAllTabIcon.setOnClickListener(this);
        topAllTabClickLayout.setOnClickListener(this);
        middleFilterLayout.setOnClickListener(this);
        middleCancelIcon.setOnClickListener(this);
        topCancelIcon.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
    }

    /**
     * Scrolls down by 1 pixel before each request; showCollectList scrolls back by 1 pixel when
     * the reply arrives, so the offset ends where it started.
     */
    public void requestTourList(String data) {
        if (scrollView != null) {
            scrollView.scrollBy(0, 1);
        }
        // The URL and null params are set on every call because the same handler instance serves
        // every page and filter change.
        tourListPresenter.setUrl("lx/tour-list-v02");
        tourListPresenter.setParams(null);
        tourListPresenter.requestTourList(true, data);
    }

    /**
     * Shows the loading overlay with the walk drawable loaded through Glide, skipping the memory
     * cache; hideLoading3 hides it again when a reply arrives.
     */
    private void initLoadingView() {
        loadingImage = (ImageView) findViewById(R.id.loading_view);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_view_ll);
        loadingImage.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        Glide.with(HomePlaceItemActivity.this).load(Integer.valueOf(R.drawable.walk)).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).fitCenter().into(loadingImage);
    }

    /**
     * 初始化控件事件处理
     */
    @Override
    public void initEvents() {
        // The loading overlay must be bound first, because hideLoading3 uses its fields when the
        // first reply arrives.
        initLoadingView();
        titleBarLayout = (RelativeLayout) findViewById(R.id.home_place_item_rl_top_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleLine = findViewById(R.id.title_line);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        // The title text and bar start fully transparent, matching the scrolled-to-top state in
        // onScrollChanged2 and hideFailView.
        titleText.setTextColor(Color.argb(0, 0, 0, 0));
        titleBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        btnBack.setImageResource(R.drawable.tour_detail_hidetitle_back);
        titleLine.setVisibility(View.GONE);
        titleText.setTextColor(Color.argb(0, 0, 0, 0));
        bottomBar = (LinearLayout) findViewById(R.id.home_place_item_bottom_ll);
        bottomPlaceText = (TextView) findViewById(R.id.home_place_item_bottom_place);
        placePoint = findViewById(R.id.home_place_item_bottom_place_point);
        placeLayout = (RelativeLayout) findViewById(R.id.rl_place);
        scrollView = (ObservableScrollView) findViewById(R.id.home_place_item_scrollview);
        dayLayout = (RelativeLayout) findViewById(R.id.rl_day);
        bottomDayText = (TextView) findViewById(R.id.home_place_item_bottom_day);
        dayPoint = findViewById(R.id.home_place_item_bottom_day_point);
        topFilterLayout = (RelativeLayout) findViewById(R.id.home_type_all_ll);
        topFilterBackLayout = (RelativeLayout) findViewById(R.id.home_type_all_tab_back);
        this.topAllTabLayout = (LinearLayout) findViewById(R.id.layout_home_all_tab);
        this.topCancelIcon = (ImageView) findViewById(R.id.home_type_all_type_iv_cancel);
        this.topGridView = (NoScrollGridView) findViewById(R.id.home_type_all_type_iv_gv);
        // The header is inflated with the application's LayoutInflater rather than this
        // activity's, because from is a static call that ignores the instance it is called on.
        LayoutInflater inflater = HomePlaceItemActivity.this.getLayoutInflater();
        View headView = inflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_place_sv_item, null, false);
        // The header goes inside the scroll view, so every view looked up through headView scrolls
        // with the content, while topView and the top grid are looked up on the activity and stay
        // fixed.
        this.scrollView.setView(headView);
        //顶部高度View
        topHeightView = (RelativeLayout) headView.findViewById(R.id.home_place_top_rl);
        this.svImage = (ImageView) headView.findViewById(R.id.home_place_sv_image);
        this.svTextLayout = (LinearLayout) headView.findViewById(R.id.home_place_sv_text_ll);
        this.svLocationText = (TextView) headView.findViewById(R.id.home_place_sv_location);
        this.svLineCountText = (TextView) headView.findViewById(R.id.home_place_sv_line_count);
        this.svToyCountText = (TextView) headView.findViewById(R.id.home_place_sv_toy_count);
        this.middleTabBar = (View) headView.findViewById(R.id.home_tab_list_tab_middle);
        this.svListView = (NoScrollListView) headView.findViewById(R.id.home_place_sv_listview);
        svListView.setFocusable(false);
        this.middleFilterLayout = (RelativeLayout) headView.findViewById(R.id.middle_home_type_all_ll);
        this.middleAllTabLayout = (LinearLayout) headView.findViewById(R.id.middle_layout_home_all_tab);
        this.middleCancelIcon = (ImageView) headView.findViewById(R.id.middle_home_type_all_type_iv_cancel);
        //中间筛选
        this.middleGridView = (NoScrollGridView) headView.findViewById(R.id.middle_home_type_all_type_iv_gv);
        this.topTabLayout = (TabLayout) findViewById(R.id.top_tablayout);
        this.middleTabLayout = (TabLayout) headView.findViewById(R.id.middle_tablayout);
        //固定在顶部
        this.topView = (RelativeLayout) findViewById(R.id.topview);
        //上方所有类型点击打开筛选
        this.topAllTabImage = (ImageView) findViewById(R.id.top_home_place_item_all_tab);
        this.topAllTabContainer = (LinearLayout) findViewById(R.id.top_home_place_item_all_tab_ll);
        //中间所有类型点击打开筛选
        this.topAllTabIcon = (ImageView) middleTabBar.findViewById(R.id.home_type_all_tab);
        this.topAllTabClickLayout = (LinearLayout) middleTabBar.findViewById(R.id.home_type_all_tab_ll);
        hasScrolledToTop = false;
        // The adapter shares collectList, so later clear and addAll calls on that list show after
        // notifyDataSetChanged.
        tourListAdapter = new CollectAdapter(collectList, HomePlaceItemActivity.this, false, false);
        tourListAdapter.setListener(this);
        svListView.setAdapter(tourListAdapter);
        // The row position indexes collectList directly; no header rows are added to this list
        // view, so the two stay aligned.
        svListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The intent is built with the application context but started from this activity,
                // and it passes the tapped tour's id as "id".
                Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
                intent.putExtra("id", collectList.get(position).getId());
                HomePlaceItemActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_place_item;
    }

    /**
     * Recreates both handlers and reloads page 1 without filters, the same steps initData runs.
     */
    @Override
    protected void onRetryLoad() {
        tourListPresenter = new TourListHandler(this, this);
        collectPresenter = new CollectRequest(this, this);
        loadTours(1, null, null, null);
    }

    @Override
    public void setTitleView(TextView textView) {

    }

    /**
     * Left empty because pull to refresh is disabled in initListeners.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Guarded by isPageLoading, so a second pull before the reply is ignored. The page request
     * runs after 1 second, and the footer is reset at the same time. For example, with page 1
     * shown, a pull sets currentPage to 2 and requests page 2 with the saved filters.
     */
    @Override
    public void onLoadMore() {
        if (isPageLoading) {
            return;
        }
        isPageLoading = true;
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = currentPage + 1;
                loadTours(currentPage, selectedToys, selectedDays, selectedPlaces);
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
            }
        }, 1000L);
    }

    /**
     * Handles every tour-list reply: it copies the filters the server echoes into the selection
     * lists, fills the header, rebuilds the tabs and grids, and then replaces or appends rows
     * depending on the page number. The closing steps also run when data is null.
     */
    @Override
    public void showCollectList(HomeType.Data data) {
        // Calls this activity's override, which also returns the title bar to its transparent top
        // state.
        hideFailView();
        if (data != null) {
            titleBarLayout.setVisibility(View.VISIBLE);
            List<String> dayFilter = data.getFilter_day();
            List<String> filterPlaceFrom = data.getFilter_place_from();
            List<String> filterToy = data.getFilter_toy();
            // The echoed ids are copied only into lists that already exist, so after an unfiltered
            // load the selections stay null and later pages still send no filter.
            if (dayFilter != null && dayFilter.size() > 0 && selectedDays != null) {
                selectedDays.clear();
                selectedDays.addAll(dayFilter);
            }
            if (filterToy != null && filterToy.size() > 0 && selectedToys != null) {
                selectedToys.clear();
                selectedToys.addAll(filterToy);
            }
            if (filterPlaceFrom != null && filterPlaceFrom.size() > 0 && selectedPlaces != null) {
                selectedPlaces.clear();
                selectedPlaces.addAll(filterPlaceFrom);
            }
            HomeType.Data.PageData pageData = data.getPage_data();
            if (pageData != null) {
                String banner = pageData.getBanner();
                String name = pageData.getName();
                String tourNum = pageData.getTour_num();
                String toyNum = pageData.getToy_num();
                // The banner is center-cropped, with a place drawable shown until it loads;
                // without page data the text block is made INVISIBLE, so it keeps its space.
                Glide.with(HomePlaceItemActivity.this).load(banner).placeholder(R.drawable.ic_place).centerCrop().into(svImage);
                this.svLocationText.setText(name);
                titleText.setText(name);
                this.svLineCountText.setText(tourNum + "条路线");
                this.svToyCountText.setText(toyNum + "种玩法");
                svTextLayout.setVisibility(View.VISIBLE);
            } else {
                svTextLayout.setVisibility(View.INVISIBLE);
            }
            HomeType.Data.Option filterOption = data.getFilter_option();
            if (filterOption != null) {
                List<HomeType.Data.Option.Item> day = filterOption.getDay();
                List<HomeType.Data.Option.Item> placeFrom = filterOption.getPlace_from();
                List<HomeType.Data.Option.Item> toy = filterOption.getToy();
                // Toy options rebuild both tab strips and both grids on every reply, later pages
                // included; without toys the middle tab bar goes INVISIBLE and keeps its space.
                if (toy != null && toy.size() > 0) {
                    setupTabs(toy, filterToy);
                    setupTopFilter(toy);
                    setupMiddleFilter(toy);
                    middleTabBar.setVisibility(View.VISIBLE);
                } else {
                    middleTabBar.setVisibility(View.INVISIBLE);
                }
                // Runs only when the reply has a filter_option, so the bottom buttons keep their
                // previous state otherwise.
                updateFilterVisibility(day, placeFrom);
            }
            List<CollectItem> list = data.getList();
            // A missing list is treated as empty, so a page-1 reply with no tours still clears the
            // old rows.
            if (list == null) list = new ArrayList<CollectItem>();
            int page = Integer.parseInt(data.getPage());
            int pageCount = Integer.parseInt(data.getPage_count());
            // Loading more stays enabled only while page differs from page_count; for example page
            // 2 of 5 enables it and page 5 of 5 disables it.
            if (page == pageCount) {
                scrollView.setPullLoadEnable(false);
            } else {
                scrollView.setPullLoadEnable(true);
            }
            // Page 1 replaces all rows; later pages are appended through the adapter, and the
            // title is forced opaque because the user has scrolled down to load them.
            if (page == 1) {
                this.collectList.clear();
                this.collectList.addAll(list);
                tourListAdapter.notifyDataSetChanged();
            } else {
                tourListAdapter.appendItems(list);
                titleBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                btnBack.setImageResource(R.drawable.tour_detail_showtitle_back);
                titleText.setTextColor(Color.argb(255, 0, 0, 0));
                titleLine.setBackgroundColor(Color.argb(255, 216, 216, 216));
            }
        }

        // Two seconds after a reply, the view scrolls back to the top, but only the first time
        // this runs after initEvents.
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasScrolledToTop) {
                    hasScrolledToTop = true;
                    scrollView.scrollTo(0, 0);
                }
            }
        }, 2000L);
        // Hides the overlay, undoes the 1-pixel nudge from requestTourList, and clears
        // isPageLoading so the next pull can load.
        hideLoading3();
        if (scrollView != null) {
            scrollView.scrollBy(0, -1);
        }
        isPageLoading = false;
    }

    private void hideLoading3() {
        loadingImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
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

    /**
     * Implemented by showing the failure view, whose override below also makes the title opaque so
     * the back button can be seen.
     */
    @Override
    public void hideLoading() {
        showFailView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: the page starts in onResume and ends in onPause under the same
        // name.
        MobclickAgent.onPageStart("HomePlaceItemActivity");
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomePlaceItemActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Posts the tour id as tour_id with entity_type "1" as form params to the collect-add
     * endpoint.
     */
    @Override
    public void onCollect(CollectItem collectItem) {
        collectPresenter.setUrl("my/collect-add");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String id = collectItem.getId();
        hashMap.put("tour_id", id);
        hashMap.put("entity_type", "1");
        collectPresenter.setParams(hashMap);
        collectPresenter.addCollect(false);
    }

    /**
     * Sends a JSON array of [id, "1"] pairs as the body instead of params; for tour id "42" the
     * body is [["42","1"]].
     */
    @Override
    public void onUncollect(CollectItem collectItem) {
        List<List<String>> tour_entity = new ArrayList<List<String>>();
        List<String> tour = new ArrayList<String>();
        tour.add(collectItem.getId());
        tour.add("1");
        tour_entity.add(tour);
        collectPresenter.setUrl("my/collect-delete");
        collectPresenter.setParams(null);
        LogUtils.log("travelapp", JSON.toJSONString(tour_entity));
        collectPresenter.deleteCollect(false, JSON.toJSONString(tour_entity));
    }

    @Override
    public void onAllSelected(int totalCount) {

    }

    @Override
    public void onNoneSelected() {

    }

    @Override
    public void onSelectionChanged(int selectedCount) {

    }

    /**
     * 初始化中间筛选
     * @param type
     */
    private void setupMiddleFilter(List<HomeType.Data.Option.Item> type) {
        // The grid adapter gets the current selectedToys list so it can mark the chosen type.
        TypeTabAdapter middleGridAdapter = new TypeTabAdapter(type, selectedToys);
        middleGridView.setHorizontalSpacing(ResourceUtils.dpToPx(13));
        middleGridView.setAdapter(middleGridAdapter);
        middleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i1 = 0; i1 < topGridView.getChildCount(); i1++) {
                    View childAt = topGridView.getChildAt(i1);
                    TextView typeText = (TextView) childAt.findViewById(R.id.city);
                    ImageView mContent = (ImageView) childAt.findViewById(R.id.home_type_tab_item_select);
                    if (position == i1) {
                        typeText.setSelected(true);
                        typeText.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                        mContent.setVisibility(View.VISIBLE);
                    } else {
                        typeText.setSelected(false);
                        typeText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                        mContent.setVisibility(View.GONE);
                    }
                }
                middleTabLayout.setCurrentTab(position);
                topTabLayout.setCurrentTab(position);
                // The flag is cleared before the close animation starts, because its end listener
                // reads it to hide the layout.
                isMiddleFilterOpen = false;
                animateMiddleFilter(topFilterHeight, 0);
                if (position == 0) {
                    RenneVelApplication.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadTours(1, null, null, null);
                        }
                    }, 150);
                } else {
                    if (selectedDays != null)
                        selectedDays.clear();
                    if (selectedPlaces != null)
                        selectedPlaces.clear();
                    // A new list replaces selectedToys instead of clearing the old one, so any
                    // other holder of the old list keeps its contents.
                    selectedToys = new ArrayList<String>();
                    selectedToys.add(type.get(position - 1).getId());
                    RenneVelApplication.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadTours(1, selectedToys, selectedDays, selectedPlaces);
                        }
                    }, 150);
                }
            }
        });
    }

    /**
     * 初始化上方筛选
     * @param type
     */
    private void setupTopFilter(List<HomeType.Data.Option.Item> type) {
        final TypeTabAdapter mGridAdapter = new TypeTabAdapter(type, selectedToys);
        topGridView.setHorizontalSpacing(ResourceUtils.dpToPx(13));
        topGridView.setAdapter(mGridAdapter);
        topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int hh = 0; hh < topGridView.getChildCount(); hh++) {
                    View childAt = topGridView.getChildAt(hh);
                    TextView typeText = (TextView) childAt.findViewById(R.id.city);
                    ImageView mContent = (ImageView) childAt.findViewById(R.id.home_type_tab_item_select);
                    if (position == hh) {
                        typeText.setSelected(true);
                        typeText.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                        mContent.setVisibility(View.VISIBLE);
                    } else {
                        typeText.setSelected(false);
                        typeText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                        mContent.setVisibility(View.GONE);
                    }
                }
                middleTabLayout.setCurrentTab(position);
                topTabLayout.setCurrentTab(position);
                isTopFilterOpen = false;
                animateTopFilter(topFilterHeight, 0);
                if (position == 0) {
                    RenneVelApplication.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadTours(1, null, null, null);
                        }
                    }, 150);
                } else {
                    if (selectedDays != null)
                        selectedDays.clear();
                    if (selectedPlaces != null)
                        selectedPlaces.clear();
                    selectedToys = new ArrayList<String>();
                    selectedToys.add(type.get(position - 1).getId());
                    RenneVelApplication.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadTours(1, selectedToys, selectedDays, selectedPlaces);
                        }
                    }, 150);
                }
            }
        });
    }

    /**
     * For days and for departure places separately, non-empty options are stored for the dialogs
     * and show that bottom button. The dot shows only while the matching selection is non-empty.
     * The bottom bar is made visible when either kind exists but is never hidden here, and empty
     * options leave the previously stored ones in place.
     */
    private void updateFilterVisibility(List<HomeType.Data.Option.Item> day, List<HomeType.Data.Option.Item> placeFrom) {
        if (day != null && day.size() > 0) {
            this.dayOptions = day;
            if (selectedDays != null && selectedDays.size() > 0) {
                dayPoint.setVisibility(View.VISIBLE);
            } else {
                dayPoint.setVisibility(View.GONE);
            }
            bottomDayText.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomDayText.setVisibility(View.GONE);
            dayPoint.setVisibility(View.GONE);
        }
        if (placeFrom != null && placeFrom.size() > 0) {
            this.placeOptions = placeFrom;
            if (selectedPlaces != null && selectedPlaces.size() > 0) {
                placePoint.setVisibility(View.VISIBLE);
            } else {
                placePoint.setVisibility(View.GONE);
            }
            bottomPlaceText.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomPlaceText.setVisibility(View.GONE);
            placePoint.setVisibility(View.GONE);
        }
    }

    /**
     * 设置tab标签
     * @param toy
     */
    private void setupTabs(List<HomeType.Data.Option.Item> toy, List<String> filterToy) {
        // Both strips get the same titles, "全部" first and then each label, so a position means the
        // same toy on either strip and in optionList.
        this.optionList = toy;
        List<String> list = new ArrayList<String>();
        list.add("全部");
        for (int i = 0; i < toy.size(); i++) {
            list.add(toy.get(i).getLabel());
        }
        topTabLayout.setTitles(list);
        middleTabLayout.setTitles(list);
        middleTabLayout.setOnTabSelectListener(this);
        topTabLayout.setOnTabSelectListener(this);
    }

    /**
     * The bottom dialogs edit a deduplicated working copy of the current selection, so cancelling
     * leaves the filters unchanged. Only submit writes the copy back and reloads page 1 while
     * keeping the other filters. The type grids open by measuring their natural height and
     * animating from 0 up to it.
     */
    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.home_place_item_bottom_place:
                //友盟统计
                HashMap<String, String> mapPlace = new HashMap<>();
                mapPlace.put("type", "目的地列表");
                MobclickAgent.onEvent(this, "ListPlaceFromClick", mapPlace);
                // Working copy of the chosen place ids, deduplicated from selectedPlaces; the item
                // toggles, clear and submit all act on it.
                final List<String> selectedId = new ArrayList<String>();
                if (selectedPlaces == null || selectedPlaces.size() == 0) {
                    selectedId.clear();
                } else {
                    for (String id : selectedPlaces) {
                        if (!selectedId.contains(id)) {
                            selectedId.add(id);
                        }
                    }
                }
                // The dialog's content view is built inside createContentView, so its row, cancel,
                // submit and clear handlers all close over this call's selectedId.
                placeDialog = new BottomDialog() {
                    @Override
                    public View createContentView() {
                        View contentView = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_home_type_bottom, null);
                        TextView cancelTextView = (TextView) contentView.findViewById(R.id.home_type_bottom_cancel);
                        TextView submitTextView = (TextView) contentView.findViewById(R.id.home_type_bottom_submit);
                        TextView clearTextView = (TextView) contentView.findViewById(R.id.home_type_bottom_clear);
                        ListView mListView = (ListView) contentView.findViewById(R.id.home_type_bottom_lv);
                        if (placeOptions != null && placeOptions.size() > 0) {
                            placeListAdapter = new BottomItemAdapter(placeOptions, selectedId);
                            mListView.setAdapter(placeListAdapter);
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ImageView imageView = (ImageView) view.findViewById(R.id.home_type_bottom_item_checkbox);
                                    TextView textView = (TextView) view.findViewById(R.id.home_type_bottom_item_text);
                                    // The checkbox's selected state decides the direction:
                                    // selected rows remove their id and go grey, unselected rows
                                    // add it and turn highlighted.
                                    if (imageView.isSelected()) {
                                        if (selectedId.contains(placeOptions.get(position).getId())) {
                                            selectedId.remove(placeOptions.get(position).getId());
                                            imageView.setSelected(false);
                                            imageView.setVisibility(View.GONE);
                                            textView.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                                        }
                                    } else {
                                        if (!selectedId.contains(placeOptions.get(position))) {
                                            selectedId.add(placeOptions.get(position).getId());
                                            imageView.setSelected(true);
                                            imageView.setVisibility(View.VISIBLE);
                                            textView.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                                        }
                                    }
                                }
                            });
                        }
                        cancelTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                placeDialog.dismiss();
                            }
                        });
                        submitTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectedId == null || selectedId.size() == 0) {
                                    if (selectedPlaces != null)
                                        selectedPlaces.clear();
                                    placePoint.setVisibility(View.INVISIBLE);
                                } else {
                                    // Writes the working copy into the existing list when there is
                                    // one, so the objects already held by loadTours see the
                                    // change; otherwise a new list is created.
                                    if (selectedPlaces != null) {
                                        selectedPlaces.clear();
                                        selectedPlaces.addAll(selectedId);
                                    } else {
                                        selectedPlaces = new ArrayList<String>();
                                        selectedPlaces.addAll(selectedId);
                                    }
                                    placePoint.setVisibility(View.VISIBLE);
                                }
                                // Reloads from page 1 with the new places, keeping the current toy
                                // and day selections.
                                loadTours(1, selectedToys, selectedDays, selectedPlaces);
                                placeDialog.dismiss();
                            }
                        });
                        // Clear only empties the working copy and redraws the rows; nothing is
                        // applied until submit.
                        clearTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedId.clear();
                                placeListAdapter.notifyDataSetChanged();
                            }
                        });
                        return contentView;
                    }
                };
                placeDialog.createDialog(this).show();
                break;
            case R.id.home_place_item_bottom_day:
                // The day dialog repeats the place dialog's steps using dayOptions and
                // selectedDays, and it logs no analytics event.
                final List<String> mSelectedId = new ArrayList<String>();
                if (selectedDays == null || selectedDays.size() == 0) {
                    mSelectedId.clear();
                } else {
                    for (String id : selectedDays) {
                        if (!mSelectedId.contains(id)) {
                            mSelectedId.add(id);
                        }
                    }
                }
                dayDialog = new BottomDialog() {
                    @Override
                    public View createContentView() {
                        View contentView = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_home_type_bottom, null);
                        TextView cancelTextView = (TextView) contentView.findViewById(R.id.home_type_bottom_cancel);
                        TextView submitTextView = (TextView) contentView.findViewById(R.id.home_type_bottom_submit);
                        TextView clearTextView = (TextView) contentView.findViewById(R.id.home_type_bottom_clear);
                        ListView mListView = (ListView) contentView.findViewById(R.id.home_type_bottom_lv);
                        if (dayOptions != null && dayOptions.size() > 0) {
                            dayListAdapter = new BottomItemAdapter(dayOptions, mSelectedId);
                            mListView.setAdapter(dayListAdapter);
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ImageView imageView = (ImageView) view.findViewById(R.id.home_type_bottom_item_checkbox);
                                    TextView textView = (TextView) view.findViewById(R.id.home_type_bottom_item_text);
                                    if (imageView.isSelected()) {
                                        if (mSelectedId.contains(dayOptions.get(position).getId())) {
                                            mSelectedId.remove(dayOptions.get(position).getId());
                                            imageView.setSelected(false);
                                            imageView.setVisibility(View.GONE);
                                            textView.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                                        }
                                    } else {
                                        if (!mSelectedId.contains(dayOptions.get(position))) {
                                            mSelectedId.add(dayOptions.get(position).getId());
                                            imageView.setSelected(true);
                                            imageView.setVisibility(View.VISIBLE);
                                            textView.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                                        }
                                    }
                                }
                            });
                        }
                        cancelTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dayDialog.dismiss();
                            }
                        });
                        submitTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mSelectedId == null || mSelectedId.size() == 0) {
                                    if (selectedDays != null)
                                        selectedDays.clear();
                                    dayPoint.setVisibility(View.INVISIBLE);
                                } else {
                                    // Same write-back as for places: the existing list is updated
                                    // in place, or a new one is created when it is null.
                                    if (selectedDays != null) {
                                        selectedDays.clear();
                                        selectedDays.addAll(mSelectedId);
                                    } else {
                                        selectedDays = new ArrayList<String>();
                                        selectedDays.addAll(mSelectedId);
                                    }
                                    dayPoint.setVisibility(View.VISIBLE);
                                }
                                loadTours(1, selectedToys, selectedDays, selectedPlaces);
                                dayDialog.dismiss();
                            }
                        });
                        clearTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSelectedId.clear();
                                dayListAdapter.notifyDataSetChanged();
                            }
                        });
                        return contentView;
                    }
                };
                dayDialog.createDialog(this).show();
                break;
            //打开筛选
            case R.id.top_home_place_item_all_tab:
            case R.id.top_home_place_item_all_tab_ll:
                //友盟统计
                HashMap<String, String> mapClick = new HashMap<>();
                mapClick.put("type", "热门目的地");
                MobclickAgent.onEvent(this, "AddClick", mapClick);
                // The layout is made visible before measuring. measure(0, 0) passes UNSPECIFIED
                // specs, so the measured height is the grid's natural height, which is then
                // animated from 0.
                topFilterLayout.setVisibility(View.VISIBLE);
                isTopFilterOpen = true;
                topFilterLayout.measure(0, 0);
                topFilterHeight = topFilterLayout.getMeasuredHeight();
                animateTopFilter(0, topFilterHeight);
                break;
            //关闭筛选
            case R.id.home_type_all_tab_back:
                // Tapping the dimmed area behind the top grid closes it with the same steps as its
                // cancel icon.
                isTopFilterOpen = false;
                animateTopFilter(topFilterHeight, 0);
                break;
            case R.id.home_type_all_tab:
            case R.id.home_type_all_tab_ll:
                //友盟统计
                HashMap<String, String> mapMiddleClick = new HashMap<>();
                mapMiddleClick.put("type", "热门目的地");
                MobclickAgent.onEvent(this, "AddClick", mapMiddleClick);
                middleFilterLayout.setVisibility(View.VISIBLE);
                isMiddleFilterOpen = true;
                middleAllTabLayout.measure(0, 0);
                // The middle grid's natural height is also stored in topFilterHeight, so whichever
                // grid opened last sets the close start height for both.
                topFilterHeight = middleAllTabLayout.getMeasuredHeight();
                animateMiddleFilter(0, topFilterHeight);
                break;
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.home_type_all_type_iv_cancel:
                isTopFilterOpen = false;
                animateTopFilter(topFilterHeight, 0);
                break;
            case R.id.middle_home_type_all_type_iv_cancel:
                isMiddleFilterOpen = false;
                animateMiddleFilter(topFilterHeight, 0);
                break;
            default:
                break;
        }
    }


    /**
     * Runs a 200 ms integer animation and writes each frame's value into topFilterLayout's height;
     * the cast needs its parent to be a RelativeLayout. At the end the layout goes GONE only if
     * isTopFilterOpen is false at that moment, so reopening during a close leaves it visible.
     */
    public void animateTopFilter(int startHeight, int endHeight) {
        heightAnimator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        heightAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                if (!isTopFilterOpen) {
                    topFilterLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update Height
                int height = (Integer) animation.getAnimatedValue();
                LogUtils.log("travelapp","height===="+height);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topFilterLayout.getLayoutParams();
                lp.height = height;
                topFilterLayout.setLayoutParams(lp);
            }
        });
        heightAnimator.setDuration(200);
        heightAnimator.start();
    }

    /**
     * Animates the height of middleAllTabLayout, but at the end hides the outer middleFilterLayout
     * when isMiddleFilterOpen is false; the cast needs the inner layout's parent to be a
     * RelativeLayout.
     */
    public void animateMiddleFilter(int startHeight, int endHeight) {
        heightAnimator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        heightAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                if (!isMiddleFilterOpen) {
                    middleFilterLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update Height
                int height = (Integer) animation.getAnimatedValue();
                LogUtils.log("travelapp","height===="+height);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) middleAllTabLayout.getLayoutParams();
                lp.height = height;
                middleAllTabLayout.setLayoutParams(lp);
            }
        });
        heightAnimator.setDuration(200);
        heightAnimator.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Heights are taken once the window has focus, when layout has run; measure(0, 0) gives
        // the title bar's natural height.
        if (hasFocus) {
            tabTop = middleTabBar.getTop();
            titleBarLayout.measure(0, 0);
            titleBarHeight = titleBarLayout.getMeasuredHeight();
        }
    }

    /**
     * 滑动时渐变title
     * @param scrollView
     * @param x
     * @param y
     * @param oldx
     * @param oldy
     */
    @Override
    public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            titleBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            titleText.setTextColor(Color.argb(0, 0, 0, 0));
            btnBack.setImageResource(R.drawable.tour_detail_hidetitle_back);
            titleLine.setBackgroundColor(Color.argb(0, 216, 216, 216));
            titleLine.setVisibility(View.VISIBLE);
        } else if (y > 0 && y <= scrollContentHeight - titleBarHeight) {
            float f =(float) y / (scrollContentHeight - titleBarHeight) * 255;
            titleBarLayout.setBackgroundColor(Color.argb((int) f, 255, 255, 255));
            titleText.setTextColor(Color.argb((int) f, 0, 0, 0));
            titleLine.setBackgroundColor(Color.argb((int)f, 216, 216, 216));
        } else {
            titleBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            btnBack.setImageResource(R.drawable.tour_detail_showtitle_back);
            titleText.setTextColor(Color.argb(255, 0, 0, 0));
            titleLine.setBackgroundColor(Color.argb(255, 216, 216, 216));
        }
        // The bar changes only when the two offsets differ by more than 10. It shows when
        // oldy is the larger and hides when y is the larger, so small jitters leave
        // it as it is.
        if ((oldy > y) && (oldy - y > 10)) {
            bottomBar.setVisibility(View.VISIBLE);
        } else if ((oldy < y) && (y - oldy > 10)) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFailView() {
        super.hideFailView();
        titleBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        titleText.setTextColor(Color.argb(0, 0, 0, 0));
        btnBack.setImageResource(R.drawable.tour_detail_hidetitle_back);
        titleLine.setBackgroundColor(Color.argb(0, 216, 216, 216));
        titleLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailView() {
        // The title is made opaque over the failure view, so the dark back button stays visible.
        super.showFailView();
        titleBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
        btnBack.setImageResource(R.drawable.tour_detail_showtitle_back);
        titleText.setTextColor(Color.argb(255, 0, 0, 0));
        titleLine.setBackgroundColor(Color.argb(255, 216, 216, 216));
    }

    @Override
    public void onScrolled(int scrollY) {
        // The title height is read again on every scroll, so a change after the focus-time
        // measurement is picked up.
        titleBarHeight = titleBarLayout.getMeasuredHeight();
        LogUtils.log("travelapp", "scrollY==" + scrollY + "......" + (scrollContentHeight - titleBarHeight));
        // The fixed tab strip appears once the header top has scrolled under the title bar; with
        // 600 and 100 that happens from scrollY 500 on, and below it the strip is INVISIBLE.
        if (scrollY >= scrollContentHeight - titleBarHeight) {
            showTopView();
        } else {
            hideTopView();
        }
    }

    private void hideTopView() {
        topView.setVisibility(View.INVISIBLE);
    }

    private void showTopView() {
        topView.setVisibility(View.VISIBLE);
    }

    /**
     * Both strips report here. Tab 0 reloads without any filter; tab p filters by optionList.get(p
     * - 1) alone and clears the day and place selections, so tab 2 uses optionList.get(1). Both
     * strips are then set to p so they stay on the same tab.
     */
    @Override
    public void onTabSelect(int position) {
        if (position == 0) {
            loadTours(1, null, null, null);
        } else {
            selectedToys = new ArrayList<String>();
            selectedToys.add("" + optionList.get(position - 1).getId());
            if (selectedPlaces != null)
                selectedPlaces.clear();
            if (selectedDays != null)
                selectedDays.clear();
            loadTours(1, selectedToys, selectedDays, selectedPlaces);
        }
        middleTabLayout.setCurrentTab(position);
        topTabLayout.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

}
