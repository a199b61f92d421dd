/*
 * Shows a paged list of tours for one category, with a tab strip for switching categories and a
 * four-button sector menu that opens a three-page filter dialog for destination, days and sort.
 * Every reload goes through loadPage, which serializes the current flag or tab id, page, submitted
 * filters and sort order into a RequestToy JSON body and sends it through a fresh
 * ToyListRequester. Responses arrive in onToyListLoaded, which rebuilds the tabs, the list rows,
 * the filter and sort options and the server's chosen filters, then clears the loading guards.
 * Submitted filter values live in fields shared by the dialog pages and the requests, while the
 * dialog adapters hold choices not yet submitted. initListener dereferences listView and
 * tourAdapter, so createEmptyView must run before it.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.PhotoTabLayout;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.event.ListScrollEvent;
import com.rennevel.hiniutrip.adapter.DayOptionAdapter;
import com.rennevel.hiniutrip.adapter.PlaceChildAdapter;
import com.rennevel.hiniutrip.adapter.PlaceGroupAdapter;
import com.rennevel.hiniutrip.adapter.SortOptionAdapter;
import com.rennevel.hiniutrip.adapter.CollectAdapter;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.DateList;
import com.rennevel.hiniutrip.bean.PlaceToList;
import com.rennevel.hiniutrip.bean.RequestToy;
import com.rennevel.hiniutrip.bean.SubjectList;
import com.rennevel.hiniutrip.bean.ToyChild;
import com.rennevel.hiniutrip.bean.ToyList;
import com.rennevel.hiniutrip.bean.ToyOption;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.request.ToyListRequester;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.callback.PagedListCallback;
import com.rennevel.hiniutrip.callback.ToyListCallback;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;
import com.rennevel.hiniutrip.widget.floatbutton.SectorMenuButton;
import com.rennevel.hiniutrip.widget.floatbutton.SectorMenuItem;
import com.rennevel.hiniutrip.widget.floatbutton.SectorMenuListener;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves as the scroll, row-click, tab, collect, request-result and pull-to-refresh callback for
 * its own views and requesters, so most behaviour enters through the overrides below.
 */
public class HomeItemFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnTabSelectListener, CollectAdapter.CollectListener, ToyListCallback, PagedListCallback, XListView.XListViewListener {
    private PhotoTabLayout tabLayout;
    private XListView listView;
    private SectorMenuButton sectorMenu;
    /**
     * Rebuilt on every sector menu button click; the page views close it on cancel, submit or sort
     * choice.
     */
    private NiftyDialogBuilder filterDialog;

    //////////////////////////////////////////////////////////
    /////////////           filter View      ////////////////
    //////////////////////////////////////////////////////////
    private PlaceChildAdapter placeChildAdapter;

    private ListView sortListView;

    private TextView submitButton;

    /**
     * The submitted filters, serialized into every request and overwritten by the server's
     * filter_selected when a response carries one.
     */
    private List<String> selectedDays = new ArrayList<>();//已选天数
    private List<String> selectedPlaceFrom = new ArrayList<>();//已选出发地
    private List<String> selectedPlaceTo = new ArrayList<>();//已选目的地
    /**
     * Category from the "flag" argument; "0" routes requests to the nearby endpoint, and it
     * doubles as the toy value whenever toyId is empty.
     */
    private String flag;
    /**
     * Owned here but shared with tourAdapter, which wraps this same instance, so rows change by
     * mutating it in place and then calling notifyDataSetChanged.
     */
    private List<CollectItem> tourItems = new ArrayList<>();

    private ToyListRequester toyListRequester;
    private CollectAdapter tourAdapter;

    /**
     * Last page requested; onLoadMore increments it before asking for the next one.
     */
    private int page;

