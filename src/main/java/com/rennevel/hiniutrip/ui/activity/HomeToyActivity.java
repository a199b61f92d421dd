/*
 * Shows a paged, filterable tour list for the id passed in the intent's "id" extra, with tabs and
 * a pop-down grid for switching to related ids. User-driven filter changes and tab switches call
 * requestTours, which stores the filter lists in fields, serializes a HomeTypeRequest with
 * fastjson and posts it through TourListHandler. The response arrives in
 * showCollectList(HomeType.Data), which rebuilds the scope, destination, day and departure
 * controls from the returned options and replaces or extends tourItems. The filter lists are
 * shared mutable state: handlers edit them in place and pass the same lists back into
 * requestTours. Collecting, the phone dialog and online chat go through their own presenters,
 * whose callbacks also land on this activity.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.BottomItemAdapter;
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
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for tab, item, scroll, pull-refresh and click events, and the
 * view callback for the tour-list, collect and user-info presenters, so every response is handled
 * by methods of this class.
 */
public class HomeToyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, com.flyco.tablayout.listener.OnTabSelectListener,
		CollectAdapter.CollectListener, CollectView, HomeTypeView,
		UserView, ObservableScrollView.ScrollViewListener,
		XScrollView.PullRefreshListener {
	/**
	 * Sent as the page_size string in every request; onLoadMore assumes the server pages by this
	 * size when it asks for currentPage + 1.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Minimum vertical change in pixels between two scroll callbacks before the bottom bar is
	 * toggled; with oldy 100, y 105 is ignored while y 115 hides the bar.
	 */
	private static final int SCROLL_THRESHOLD = 10;
	private LinearLayout titleRightLayout;
	/**
	 * Selected id: first the intent extra, later replaced by tab or grid selection. It is sent as
	 * main_val and used to find the highlighted tab.
	 */
	private String currentId;
	private ImageView backButton;
	private TextView titleText;
	private ImageView titleRightIcon;
	private RelativeLayout titleBar;
	private ObservableScrollView scrollView;
	private TabLayout tabLayout;
	private LinearLayout dayPlaceLayout;
	private LinearLayout scopeLayout;
	private NoScrollListView tourListView;

	private ImageView allTabIcon;
	private LinearLayout allTabTrigger;
	private LinearLayout loadingLayout;
	private RelativeLayout allTypeLayout;
	private ImageView allTypeCancel;
	private NoScrollGridView cityGrid;

	/**
	 * True while the all-types panel is open; the animation end listener reads it to hide the
	 * panel only after a collapse.
	 */
	private boolean allTypeOpened;
	/**
	 * Natural height measured when the panel opens, reused as the start value when it collapses.
	 */
	private int allTypeHeight;
	private LinearLayout allTabLayout;
	private boolean relatedChanged;
	/**
	 * Insertion-ordered id to label, so tab index, grid position and keySet().toArray() index all
	 * refer to the same entry. The shown code only adds entries, never removes them.
	 */
	private Map<String, String> relatedToyMap = new LinkedHashMap<String, String>();
	/**
	 * Holds the place_to ids in dayMap order, indexed by position in the hot-destination grid.
	 */
	private Object[] dayKeys;
	private boolean dayChanged;
	/**
	 * place_to option id to label, rebuilt from each response; the first label wins for a
	 * duplicate id.
	 */
	private Map<String, String> dayMap = new LinkedHashMap<String, String>();
	private Object[] placeKeys;
	private boolean scopeChanged;
	/**
	 * Scope option id to label, rebuilt from each response; its key order fixes the order of the
	 * scope buttons.
	 */
	private Map<String, String> scopeMap = new LinkedHashMap<String, String>();
	private CollectAdapter tourAdapter;
	/**
	 * Backing list shared with tourAdapter: cleared and refilled for page 1, appended to for later
	 * pages.
	 */
	private List<CollectItem> tourItems = new ArrayList<CollectItem>();

	private TourListHandler tourListRequest;
	private CollectRequest collectRequest;
	/**
	 * Last page requested; page-1 requests reset it, so load-more restarts after any filter
	 * change.
	 */
	private int currentPage;
	private UserInfoPresenter userInfoPresenter;
	private TextView placeFilterText;
	private TextView dayFilterText;

	private List<String> scopeFilter = new ArrayList<String>();
	private List<String> placeFromFilter = new ArrayList<String>();

	// 弹出的对话框
	private BottomDialog dayDialog;
	private BottomDialog placeDialog;
	private BottomItemAdapter dayAdapter;
	private BottomItemAdapter placeAdapter;
	private BottomDialog phoneDialog;
	/**
	 * Latest day options from the server and the rows of the day dialog; replaced only when a
	 * non-empty list arrives.
	 */
	private List<HomeType.Data.Option.Item> dayItems = new ArrayList<HomeType.Data.Option.Item>();
	private List<HomeType.Data.Option.Item> placeItems = new ArrayList<HomeType.Data.Option.Item>();
	/**
	 * Dot markers next to the bottom-bar buttons, visible while the matching filter has entries.
	 */
	private View placePoint;
	private View dayPoint;
	private boolean pendingFlag;
	private HomeTypeTabAdapter placeGridAdapter;
	/**
	 * Set while a load-more request is outstanding so repeated scroll events do not skip pages.
	 */
	private boolean loadingMore;
	private ImageView loadingView;
	/**
	 * Working selections for the two bottom dialogs. The real filter is overwritten from them only
	 * on submit, so cancelling leaves the filter as it was.
	 */
	List<String> tempPlaces=new ArrayList<String>();
	List<String> tempDays=new ArrayList<String>();
	private KeyValueTabAdapter cityAdapter;
	private ValueAnimator heightAnimator;

	/**
	 * Tab switch: the position becomes an id through relatedToyMap order, all other filters are
	 * dropped and page 1 is requested for the new id.
	 */
	@Override
	public void onTabSelect(int position) {
		// Works because refreshTabs builds the tab titles by iterating the same map, so tab
		// positions match keySet order.
		currentId = relatedToyMap.keySet().toArray()[position].toString();
		// Lists are cleared in place rather than replaced, because requestTours stores whatever
		// list objects it receives back into these same fields.
		toyFilter.clear();
		toyFilter.add(currentId);
		dayFilter.clear();
		placeToFilter.clear();
		placeFromFilter.clear();
		scopeFilter.clear();

		// 重新请求数据
		requestTours(1, toyFilter, dayFilter, placeToFilter, scopeFilter,
				placeFromFilter);

		// Keeps the all-types grid highlight in step with the tab; the adapter exists only after
		// the first response has built the tabs.
		if (cityAdapter != null) {
			cityAdapter.setSelectedKey(currentId);
		}

	}

	@Override
	public void onTabReselect(int position) {
	}

	@Override
	protected void initViews() {
		// Must be read before initData, because the first request sends it as main_val and
		// refreshTabs calls equals on it.
		currentId = getIntent().getStringExtra("id");
	}

	@Override
	protected void initData() {
		// 初始化请求类
		tourListRequest = new TourListHandler(this, this);
		collectRequest = new CollectRequest(this, this);
		// Request
		requestTours(1, toyFilter, dayFilter, placeToFilter, scopeFilter,
				placeFromFilter);
	}

	/**
	 * Builds and sends one list request. Page and page size go as strings; for example, page 2
	 * gives page "2" and page_size "10". A null filter list is left unset on the request, and
	 * main_key is fixed to "toy" with currentId as its value.
	 */
	private void requestTours(int page, List<String> toyFilter2,
			List<String> dayFilter2, List<String> placeToFilter2,
			List<String> scopeFilter2, List<String> placeFromFilter2) {
		// Recording the page here is what lets onLoadMore continue from whatever page was last
		// requested.
		currentPage = page;
		// Callers almost always pass these same fields, so this is usually self-assignment; the
		// data dialogs' submit handlers rely on it to keep a freshly created list.
		toyFilter = toyFilter2;
		dayFilter = dayFilter2;
		placeToFilter = placeToFilter2;
		placeFromFilter = placeFromFilter2;
		scopeFilter = scopeFilter2;

		HomeTypeRequest request = new HomeTypeRequest();
		request.setPage(page + "");
		request.setPage_size(PAGE_SIZE + "");
		if (toyFilter2 != null) {
			request.setFilter_toy(toyFilter2);
		}
		if (dayFilter2 != null) {
			request.setFilter_day(dayFilter2);
		}

		if (placeToFilter2 != null) {
			request.setFilter_place_to(placeToFilter2);
		}

		if (scopeFilter2 != null) {
			request.setFilter_scope(scopeFilter2);
		}
		if (placeFromFilter2 != null) {
			request.setFilter_place_from(placeFromFilter2);
		}

		request.setMain_key("toy");
		request.setMain_val(currentId);

		// The whole filter state travels as this JSON body; sendJson clears the form params so the
		// JSON is the only payload.
		String requestJson = JSON.toJSONString(request);
		sendJson(requestJson);
	}

	public void sendJson(String json) {

		// Endpoint path is fixed and relative; the handler resolves it and later calls
		// showCollectList or hideLoading on this activity.
		tourListRequest.setUrl("lx/tour-list-v02");
		tourListRequest.setParams(null);
		tourListRequest.requestTourList(false, json);
	}

	/**
	 * Dereferences views that initEvents looks up, so it needs initEvents to have run first, or
	 * these calls throw NullPointerException. The click ids registered here are the ones
	 * handleClick switches on.
	 */
	@Override
	public void initListeners() {
		titleRightLayout.setOnClickListener(this);
		// Two listeners on the same view: this one drives pull refresh and load more, the one set
		// further down reports raw scroll offsets for hiding the bottom bar.
		scrollView.setIXScrollViewListener(this);
		allTabTrigger.setOnClickListener(this);
		allTabIcon.setOnClickListener(this);
		allTypeCancel.setOnClickListener(this);
		tabLayout.setOnTabSelectListener(this);
		// ListView的ItemClick事件
		tourListView.setOnItemClickListener(this);
		placeFilterText.setOnClickListener(this);
		dayFilterText.setOnClickListener(this);
		scrollView.setScrollViewListener(this);
		bottomBar.setOnClickListener(this);

	}

	/**
	 * Looks up all views and styles the title bar. Views inside the scroll content come from the
	 * separately inflated layout v, not from the activity.
	 */
	@Override
	public void initEvents() {
		// 左上角的圆形进度
		initLoadingView();
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleRightIcon = (ImageView) findViewById(R.id.title_right_iv);
		titleRightLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);

		titleBar.setBackgroundColor(ResourceUtils
				.getColor2(R.color.color_00baad));
		titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));

		backButton.setImageResource(R.drawable.white_arrow_back);
		titleRightIcon.setImageResource(R.drawable.white_phone);
		titleRightIcon.setVisibility(View.VISIBLE);

		scrollView = (ObservableScrollView) findViewById(R.id.home_type_sv);

		getLayoutInflater();
		// Scroll content is inflated detached and handed to the custom scroll view. Its child
		// views must therefore be found through v.
		View v = LayoutInflater.from(RenneVelApplication.getInstance())
				.inflate(R.layout.home_type_sv_item, null, false);
		
		
		 scrollView.setView(v);
		// Pulling stays disabled until the first response; showCollectList enables it based on
		// paging.
		scrollView.setPullLoadEnable(false);
		scrollView.setPullRefreshEnable(false);
		scrollView.fullScroll(View.FOCUS_UP);
		tabLayout = (TabLayout) findViewById(R.id.tablayout);
		// Found through v because these views belong to the inflated scroll content.
		dayPlaceLayout = (LinearLayout)v.findViewById(R.id.home_type_day_place_ll);
		scopeLayout = (LinearLayout) v.findViewById(R.id.home_type_scope_ll);
		tourListView = (NoScrollListView) v.findViewById(R.id.home_type_list);
		// Keeps the embedded list from taking focus.
		tourListView.setFocusable(false);
		allTabIcon = (ImageView) findViewById(R.id.home_type_all_tab);
		allTabTrigger = (LinearLayout) findViewById(R.id.home_type_all_tab_ll);
		allTypeLayout = (RelativeLayout) findViewById(R.id.home_type_all_ll);
		allTypeCancel = (ImageView) findViewById(R.id.home_type_all_type_iv_cancel);
		cityGrid = (NoScrollGridView) findViewById(R.id.home_type_all_type_iv_gv);
		allTabLayout = (LinearLayout) findViewById(R.id.layout_home_all_tab);
		// Adapter wraps tourItems directly, so showCollectList only has to change that list and
		// notify.
		tourAdapter = new CollectAdapter(tourItems, this, false, false);
		// 设置监听接口
		tourAdapter.setListener(this);
		// 添入listView
		tourListView.setAdapter(tourAdapter);

		 // Bottom bar with the day and departure-place buttons and their dot markers, shown and
		 // hidden by updateFilterVisibility and onScrollChanged2.
		 bottomBar = (LinearLayout)
		 findViewById(R.id.home_toy_type_bottom_ll); dayFilterText =
		 (TextView) findViewById(R.id.home_toy_type_bottom_day);
		 placeFilterText = (TextView) findViewById(R.id.home_toy_type_bottom_place);
		 dayPoint = findViewById(R.id.home_toy_type_bottom_day_point);
		 placePoint = findViewById(R.id.home_toy_type_bottom_place_point);
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	/*
	 * 初始化点击加载的动画
	 */
	private void initLoadingView() {
		loadingView = (ImageView)findViewById(R.id.loading_view);
		loadingLayout = (LinearLayout)findViewById(R.id.loading_view_ll);
		// The loading views stay visible until showCollectList calls hideLoadingView.
		loadingView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		// Plays the walk drawable through Glide into the loading view, skipping the memory cache
		// and fitting to center.
		Glide.with(this).load(Integer.valueOf(R.drawable.walk)).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true)
				.fitCenter().into(loadingView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_home_type;
	}

	@Override
	protected void onRetryLoad() {
		tourListRequest = new TourListHandler(this, this);
		collectRequest = new CollectRequest(this, this);
		// Request
		requestTours(1, toyFilter, dayFilter, placeToFilter, scopeFilter,
				placeFromFilter);
	}

	@Override
	public void onAllSelected(int position) {

	}

	@Override
	public void onNoneSelected() {

	}

	@Override
	public void onSelectionChanged(int position) {

	}

	@Override
	public void onCollect(CollectItem item) {
		collectRequest.setUrl("my/collect-add");
		Map<String, String> params = new HashMap<String, String>();
		params.put("tour_id", item.getId());
		params.put("entity_type", "1");
		collectRequest.setParams(params);
		collectRequest.addCollect(false);
	}

	@Override
	public void onUncollect(CollectItem item) {
		List<List<String>> tourList = new ArrayList<List<String>>();
		List<String> tourIds = new ArrayList<String>();
		tourIds.add(item.getId());
		tourIds.add("1");
		tourList.add(tourIds);
		collectRequest.setUrl("my/collect-delete");
		collectRequest.setParams(null);
		LogUtils.log("travelapp", JSON.toJSONString(tourList));
		collectRequest.deleteCollect(false, JSON.toJSONString(tourList));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(RenneVelApplication.getInstance(),
				TourDetailActivity.class);
		intent.putExtra("id",
				((CollectItem) tourAdapter.getItem(position)).getId());
		startActivity(intent);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Waits 3 s, then reloads page 1 with the current filters. Both indicators are stopped as
		// soon as the request is sent, not when the response arrives.
		ResourceUtils.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestTours(1, toyFilter, dayFilter, placeToFilter, scopeFilter,
						placeFromFilter);
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
			}
		}, 3000);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// The loadingMore flag stops a second scroll from bumping currentPage again before the
		// response arrives; showCollectList clears it.
		if (!loadingMore) {
			loadingMore = true;
			// For example, after page 1 has loaded this requests page 2 with unchanged filters.
			currentPage++;
			requestTours(currentPage, toyFilter, dayFilter, placeToFilter,
					scopeFilter, placeFromFilter);
			// Indicators are stopped after 1 s whether or not the response has arrived.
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
	public void showCollectList(HomeType.Data data) {
		hideLoadingView();
		// Both containers are emptied on every response. The destination grid and scope buttons
		// reappear only if the update methods below re-render them.
		scopeLayout.removeAllViews();
		dayPlaceLayout.removeAllViews();
		if (data != null) {
			PageData pageData = data.getPage_data();
			if (pageData != null) {
				String title = pageData.getName();
				titleText.setText(title);
				// Merges related ids into relatedToyMap and refreshes the tabs when the set grew.
				updateRelatedToys(pageData);
			}

			// 获取筛选项的数据
			List<String> filterScopeFrom = data.getFilter_scope();
			Option filterOption = data.getFilter_option();
			if (filterOption != null) {
				// 返回的day filter
				List<Item> dayOption = filterOption.getDay();
				// 返回的placeto filter
				List<Item> placeToOption = filterOption.getPlace_to();
				// 返回的scope filter
				List<Item> scopeOption = filterOption.getScope();
				// 返回的placefrom filter
				List<Item> placeFromOption = filterOption.getPlace_from();
				// Argument order matters: updateDayFilter receives the place_to options for the
				// destination grid, and updateFilterVisibility receives the day and place_from
				// options for the bottom dialogs.
				updateScopeFilter(scopeOption, filterScopeFrom);
				updateDayFilter(placeToOption);
				updateFilterVisibility(dayOption, placeFromOption);
			}

			List<CollectItem> list = data.getList();
			// page_count and page arrive as strings; a missing or non-numeric value makes parseInt
			// throw NumberFormatException.
			int pageCount = Integer.parseInt(data.getPage_count());
			// 当前页
			int requestPage = Integer.parseInt(data.getPage());
			// On the last page load more is turned off; for example, page "3" of page_count "3"
			// disables it, while page "1" of "3" enables it.
			if (pageCount == requestPage) {
				if (requestPage == 1 && (list == null || list.size() == 0)) {
					scrollView.setPullRefreshEnable(false);
				}
				scrollView.setPullLoadEnable(false);

			} else {
				scrollView.setPullLoadEnable(true);
			}
			scrollView.setPullRefreshEnable(true);
			// Page 1 replaces the rows, so a new filter never mixes with old results; later pages
			// append.
			if (requestPage == 1) {
				tourItems.clear();
				if (list != null)
					tourItems.addAll(list);
				tourAdapter.notifyDataSetChanged();
			} else {
				if (list != null)
					tourItems.addAll(list);
				tourAdapter.notifyDataSetChanged();
			}
		}
		// Cleared on every response, including a null one, so the next scroll can request another
		// page.
		loadingMore = false;
		hideLoadingView();
	}

	/**
	 * Shows the bottom bar and each of its buttons only when the server returned options for it. A
	 * button's dot is visible when its filter already has entries. Non-empty options become the
	 * rows of that button's dialog.
	 */
	private void updateFilterVisibility(List<Item> dayOption,
			List<Item> placeFromOption) {
		bottomBar.setVisibility(View.VISIBLE);
		if (dayOption != null && dayOption.size() > 0) {
			dayItems = dayOption;
			if (dayFilter != null && dayFilter.size() > 0)
				dayPoint.setVisibility(View.VISIBLE);
			else
				dayPoint.setVisibility(View.GONE);

			dayFilterText.setVisibility(View.VISIBLE);
		} else {
			dayFilterText.setVisibility(View.GONE);
			dayPoint.setVisibility(View.GONE);
		}

		if (placeFromOption != null && placeFromOption.size() > 0) {
			placeItems = placeFromOption;
			if (placeFromFilter != null && placeFromFilter.size() > 0)
				placePoint.setVisibility(View.VISIBLE);
			else
				placePoint.setVisibility(View.GONE);
			placeFilterText.setVisibility(View.VISIBLE);
		} else {
			placeFilterText.setVisibility(View.GONE);
			placePoint.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the hot-destination grid from the place_to options, or hides the row when there are
	 * none.
	 */
	private void updateDayFilter(
			List<com.rennevel.hiniutrip.bean.HomeType.Data.Option.Item> placeToOption) {
		dayPlaceLayout.setVisibility(View.VISIBLE);
		if (placeToOption == null || placeToOption.size() == 0) {
			dayPlaceLayout.removeAllViews();
			dayPlaceLayout.setVisibility(View.GONE);
			return;
		}

		// Rebuilt from scratch so ids dropped by the server disappear; containsKey keeps the first
		// label of a duplicate id.
		dayMap.clear();
		if (placeToOption != null && placeToOption.size() > 0) {
			for (Item hotPlace : placeToOption) {
				if (!dayMap.containsKey(hotPlace.getId())) {
					dayMap.put(hotPlace.getId(), hotPlace.getLabel());
					dayChanged = true;
				}
			}
			// Snapshot of key order taken before rendering; the grid click handler indexes it by
			// position.
			dayKeys = dayMap.keySet().toArray();
			if (dayChanged)
				showHotPlaces();
		} else {
			if (dayMap.size() > 0)
				showHotPlaces();
		}

	}

	/**
	 * Renders the destination row: a header plus a three-column grid. Its adapter reads dayMap and
	 * the live placeToFilter list, so selection state always reflects the filter.
	 */
	private void showHotPlaces() {
		dayPlaceLayout.removeAllViews();
		View header = View.inflate(RenneVelApplication.getInstance(),
				R.layout.fragment_home_recommand_middle_toptitle, null);

		TextView text = (TextView) header
				.findViewById(R.id.fragment_home_recommand_title_name);
		ImageView img = (ImageView) header
				.findViewById(R.id.fragment_home_recommand_title_more);
		LinearLayout bottom = (LinearLayout) header
				.findViewById(R.id.fragment_home_recommand_title_bottom);

		text.setText("热门目的地");
		NoScrollGridView gridView = new NoScrollGridView(
				RenneVelApplication.getInstance());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins and spacing are given in dp and converted to pixels for the current screen
		// density.
		layoutParams.rightMargin = ResourceUtils.dpToPx(10);
		layoutParams.leftMargin = ResourceUtils.dpToPx(13);
		layoutParams.bottomMargin = ResourceUtils.dpToPx(10);
		text.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
		gridView.setLayoutParams(layoutParams);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(ResourceUtils.dpToPx(3));// 水平间距
		gridView.setVerticalSpacing(ResourceUtils.dpToPx(7));// 垂直间距

		// A new adapter on each render, sharing the live map and filter list instead of copying
		// them.
		placeGridAdapter = new HomeTypeTabAdapter(dayMap, placeToFilter);
		gridView.setAdapter(placeGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends an analytics event tagged with the current title and the tapped
				// destination id.
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", titleText.getText().toString());
				map.put("place", dayKeys[position].toString());
				MobclickAgent.onEvent(HomeToyActivity.this, "ListPlaceToClick", map);
				// Toggles membership, so several destinations can be selected together; tapping a
				// selected one removes it.
				if (placeToFilter.contains(dayKeys[position].toString()))
					placeToFilter.remove(dayKeys[position].toString());
				else
					placeToFilter.add(dayKeys[position].toString());

				if (placeGridAdapter != null)
					placeGridAdapter.notifyDataSetChanged();

				// Any change restarts paging from page 1 with the updated destinations.
				requestTours(1, toyFilter, dayFilter, placeToFilter,
						scopeFilter, placeFromFilter);
			}
		});
		bottom.addView(gridView);
		img.setVisibility(View.GONE);
		dayPlaceLayout.addView(header);
	}

	/**
	 * Shows the scope row only when there is a real choice. With exactly one option, its id is
	 * added to the scope filter and the row stays hidden.
	 */
	private void updateScopeFilter(
			List<com.rennevel.hiniutrip.bean.HomeType.Data.Option.Item> scopeOption,
			List<String> filterScopeFrom) {
		if (scopeOption != null && scopeOption.size() == 1) {
			scopeFilter.add(scopeOption.get(0).getId());
			scopeLayout.removeAllViews();
			scopeLayout.setVisibility(View.GONE);
			return;
		}

		if (scopeOption == null || scopeOption.size() == 0) {
			scopeLayout.removeAllViews();
			scopeLayout.setVisibility(View.GONE);
			return;
		}

		// Rebuilt from each response; scopeKeys takes its order and serves as the index for the
		// buttons and their click handler.
		scopeMap.clear();
		if (scopeOption != null) {
			for (Item scope : scopeOption) {
				if (!scopeMap.containsKey(scope.getId())) {
					scopeMap.put(scope.getId(), scope.getLabel());
					scopeChanged = true;
				}
			}
			scopeKeys = scopeMap.keySet().toArray();
			if (scopeChanged)
				renderScopeButtons(filterScopeFrom);
		} else {
			if (scopeMap.size() > 0)
				renderScopeButtons(filterScopeFrom);
		}

	}

	/**
	 * Renders one equal-width button per scope. A server-reported filter_scope replaces the local
	 * selection first, so the highlighted button matches what the server applied.
	 */
	private void renderScopeButtons(List<String> filterScopeFrom) {

		final List<View> views = new ArrayList<View>();
		if (filterScopeFrom != null) {
			scopeFilter.clear();
			scopeFilter.addAll(filterScopeFrom);
		}

		scopeLayout.removeAllViews();
		scopeLayout.setVisibility(View.VISIBLE);
		// Screen width is split evenly; for example, 1080 px with three scopes gives 360 px per
		// button. Integer division drops any remainder.
		final int width = ResourceUtils.getScreenWidth() / scopeMap.size();
		for (int i = 0; i < scopeMap.size(); i++) {

			getLayoutInflater();
			View v = LayoutInflater.from(RenneVelApplication.getInstance())
					.inflate(R.layout.layout_scope_item, null, false);
			final ImageView imageIcon = (ImageView) v
					.findViewById(R.id.scope_image);
			final View line = (View) v.findViewById(R.id.scope_line);
			// The tag stores the button index so the shared click logic can find its key in
			// scopeKeys.
			v.setTag(i);
			TextView scopeText = (TextView) v.findViewById(R.id.scope_text);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.width = width;
			v.setLayoutParams(layoutParams);
			String scopeKey = scopeKeys[i].toString();
			// An empty key stops the loop, so it and any later scopes get no button.
			if (TextUtils.isEmpty(scopeKey))
				break;

			// Keys "1", "2" and "3" choose the bike, train and plane icons; any other key keeps
			// the layout's default image.
			if ("1".equals(scopeKey))
				imageIcon.setImageResource(R.drawable.scope_bike_selector);
			else if ("2".equals(scopeKey))
				imageIcon.setImageResource(R.drawable.scope_train_selector);
			else if ("3".equals(scopeKey))
				imageIcon.setImageResource(R.drawable.scope_plane_selector);

			if (scopeFilter.size() > 0) {
				if (scopeFilter.contains(scopeKeys[i].toString())) {
					imageIcon.setSelected(true);
					scopeText.setTextColor(ResourceUtils
							.getColor2(R.color.color_00baad));

				} else {
					imageIcon.setSelected(false);
					scopeText.setTextColor(ResourceUtils
							.getColor2(R.color.color_666666));
				}
			} else {
				imageIcon.setSelected(false);
				scopeText.setTextColor(ResourceUtils
						.getColor2(R.color.color_666666));
			}
			scopeText.setText(scopeMap.get(scopeKeys[i].toString()));
			// Divider shown after buttons 0, 2, 4 and hidden after 1, 3, 5.
			if (i % 2 == 1) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
			views.add(v);
			scopeLayout.addView(v);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Single-select: the tapped scope becomes the only entry in scopeFilter, every
					// button in views is restyled, and page 1 is requested.
					final int tag = (Integer) v.getTag();
					for (int j = 0; j < views.size(); j++) {
						View image = views.get(j);
						ImageView iv = (ImageView) image
								.findViewById(R.id.scope_image);
						View line = (View) image.findViewById(R.id.scope_line);
						TextView scopeTv = (TextView) image
								.findViewById(R.id.scope_text);
						if (j == tag) {
							scopeFilter.clear();
							scopeFilter.add(scopeKeys[tag].toString());
							iv.setSelected(true);
							scopeTv.setTextColor(ResourceUtils
									.getColor2(R.color.color_00baad));
						} else {
							iv.setSelected(false);
							scopeTv.setTextColor(ResourceUtils
									.getColor2(R.color.color_666666));
						}
					}
					requestTours(1, toyFilter, dayFilter, placeToFilter,
							scopeFilter, placeFromFilter);
				}
			});

		}

	}

	/**
	 * Adds newly seen related ids to relatedToyMap and rebuilds the tabs only when something was
	 * added, or when the response has no related list but tabs already exist.
	 */
	private void updateRelatedToys(PageData pageData) {
		relatedChanged = false;
		List<RelateSubject> relatedToys = pageData.getRelated_toy();
		if (relatedToys != null) {
			for (RelateSubject relateSubject : relatedToys) {
				if (!relatedToyMap.containsKey(relateSubject.getId())) {
					relatedToyMap.put(relateSubject.getId(),
							relateSubject.getLabel());
					relatedChanged = true;
				}
			}
			if (relatedChanged)
				refreshTabs();
		} else {
			if (relatedToyMap.size() > 0)
				refreshTabs();
		}
	}

	/**
	 * Builds the tab titles in map order and selects the tab whose key equals currentId; with keys
	 * [a, b, c] and currentId b, tab 1 is selected. An id not in the map leaves tab 0 selected.
	 * currentId must be non-null here.
	 */
	public void refreshTabs() {
		ArrayList<String> cityKeys = new ArrayList<String>();
		int city = 0;
		for (String key : relatedToyMap.keySet()) {
			if (this != null) {
				if (currentId.equals(key))
					city = cityKeys.size();
			}
			cityKeys.add(relatedToyMap.get(key));
		}
		tabLayout.setTitles(cityKeys);
		tabLayout.setCurrentTab(city);
		// The all-types grid is rebuilt from the same map, so its positions match the tabs.
		setupCityGrid(relatedToyMap);
	}

	/**
	 * Sets up the all-types grid with a new adapter that highlights currentId. Tapping an entry
	 * restyles the visible cells, moves the tab, collapses the panel, resets every filter to the
	 * chosen id and requests page 1.
	 */
	private void setupCityGrid(final Map<String, String> cityMap) {
		// 设置城市gridView
		cityAdapter = new KeyValueTabAdapter(cityMap, currentId);
		cityGrid.setHorizontalSpacing(ResourceUtils.dpToPx(13));
		cityGrid.setAdapter(cityAdapter);
		cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long arg3) {
				// 设置点击变色
				// 保证点击其他不选中
				for (int i = 0; i < cityGrid.getChildCount(); i++) {
					View view = cityGrid.getChildAt(i);
					TextView textView = (TextView) view
							.findViewById(R.id.city);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.home_type_tab_item_select);
					if (position == i) {
						textView.setSelected(true);
						textView.setTextColor(ResourceUtils
								.getColor2(R.color.color_00baad));
						imageView.setVisibility(View.VISIBLE);
						tabLayout.setCurrentTab(i);
					} else {
						textView.setSelected(false);
						textView.setTextColor(ResourceUtils
								.getColor2(R.color.color_666666));
						imageView.setVisibility(View.GONE);
					}
				}
				tabLayout.setCurrentTab(position);
				allTypeOpened = false;
				animateAllTypeHeight(allTypeHeight, 0);
				// Positions map to ids through the map's insertion order, the same order the tabs
				// use.
				Object[] keys = cityMap.keySet().toArray();
				currentId = keys[position].toString();
				toyFilter.clear();
				toyFilter.add(currentId);
				dayFilter.clear();
				placeToFilter.clear();
				placeFromFilter.clear();
				scopeFilter.clear();
				requestTours(1, toyFilter, dayFilter, placeToFilter,
						scopeFilter, placeFromFilter);
			}
		});
	}

	@Override
	public void showCollectList(
			com.rennevel.hiniutrip.bean.CollectListBean.Data data) {

	}

	@Override
	public void showEmpty() {

	}

	@Override
	public void showError() {

	}

	/**
	 * Declared late but initialized by field initializers at construction, so they exist before
	 * initData's first request.
	 */
	private List<String> toyFilter = new ArrayList<String>();
	private List<String> dayFilter = new ArrayList<String>();
	private List<String> placeToFilter = new ArrayList<String>();
	private Object[] scopeKeys;
	private LinearLayout bottomBar;

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.home_type_all_tab_ll:
		case R.id.home_type_all_tab:
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "玩法");
			MobclickAgent.onEvent(HomeToyActivity.this, "AddClick", map);
			allTypeLayout.setVisibility(View.VISIBLE);
			allTypeOpened = true;
			// measure with 0 specs is an unspecified measure, which gives the panel's natural
			// height as the open target.
			allTabLayout.measure(0, 0);
			allTypeHeight = allTabLayout.getMeasuredHeight();
			animateAllTypeHeight(0, allTypeHeight);
			break;
		case R.id.home_type_all_type_iv_cancel:
			allTypeOpened = false;
			animateAllTypeHeight(allTypeHeight, 0);
			break;
		case R.id.title_right_iv_ll:
			// Dialog content is built when the dialog is created. Its three buttons route back
			// here with the phone_bottom ids handled below, which is why those cases can dismiss
			// phoneDialog.
			phoneDialog = new BottomDialog() {
				@Override
				public View createContentView() {
					View v = View.inflate(RenneVelApplication.getInstance(),
							R.layout.layout_phone_bottom, null);
					TextView cancel = (TextView) v
							.findViewById(R.id.phone_bottom_cancel);
					TextView online = (TextView) v
							.findViewById(R.id.phone_bottom_online);
					TextView tel = (TextView) v
							.findViewById(R.id.phone_bottom_tel);
					// The number is read from the "setting" preferences under "tel", with an empty
					// default.
					tel.setText("电话咨询 "
							+ SpUtils.get("setting", "tel",
									""));
					tel.setOnClickListener(HomeToyActivity.this);
					online.setOnClickListener(HomeToyActivity.this);
					cancel.setOnClickListener(HomeToyActivity.this);
					return v;
				}
			};
			phoneDialog.createDialog(this).show();
			break;
		case R.id.phone_bottom_tel:
			// The dial screen opens only for a non-empty number; the dialog closes either way.
			String tel = SpUtils.get("setting", "tel", "")
					+ "";
			if (!TextUtils.isEmpty(tel)) {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + tel));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			phoneDialog.dismiss();
			break;
		case R.id.phone_bottom_online:
			// Logged-in users are looked up first and the chat opens from showUserInfo. Guests
			// open it right away, identified by device id.
			if (AuthRequest.isLoggedIn()) {
				userInfoPresenter = new UserInfoPresenter(this, this);
				userInfoPresenter.setUrl("my/info");
				userInfoPresenter.setParams(null);
				userInfoPresenter.loadUserInfo(false);
			} else {
				RenneVelApplication.openChat(this, "游客", RenneVelApplication
						.getInstance().getDeviceId2(), getFragmentManager(),
						"", "", null, "");
			}
			phoneDialog.dismiss();
			break;
		case R.id.phone_bottom_cancel:
			phoneDialog.dismiss();
			break;
		case R.id.home_toy_type_bottom_day:
			// Seeds the dialog selection from the applied day filter, or empties it when no filter
			// is set.
			if (dayFilter == null || dayFilter.size() == 0) tempDays.clear();
			else {
				for (String day : dayFilter) {
					if(!tempDays.contains(day))tempDays.add(day);
				}
			}
			
			dayDialog = new BottomDialog() {
				@Override
				public View createContentView() {
					View v = View.inflate(RenneVelApplication.getInstance(),
							R.layout.layout_home_type_bottom, null);
					// 添加布局
					TextView cancelText = (TextView) v
							.findViewById(R.id.home_type_bottom_cancel);
					TextView submitText = (TextView) v
							.findViewById(R.id.home_type_bottom_submit);
					TextView clearText = (TextView) v
							.findViewById(R.id.home_type_bottom_clear);

					ListView bottomListView = (ListView) v
							.findViewById(R.id.home_type_bottom_lv);
					// Rows exist only if a response returned day options; each tap toggles that id
					// in tempDays alone.
					if (dayItems != null && dayItems.size() > 0) {
						dayAdapter = new BottomItemAdapter(dayItems,tempDays);
						bottomListView.setAdapter(dayAdapter);
						bottomListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										if (tempDays
												.contains(dayItems.get(position)
														.getId()))
											tempDays.remove(dayItems
													.get(position).getId());
										else
											tempDays.add(dayItems
													.get(position).getId());

										if (dayAdapter != null)
											dayAdapter.notifyDataSetChanged();
									}
								});
					}

					cancelText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dayDialog.dismiss();
						}
					});

					submitText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Submit copies tempDays into dayFilter, creating the list if it is
							// null, updates the dot and requests page 1.
							if (tempDays == null
									|| tempDays.size() == 0) {
								if (dayFilter != null)
									dayFilter.clear();
								dayPoint.setVisibility(View.INVISIBLE);

							} else {
								if (dayFilter != null) {
									dayFilter.clear();
									dayFilter.addAll(tempDays);
								}else{
									dayFilter=new ArrayList<String>();
									dayFilter.addAll(tempDays);
								}
								dayPoint.setVisibility(View.VISIBLE);
							}

							requestTours(1, toyFilter, dayFilter,
									placeToFilter, scopeFilter, placeFromFilter);
							dayDialog.dismiss();
						}
					});

					clearText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clear only empties the working selection; nothing is sent until
							// submit.
							tempDays.clear();
							if (dayAdapter != null)
								dayAdapter.notifyDataSetChanged();
						}
					});

					return v;
				}
			};
			dayDialog.createDialog(this).show();
			break;
		case R.id.home_toy_type_bottom_place:
			// Logs an analytics event, then seeds tempPlaces from the applied departure filter the
			// same way as the day dialog.
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("type", "玩法列表");
			MobclickAgent.onEvent(HomeToyActivity.this, "ListPlaceFromClick", map1);
			if (placeFromFilter == null || placeFromFilter.size() == 0) tempPlaces.clear();
			else {
				for (String place : placeFromFilter) {
					if(!tempPlaces.contains(place))tempPlaces.add(place);
				}
			}
			
			placeDialog = new BottomDialog() {
				@Override
				public View createContentView() {
					View v = View.inflate(RenneVelApplication.getInstance(),
							R.layout.layout_home_type_bottom, null);
					// 添加布局
					TextView cancelText = (TextView) v
							.findViewById(R.id.home_type_bottom_cancel);
					TextView submitText = (TextView) v
							.findViewById(R.id.home_type_bottom_submit);
					TextView clearText = (TextView) v
							.findViewById(R.id.home_type_bottom_clear);
					ListView bottomListView = (ListView) v
							.findViewById(R.id.home_type_bottom_lv);
					// 添加到对话框中
					if (placeItems != null && placeItems.size() > 0) {
						placeAdapter = new BottomItemAdapter(placeItems,tempPlaces);
						bottomListView.setAdapter(placeAdapter);
						bottomListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										if (tempPlaces.contains(placeItems
												.get(position).getId()))
											tempPlaces.remove(placeItems.get(
													position).getId());
										else
											tempPlaces.add(placeItems.get(
													position).getId());
										if (placeAdapter != null)
											placeAdapter.notifyDataSetChanged();
									}
								});
					}

					cancelText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							placeDialog.dismiss();
						}
					});

					submitText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Submit copies tempPlaces into placeFromFilter, sets the dot and
							// requests page 1, just like the day dialog.
							if (tempPlaces == null
									|| tempPlaces.size() == 0) {
								if (placeFromFilter != null)
									placeFromFilter.clear();
								placePoint.setVisibility(View.INVISIBLE);

							} else {
								if (placeFromFilter != null) {
									placeFromFilter.clear();
									placeFromFilter.addAll(tempPlaces);
								}
								else{
									placeFromFilter = new ArrayList<String>();
									placeFromFilter.addAll(tempPlaces);
								}
								placePoint.setVisibility(View.VISIBLE);
							}

							requestTours(1, toyFilter, dayFilter,
									placeToFilter, scopeFilter, placeFromFilter);
							placeDialog.dismiss();
						}
					});

					clearText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							tempPlaces.clear();
							if (placeAdapter != null)
								placeAdapter.notifyDataSetChanged();
						}
					});

					return v;
				}
			};
			placeDialog.createDialog(this).show();
			break;
		default:
			break;
		}
	}

	// 动态View height
	public void animateAllTypeHeight(int heightFrom, int heightTo) {
		heightAnimator = ValueAnimator.ofInt(new int[] { heightFrom, heightTo });
		heightAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

			@Override
			public void onAnimationRepeat(com.nineoldandroids.animation.Animator arg0) {
			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator arg0) {
				if (allTypeOpened == false)
					allTypeLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator arg0) {
			}

			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator arg0) {
			}
		});

		heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer height = (Integer) animation.getAnimatedValue();
				LogUtils.log("travelapp", "height====" + height);
				// The cast assumes allTabLayout sits inside a RelativeLayout; each frame writes
				// the animated height back.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) allTabLayout
						.getLayoutParams();
				layoutParams.height = height;
				allTabLayout.setLayoutParams(layoutParams);
			}
		});

		heightAnimator.setDuration(200);
		heightAnimator.start();
	}

	@Override
	public void showUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			UserInfo.Data data = userInfo.getData();
			if (data != null) {
				String nickname = data.getNickname();
				String id = data.getId();
				String cellphone = data.getCellphone();
				String show_name = data.getShow_name();
				String avatar = data.getAvatar();
				String	clientInfo = id + nickname + show_name + cellphone;
				String deviceId2 = RenneVelApplication.getInstance()
						.getDeviceId2();
				FragmentManager currentFragment = getFragmentManager();
				String onlineType = "";
				String onlineProductType = "";

				RenneVelApplication.openChat(this, clientInfo, deviceId2,
						currentFragment, onlineType, onlineProductType, null,
						avatar);
			}
		}
	}

	@Override
	public void onScrollChanged2(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Scrolling up by more than the threshold shows the bottom bar; scrolling down by more
		// than the threshold hides it.
		if (oldy > y && (oldy - y) > SCROLL_THRESHOLD) {
			bottomBar.setVisibility(View.VISIBLE);
		} else if (oldy < y && (y - oldy) > SCROLL_THRESHOLD) {
			bottomBar.setVisibility(View.GONE);
		}
	}

	private void hideLoadingView() {
		loadingView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void hideLoading() {
		showFailView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so each visible period is reported as one
		// page view.
		MobclickAgent.onPageStart("HomeToyActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeToyActivity");
		MobclickAgent.onPause(this);
	}
}