    /**
     * Id of the selected tab; empty means the request falls back to flag.
     */
    private String toyId = "";
    private String sortOrder;
    /**
     * Guard against overlapping pull requests; set in onRefresh or onLoadMore and cleared only at
     * the end of onToyListLoaded.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private CollectRequest collectRequester;

    @Override
    public void initData() {
        collectRequester = new CollectRequest(getContext(), this);
    }

    /**
     * Page size is fixed at 10, so page numbers count in tens of rows. Example: loadPage(1, "")
     * with flag "3" sends toy "3", page 1, page_size 10, plus the current days, places and sort.
     */
    public void loadPage(int page, String id) {
        // Stored so later paging (onLoadMore) and tab logic (setupTabs) see the page of the
        // outstanding request.
        this.page = page;
        this.toyId = id;
        RequestToy requestToy = new RequestToy();
        requestToy.setPage(page);
        requestToy.setPage_size(10);
        // Both null and "" count as empty, so a missing tab id falls back to the fragment's
        // category.
        if (TextUtils.isEmpty(id)) {
            requestToy.setToy(this.flag);
        } else {
            requestToy.setToy(id);
        }
        requestToy.setFilter_day(selectedDays);
        requestToy.setFilter_place_from(selectedPlaceFrom);
        requestToy.setFilter_place_to(selectedPlaceTo);
        requestToy.setSort(this.sortOrder);
        // The filter lists are serialized now, so editing them after this call does not change the
        // request already in flight.
        String json = JSON.toJSONString(requestToy);
        toyListRequester = new ToyListRequester(getContext(), this);
        // Nearby and toy lists differ only in endpoint and loader method; both take the same JSON
        // body.
        if ("0".equals(this.flag)) { // 身边

            toyListRequester.setUrl("lx/tour-list-nearby-v3");
            // Parameters are cleared because the whole query travels as the JSON body.
            toyListRequester.setParams(null);
            toyListRequester.loadNearbyList(false, json);
        } else {
            toyListRequester.setUrl("lx/tour-list-toy-v3");
            toyListRequester.setParams(null);
            toyListRequester.loadToyList(false, json);
        }
    }

    private ListView placeGroupListView;
    private ListView placeChildListView;
    /**
     * Filled by refreshPlaceSelection with the child adapter's current selections.
     */
    private List<String> selectedPlaces;

    @Override
    protected void initListener() {
        // Every target here is built in createEmptyView, which is why this must run after it.
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        tourAdapter.setListener(this);
        tabLayout.setOnTabSelectListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    public View createEmptyView() {
        // Reads the flag again, so the view also gets the category when this runs on an instance
        // whose onCreate did not set it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.flag = arguments.getString("flag");
        }
        View view = View.inflate(RenneVelApplication.getInstance(), R.layout.fragment_home_item, null);
        tabLayout = (PhotoTabLayout) view.findViewById(R.id.item_type_tab);
        sectorMenu = (SectorMenuButton) view.findViewById(R.id.btn_filter);
        // Looks up the hosting HomeFragment by its "HOME" tag; if absent, the tab strip keeps its
        // layout margin.
        HomeFragment homeFragment = (HomeFragment) (getActivity().getSupportFragmentManager().findFragmentByTag("HOME"));
        if (homeFragment != null) {
            // The cast requires the tab strip's parent to be a LinearLayout. Example: a 48 px top
            // bar and a 24 px status bar give a 72 px top margin, placing the tabs below
            // HomeFragment's bar.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            int i = homeFragment.getTopBarHeight();
            ll.topMargin = i + ResourceUtils.getStatusBarHeight();
            tabLayout.setLayoutParams(ll);
        }


        listView = (XListView) view.findViewById(R.id.item_type_listview);
        // Both pull directions stay off until the first response decides, from page and
        // page_count, which ones apply.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        // Adds a 12 dp spacer row of full width (-1 is MATCH_PARENT), only while fewer than two
        // headers exist, so rebuilding the view does not keep stacking spacers.
        if (listView.getHeaderViewsCount() < 2) {
            View header = new View(RenneVelApplication.getInstance());
            header.setLayoutParams(new AbsListView.LayoutParams(-1, ResourceUtils.dpToPx(12)));
            listView.addHeaderView(header);

        }
        // The two false flags configure CollectAdapter for this screen; the adapter reads from
        // tourItems directly.
        tourAdapter = new CollectAdapter(tourItems, getContext(), false, false);
        listView.setAdapter(tourAdapter);
        initFloatMenu();
        return view;
    }

    /**
     * The flag goes into the arguments so it is restored with the fragment; onCreate and
     * createEmptyView read it back.
     */
    public static HomeItemFragment newInstance(String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        HomeItemFragment fragment = new HomeItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.flag = arguments.getString("flag");

        }
    }

    @Override
    public void onTabSelect(int i) {
        EventBus.getDefault().post(new ListScrollEvent());
        pendingTab = -1;
        if (placeChildAdapter != null) {
            placeChildAdapter.reset();
            // Reset together with the child adapter so a later dialog opens on the first
            // destination group.
            placeSelectedIndex = 0;
        }
        if (placeGroupAdapter != null) {
            placeGroupAdapter.reset();
        }
        if (dayAdapter != null) {
            dayAdapter.clearSelected();
        }
        // Tab position i indexes toyOptions directly, which holds because setupTabs builds the
        // tabs from toyOptions in the same order.
        this.toyId = toyOptions.get(i).getId();
        selectedDays.clear();
        // Empty rather than null, so the request carries an empty sort value.
        sortOrder = "";
        selectedPlaceTo.clear();
        selectedPlaceFrom.clear();
        loadPage(1, toyId);
    }

    @Override
    public void onTabReselect(int i) {
        EventBus.getDefault().post(new ListScrollEvent());
    }

    @Override
    public void onSubjectListLoaded(SubjectList.Data data) {

    }

    @Override
    public void onPlaceToListLoaded(PlaceToList.Data data) {

    }

    @Override
    public void onDateListLoaded(DateList.Data data) {

    }

    /**
     * Works in a fixed order: tabs, then paging and rows, then filter and sort options, then the
     * server's chosen filters, and finally clearing the guards. A null data skips everything but
     * the guard reset.
     */
    @Override
    public void onToyListLoaded(ToyList.Data data) {
        if (data != null) {
            List<ToyOption> toy_option = data.getToy_option();
            data.getCat_option();//目前未使用
            // With no tab options the strip is hidden and the list takes the top-bar margin
            // instead, so content still starts below HomeFragment's bar.
            if (toy_option != null && toy_option.size() > 0) {
                setupTabs(toy_option);
                selectTabByToy(data.getToy_selected());
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) listView.getLayoutParams();
                HomeFragment homeFragment = (HomeFragment) (getActivity().getSupportFragmentManager().findFragmentByTag("HOME"));
                if (homeFragment != null) {
                    int i = homeFragment.getTopBarHeight();
                    ll.topMargin = i + ResourceUtils.getStatusBarHeight();
                    listView.setLayoutParams(ll);
                }
            }
            int page_count = data.getPage_count();
            int page = data.getPage();
            List<CollectItem> list = data.getList();
            // Paging rules, e.g. page 3 of 3 appends and turns load-more off; page 1 of 1 with no
            // rows clears the list and also turns refresh off; page 1 of 5 clears, fills and
            // enables both pulls.
            if (page == page_count) {
                listView.setPullLoadEnable(false);
                if (page == 1) {
                    if (list != null && list.size() > 0) {
                        tourItems.clear();
                        tourItems.addAll(list);
                        listView.setPullRefreshEnable(true);
                    } else {
                        // An empty single page leaves nothing to refresh, so pull-to-refresh is
                        // turned off as well.
                        tourItems.clear();
                        listView.setPullRefreshEnable(false);
                    }
                    tourAdapter.notifyDataSetChanged();
                } else {
                    listView.setPullRefreshEnable(true);
                    if (list != null)
                        tourItems.addAll(list);
                    tourAdapter.notifyDataSetChanged();
                }
            } else {
                // More pages remain, so both pulls are enabled; only a first page replaces the
                // existing rows.
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
                if (page == 1) {
                    tourItems.clear();
                }
                if (list != null)
                    tourItems.addAll(list);
                tourAdapter.notifyDataSetChanged();
            }

            //初始化filter
            ToyList.Data.FilterOption filter_option = data.getFilter_option();
            // Options are rebuilt only when the response carries them, otherwise the previous
            // options stay for the dialog.
            if (filter_option != null) {
                // placeTitles position i pairs with placeChildren key i; the TreeMap keeps keys
                // 0..n-1 in order, which refreshPlaceSelection relies on.
                placeTitles.clear();
                placeChildren.clear();
                //目的地
                List<ToyList.Data.FilterOption.PlaceTo> place_to = filter_option.getPlace_to();
                if (place_to != null) {
                    for (int i = 0; i < place_to.size(); i++) {
                        ToyList.Data.FilterOption.PlaceTo placeTo = place_to.get(i);
                        List<ToyChild> child_place_to = placeTo.getChild();
                        String label = placeTo.getLabel();
                        placeTitles.add(label);
                        placeChildren.put(i, child_place_to);
                    }
                }
                //天数选择器
                List<ToyChild> day = filter_option.getDay();
                // Day options are replaced only when the response includes a day list.
                if (day != null) {
                    dayOptions.clear();
                    for (int i = 0; i < day.size(); i++) {
                        ToyChild toyChild = day.get(i);
                        dayOptions.add(toyChild);
                    }
                }

            }

            // 排序
            List<ToyChild> sort_option = data.getSort_option();
            if (sort_option != null) {
                // An empty sort list keeps the previous options rather than leaving the sort page
                // blank.
                if (sort_option.size() > 0) {
                    sortOptions.clear();
                    sortOptions.addAll(sort_option);
                }
            }
            // 排序
            String sort_selected = data.getSort_selected();
            // sortSelected only seeds the highlight on the sort page; the value actually sent is
            // sortOrder.
            if (!TextUtils.isEmpty(sort_selected)) {
                sortSelected = sort_selected;
            }
            //filter checked options
            ToyList.Data.FilterSelected filter_selected = data.getFilter_selected();
            // The server's chosen destinations and days replace the local ones, so the next
            // request sends them back and the menu icons reflect them.
            if (filter_selected != null) {

                List<String> selected_place_to = filter_selected.getPlace_to();
                selectedPlaceTo.clear();
                selectedPlaceTo.addAll(selected_place_to);
                List<String> day = filter_selected.getDay();
                selectedDays.clear();
                selectedDays.addAll(day);
            }
        }
        isLoadingMore = false;
        isRefreshing = false;
    }


    private DayOptionAdapter dayAdapter;
    private ListView dayListView;
    private String sortSelected;

    private boolean isLoaded;


    /**
     * With no pending tab, selects the tab whose id matches; an unknown id selects tab 0 and an
     * empty id changes nothing. A pending tab index set from outside wins over the server's
     * choice.
     */
    private void selectTabByToy(String id) {
        if (pendingTab == -1) {
            if (!TextUtils.isEmpty(id)) {
                int index = 0;
                for (int i = 0; i < toyOptions.size(); i++) {
                    if (toyOptions.get(i).getId().equals(id)) {
                        index = i;
                        break;
                    }
                }
                tabLayout.setCurrentTab(index);
            }
        } else {
            tabLayout.setCurrentTab(pendingTab);
        }
    }

    /**
     * Kept in tab order, so a tab position indexes straight into this list.
     */
    private List<ToyOption> toyOptions = new ArrayList<>();
    private List<String> placeTitles = new ArrayList<>();
    /**
     * Children of destination group i under key i, read by position from the dialog's right-hand
     * list.
     */
    private Map<Integer, List<ToyChild>> placeChildren = new TreeMap<>();
    private List<ToyChild> dayOptions = new ArrayList<>();
    private List<ToyChild> sortOptions = new ArrayList<>();

    /**
     * -1 means no pending tab; set through setPendingTab and cleared by onTabSelect.
     */
    private int pendingTab = -1;

    /**
     * mergeToyOptions already replaces toyOptions when the options differ, so tab titles are
     * rebuilt only then or on a first page with no options. Example: the same four options on a
     * page-2 response leave the tabs untouched.
     */
    private void setupTabs(List<ToyOption> list) {
        boolean isDataChange = mergeToyOptions(list);
        if (isDataChange || page == 1 && toyOptions.size() == 0) {
            if (page == 1) {
                toyOptions.clear();
                toyOptions.addAll(list);
            }
            List<CustomTabEntity> tabs = new ArrayList<>();
            for (int i = 0; i < toyOptions.size(); i++) {
                ToyOption toyOption = toyOptions.get(i);
                String icon = toyOption.getIcon();
                String iconOn = toyOption.getIcon_on();
                String label = toyOption.getLabel();
                // TabEntity takes the label, then the selected icon, then the normal icon.
                tabs.add(new com.flyco.tablayout.widget.TabEntity(label, iconOn, icon));
            }
            tabLayout.setTitles(tabs);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        EventBus.getDefault().post(new ListScrollEvent());
        // The two rows before the first tour are headers, so list position 2 maps to tour 0. The
        // spacer added in createEmptyView is one of those two; changing the header count means changing
        // both offsets here.
        int index = position - 2;
        // Taps on the header rows give a negative index and are ignored.
        if (index >= 0) {
            Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
            // The tour id is passed as the "id" extra for TourDetailActivity.
            intent.putExtra("id", ((CollectItem) (tourAdapter.getItem(position - 2))).getId());
            startActivity(intent);
        }

    }

    @Override
    public void onCollectListLoaded(CollectListBean.Data data) {

    }


    @Override
    public void onSelectionChanged(int position) {

    }

    @Override
    public void onNoneSelected() {

    }

    @Override
    public void onAllSelected(int position) {

    }

    @Override
    public void onCollect(CollectItem data) {
        //收藏
        collectRequester.setUrl("my/collect-add");
        HashMap<String, String> collect_params = new HashMap<>();
        collect_params.put("tour_id", data.getId());
        collect_params.put("entity_type", "1");
        collectRequester.setParams(collect_params);
        collectRequester.addCollect(false);
    }

    @Override
    public void onUncollect(CollectItem data) {
        //取消收藏
        String uri = "my/collect-delete";
        List<List<String>> tags = new ArrayList<>();
        List<String> innerlist = new ArrayList();
        innerlist.add(data.getId());
        innerlist.add("1");
        tags.add(innerlist);
        collectRequester.setUrl(uri);
        collectRequester.setParams(null);
        // The same JSON is written through SpUtils before the request is sent.
        SpUtils.put("setting", "hiniutrip", JSON.toJSONString(tags));
        collectRequester.deleteCollect(false, JSON.toJSONString(tags));

    }

    @Override
    public void onRefresh() {
        if (!this.isRefreshing) {
            this.isRefreshing = true;
            loadPage(1, toyId);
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
    public void onLoadMore() {
        if (!this.isLoadingMore) {
            this.isLoadingMore = true;
            this.page++;
            loadPage(page, toyId);
            ResourceUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.stopLoadMore();
                    listView.stopRefresh();
                }
            }, 1000);
        }
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    /**
     * Returns true and replaces toyOptions when the sizes differ or any incoming option is not
     * contained by equals. Example: [A,B] against [A,C] is a change, while [B,A] against [A,B] is
     * not, so reordering alone keeps the tabs.
     */
    private boolean mergeToyOptions(List<ToyOption> options) {
        if (toyOptions.size() == options.size()) {
            for (ToyOption toyOption :
                    options) {
                if (!toyOptions.contains(toyOption)) {
                    toyOptions.clear();
                    toyOptions.addAll(options);
                    return true;
                }
            }
            return false;
        } else {
            toyOptions.clear();
            toyOptions.addAll(options);
            return true;
        }
    }

    /**
     * Four items whose index equals their list position: 0 is the main filter icon, 1 destination,
     * 2 days, 3 sort. Index k opens dialog page k-1, and resetFloatButtons relies on the same
     * order.
     */
    private void initFloatMenu() {
        List<SectorMenuItem> buttonIcons = new ArrayList<>();
        int[] imgs = {R.drawable.home_filter, R.drawable.filter_place, R.drawable.filter_day, R.drawable.filter_sort};
        for (int i = 0; i < imgs.length; i++) {
            SectorMenuItem buttonItem = SectorMenuItem.create(getContext(), imgs[i], 0.0F);
            buttonItem.setIndex(i);
            buttonItem.setBackgroundColorRes(getContext(), R.color.transparent);
            buttonIcons.add(buttonItem);
        }
        sectorMenu.setButtonDatas(buttonIcons);
        setupMenuListener(sectorMenu);
    }

    private void setupMenuListener(SectorMenuButton sectorMenu) {
        sectorMenu.setButtonEventListener(new SectorMenuListener() {
            @Override
            public void onButtonClicked(int index) {
                List<SectorMenuItem> buttonDatas = sectorMenu.getButtonDatas();
                // The clicked item switches to its highlighted icon and its button state is set
                // off before the dialog opens.
                updateMenuItemIcon(buttonDatas.get(index));
                sectorMenu.setButtonState(index, false);
                // A new dialog per click; its pages build new adapters, replacing the ones from
                // any earlier dialog.
                filterDialog = new NiftyDialogBuilder(getContext(), R.style.dialog_untran);
                // niftydialogeffects 1.0.0 has no custom-view callback and no background setter: the
                // custom view is inflated and set up here, its own title replaces the dialog's empty
                // title and message, and the dialog's panel takes the background.
                final View view = View.inflate(getContext(), R.layout.top_custom_view, null);
                filterDialog.isCancelableOnTouchOutside(true)
                        .withDuration(700)
                        .withEffect(Effectstype.Slidetop)
                        .withTitle(null)
                        .withMessage(null)
                        .setCustomView(view, getContext());
                filterDialog.findViewById(R.id.parentPanel).setBackground(ResourceUtils.getDrawable2(R.drawable.dialog_cricle_back));
                final TextView title = (TextView) view.findViewById(R.id.alertTitle);
                title.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                title.setText("选择目的地");
                final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
                // The ViewPager builds the three pages as needed; each builder reassigns the
                // shared adapter and button fields, but its listeners are bound to the views it
                // creates.
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return 3;
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        View rootView = null;
                        switch (position) {
                            case 0:
                                rootView = createPlaceView();
                                break;
                            case 1:
                                rootView = createDayView();
                                break;
                            case 2:
                                rootView = createSortView();
                                break;
                            default:
                                break;
                        }
                        // getCount limits positions to 0..2, so a view is always created before
                        // being added.
                        container.addView(rootView);
                        return rootView;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }
                });
                // Menu index 1..3 opens page 0..2 with the matching title; index 0 stays on page 0
                // with the destination title already set.
                switch (index) {
                    case 1:
                        viewPager.setCurrentItem(0);
                        title.setText("选择目的地");
                        break;
                    case 2:
                        viewPager.setCurrentItem(1);
                        title.setText("选择天数");
                        break;
                    case 3:
                        viewPager.setCurrentItem(2);
                        title.setText("选择排序方式");
                        break;
                    default:
                        break;
                }


                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Icons are updated before the title so the menu matches the page being
                        // shown.
                        onFilterPageChanged(position);
                        switch (position) {
                            case 0:
                                title.setText("选择目的地");
                                break;
                            case 1:
                                title.setText("选择天数");
                                break;

                            case 2:
                                title.setText("选择排序方式");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Raises the dialog window by 80 dp from where its gravity places it.
                WindowManager.LayoutParams attributes = filterDialog.getWindow().getAttributes();
                attributes.y = -ResourceUtils.dpToPx(80);
                filterDialog.getWindow().setAttributes(attributes);
                filterDialog.show();
                // Dismissal collapses the sector menu, and onCollapse then resets the icons to the
                // submitted filters.
                filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sectorMenu.collapse();
                    }
                });

            }

            @Override
            public void onCollapse() {
                EventBus.getDefault().post(new ListScrollEvent());

                // After collapse the icons show only what was submitted, dropping any unsubmitted
                // dialog choices.
                resetFloatButtons();
            }

            @Override
            public void onExpand() {

            }
        });
    }

    /**
     * Icons here follow the submitted selectedPlaceTo and selectedDays, not the adapters, and sort
     * always shows its plain icon. imgs[i] is picked by list position, which matches getIndex only
     * because initFloatMenu set index to position.
     */
    private void resetFloatButtons() {
        int[] imgs = {R.drawable.home_filter, R.drawable.filter_place, R.drawable.filter_day, R.drawable.filter_sort};
        List<SectorMenuItem> buttonDatas = sectorMenu.getButtonDatas();
        for (int i = 0; i < buttonDatas.size(); i++) {
            SectorMenuItem menuItem = buttonDatas.get(i);
            if (menuItem.getIndex() == 1) {
                if (selectedPlaceTo != null && selectedPlaceTo.size() > 0)
                    menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_place_selected));
                else
                    menuItem.setDrawable(ResourceUtils.getDrawable2(imgs[i]));
            } else if (menuItem.getIndex() == 2) {
                if (selectedDays != null && selectedDays.size() > 0)
                    menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_day_selected));
                else
                    menuItem.setDrawable(ResourceUtils.getDrawable2(imgs[i]));
            } else if (menuItem.getIndex() == 3) {
                menuItem.setDrawable(ResourceUtils.getDrawable2(imgs[i]));
            }
            menuItem.setChecked(false);

        }
    }

    /**
     * The checked item belongs to the page being left and gets a plain icon reflecting the
     * unsubmitted adapter choices; the item for the new page gets its highlighted icon and becomes
     * checked. Example: swiping from days to sort turns item 2 into filter_day or
     * filter_day_selected and item 3 into filter_sort_check.
     */
    private void onFilterPageChanged(int position) {
        List<SectorMenuItem> buttonDatas = sectorMenu.getButtonDatas();
        for (int i = 0; i < buttonDatas.size(); i++) {
            SectorMenuItem menuItem = buttonDatas.get(i);
            if (menuItem.isChecked()) {
                if (menuItem.getIndex() == 1) {
                    if (placeChildAdapter != null) {
                        List<String> selectedPlaces = placeChildAdapter.getSelectedIds();
                        if (selectedPlaces != null && selectedPlaces.size() > 0) {
                            menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_place_selected));
                        } else {
                            menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_place));
                        }
                    }
                } else if (menuItem.getIndex() == 2) {
                    if (dayAdapter != null) {
                        List<String> selectedDays = dayAdapter.getSelectedIds();
                        if (selectedDays != null && selectedDays.size() > 0) {
                            menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_day_selected));
                        } else {
                            menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_day));
                        }
                    }
                } else if (menuItem.getIndex() == 3) {
                    menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_sort));
                }
            } else {
                if (i == position + 1) {
                    updateMenuItemIcon(menuItem);
                }
            }
        }
        sectorMenu.setButtonChecked(position + 1);
    }

    /**
     * Chooses the highlighted icon variant, with the _selected form when the dialog adapter
     * already holds choices. Before that page has been built the adapter is null and the plain
     * highlighted icon is used.
     */
    private void updateMenuItemIcon(SectorMenuItem menuItem) {
        if (menuItem.getIndex() == 1) {
            if (placeChildAdapter != null) {
                List<String> selectedPlaces = placeChildAdapter.getSelectedIds();
                if (selectedPlaces != null && selectedPlaces.size() > 0) {
                    menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_place_check_selected));
                } else {
                    menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_place_check));
                }
            } else {
                menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_place_check));
            }
        } else if (menuItem.getIndex() == 2) {
            if (dayAdapter != null) {
                List<String> selectedDays = dayAdapter.getSelectedIds();
                if (selectedDays != null && selectedDays.size() > 0) {
                    menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_day_check_selected));
                } else {
                    menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_day_check));
                }
            } else {
                menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_day_check));
            }
        } else if (menuItem.getIndex() == 3) {
            menuItem.setDrawable(ResourceUtils.getDrawable2(R.drawable.filter_sort_check));
        }
    }

    /**
     * Sorting has no submit button: a tap stores sortOrder, closes the dialog and reloads page 1
     * at once. The list gets its adapter only when options exist, so an empty option list shows
     * nothing.
     */
    private View createSortView() {
        View sortRootView = View.inflate(RenneVelApplication.getInstance(), R.layout.home_item_filter_sort, null);
        sortListView = (ListView) sortRootView.findViewById(R.id.sort_listview);
        sortAdapter = new SortOptionAdapter(sortOptions, getContext());

        if (sortOptions != null && sortOptions.size() > 0)
            sortListView.setAdapter(sortAdapter);
        if (!TextUtils.isEmpty(sortSelected)) {
            sortAdapter.setSelected(sortSelected);
            sortAdapter.notifyDataSetChanged();
        }
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No headers here, so the row position indexes sortOptions directly.
                String s = sortOptions.get(position).getId();
                sortAdapter.setSelected(s);
                sortAdapter.notifyDataSetChanged();
                filterDialog.dismiss();
                sortOrder = s;
                loadPage(1, toyId);
            }
        });
        return sortRootView;
    }

    private SortOptionAdapter sortAdapter;


    /**
     * A fresh adapter is created each time the page is built, and the submitted days are toggled
     * into it so the dialog opens showing them.
     */
    private View createDayView() {
        View dayRootView = View.inflate(RenneVelApplication.getInstance(), R.layout.home_item_filter_day, null);
        dayListView = (ListView) dayRootView.findViewById(R.id.day_listview);
        dayAdapter = new DayOptionAdapter(dayOptions, getContext());
        if (dayOptions != null && dayOptions.size() > 0)
            dayListView.setAdapter(dayAdapter);
        if (selectedDays != null && selectedDays.size() > 0) {
            for (int i = 0; i < selectedDays.size(); i++) {
                dayAdapter.toggle(selectedDays.get(i));
            }
            dayAdapter.notifyDataSetChanged();
        }
        cancelButton = (TextView) dayRootView.findViewById(R.id.btn_cancel);
        submitButton = (TextView) dayRootView.findViewById(R.id.btn_submit);
        clearAllButton = (TextView) dayRootView.findViewById(R.id.btn_clear_all);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only submit copies the adapter's choices into selectedDays; cancel or dismissal
                // leaves the submitted days unchanged.
                selectedDays.clear();
                selectedDays.addAll(dayAdapter.getSelectedIds());
                loadPage(1, toyId);
                filterDialog.dismiss();
            }
        });
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the dialog choices; nothing is applied until submit.
                dayAdapter.clearSelected();
            }
        });
        dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = dayOptions.get(position).getId();
                // toggle flips the id, so tapping a row twice deselects it.
                dayAdapter.toggle(s);
                dayAdapter.notifyDataSetChanged();
            }
        });
        return dayRootView;
    }

    private PlaceGroupAdapter placeGroupAdapter;

    private TextView cancelButton;
    private TextView clearAllButton;

    /**
     * The destination group shown in the right-hand list, passed to new adapters so a reopened
     * dialog returns to it; onTabSelect resets it to 0.
     */
    private int placeSelectedIndex = 0;

    /**
     * Two panes: destination groups on the left and the children of the selected group on the
     * right. Submit copies the child adapter's ids into selectedPlaceTo and reloads page 1.
     */
    private View createPlaceView() {
        View placeRootView = View.inflate(RenneVelApplication.getInstance(), R.layout.home_item_filter_place, null);
        placeGroupListView = (ListView) placeRootView.findViewById(R.id.listview_left);
        placeChildListView = (ListView) placeRootView.findViewById(R.id.listview_right);
        cancelButton = (TextView) placeRootView.findViewById(R.id.btn_cancel);
        submitButton = (TextView) placeRootView.findViewById(R.id.btn_submit);
        clearAllButton = (TextView) placeRootView.findViewById(R.id.btn_clear_all);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlaceTo.clear();
                selectedPlaceTo.addAll(placeChildAdapter.getSelectedIds());

                loadPage(1, toyId);
                filterDialog.dismiss();
            }
        });

        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeChildAdapter.clearSelected();
                // Clears both the child choices and the group markers, which would otherwise keep
                // pointing at groups with nothing selected.
                placeGroupAdapter.clearMarked();
            }
        });

        // Both adapters read the shared placeTitles and placeChildren and start on
        // placeSelectedIndex.
        placeGroupAdapter = new PlaceGroupAdapter(placeTitles, getContext(), placeSelectedIndex);
        placeChildAdapter = new PlaceChildAdapter(placeChildren, getContext(), placeSelectedIndex);
        if (placeTitles != null && placeTitles.size() > 0) {
            placeGroupListView.setAdapter(placeGroupAdapter);
        }
        if (placeChildren != null && placeChildren.size() > 0) {
            placeChildListView.setAdapter(placeChildAdapter);
        }
        // Restores the submitted destinations into the new adapter and marks the groups that
        // contain them.
        if (selectedPlaceTo != null && selectedPlaceTo.size() > 0) {
            for (int i = 0; i < selectedPlaceTo.size(); i++) {
                placeChildAdapter.toggle(selectedPlaceTo.get(i));
            }
            placeChildAdapter.notifyDataSetChanged();
            refreshPlaceSelection();
        }

        placeGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching groups highlights and scrolls the left row, points the child adapter
                // at the group and reattaches it so the right list redraws from the top.
                placeSelectedIndex = position;
                placeGroupAdapter.setSelectedPosition(position);
                placeGroupAdapter.notifyDataSetChanged();
                placeGroupListView.smoothScrollToPositionFromTop(position, 0);
                placeChildAdapter.setGroup(position);
                placeChildListView.setAdapter(placeChildAdapter);
            }
        });


        placeChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The child id comes from the current group and row position, so
                // placeSelectedIndex must match the group the child adapter shows.
                String s = placeChildren.get(placeSelectedIndex).get(position).getId();
                placeChildAdapter.toggle(s);
                placeChildAdapter.notifyDataSetChanged();
                refreshPlaceSelection();
            }
        });
        return placeRootView;
    }

    /**
     * Marks every group that holds at least one selected id, stopping at the first hit per group.
     * Example: groups 0:{a,b}, 1:{c}, 2:{d,e} with {b,e} selected mark [0,2].
     */
    private void refreshPlaceSelection() {
        List<Integer> selectedIndexs = new ArrayList<>();
        selectedPlaces = placeChildAdapter.getSelectedIds();
        // Walks keys 0..size-1 by get(i), matching how onToyListLoaded fills placeChildren.
        for (int i = 0; i < placeChildren.size(); i++) {
            //遍历，标出含已选项的分组
            for (ToyChild toyChild :
                    placeChildren.get(i)) {
                if (selectedPlaces.contains(toyChild.getId())) {
                    selectedIndexs.add(i);
                    break;
                }
            }
        }
        placeGroupAdapter.setMarkedPositions(selectedIndexs);
        placeGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes effect on the next loadPage call. onCreate and createEmptyView overwrite it from the
     * arguments whenever arguments exist.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        EventBus.getDefault().post(new ListScrollEvent());
    }

    /**
     * The index is applied by the next response instead of the server's toy_selected, until a tab
     * selection clears it.
     */
    public void setPendingTab(int pendingTab) {
        this.pendingTab = pendingTab;
    }

    /**
     * Clears submitted filters, sort and dialog choices without reloading; the next loadPage sends
     * empty filters.
     */
    public void resetFilters() {
        selectedDays.clear();
        selectedPlaceFrom.clear();
        selectedPlaceTo.clear();
        sortOrder = "";
        if (placeChildAdapter != null) {
            // Clears the list returned by getSelectedIds rather than calling an adapter reset.
            placeChildAdapter.getSelectedIds().clear();
        }
        if (placeGroupAdapter != null) {
            placeGroupAdapter.reset();
        }
        if (dayAdapter != null) {
            dayAdapter.clearSelected();
        }
    }
}
