/*
 * Shows a category listing screen: a title bar, a tab strip over a pager of list fragments, and a
 * collapsible grid of the same categories. On start it posts a JSON page request built from the
 * filter and sort fields. The result arrives in onToyListLoaded, which rebuilds the tabs and
 * fragments only when the category set changed, picks the tab to show, and fills the grid. After
 * that, tab selection, grid clicks and page changes drive each fragment's own loading. The panel's
 * open state lives in panelExpanded and filterHeight, which click handling, scroll events and grid
 * clicks all read and write; initViews must run before initListeners and the first response,
 * because both dereference the views it finds.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.SlidingTabLayout;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.event.ListScrollEvent;
import com.rennevel.hiniutrip.adapter.HomeViewPagerAdapter;
import com.rennevel.hiniutrip.adapter.ToyTypeAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.DateList;
import com.rennevel.hiniutrip.bean.PlaceToList;
import com.rennevel.hiniutrip.bean.RequestToy;
import com.rennevel.hiniutrip.bean.SubjectList;
import com.rennevel.hiniutrip.bean.ToyChild;
import com.rennevel.hiniutrip.bean.ToyList;
import com.rennevel.hiniutrip.bean.ToyOption;
import com.rennevel.hiniutrip.net.DataLoader;
import com.rennevel.hiniutrip.request.ToyListRequester;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.callback.PagedListCallback;
import com.rennevel.hiniutrip.ui.fragment.HomeItemFragment;
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.rennevel.hiniutrip.widget.NoScrollViewPager;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own tab, page and list-result listener, so the tab strip, the pager and the
 * requester all call back into this instance.
 */
public class HomeSuperWeekAndToyActivity extends BaseActivity implements OnTabSelectListener, ViewPager.OnPageChangeListener, PagedListCallback {

    /**
     * After a category list is applied, holds one HomeItemFragment per tab in the same order as
     * tabTitles and toyChildren; onTabSelect, onPageSelected and reloadData index all three with
     * the same position.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private SlidingTabLayout tabLayout;
    private String[] tabTitles;
    private HomeViewPagerAdapter viewPagerAdapter;
    private LinearLayout titleRightLayout;
    private TextView titleText;
    private ImageView backImage;
    private ImageView phoneImage;

    /**
     * Comes from the launching intent and is used three ways: as the first request's id, to
     * preselect the tab whose id matches, and to find a pending sub-tab among the toy options.
     */
    private String categoryId;
    private RelativeLayout typePanel;
    private NoScrollGridView typeGridView;
    /**
     * True while the category panel is shown or opening; the animation end listener hides the
     * panel only when this is false at the moment the animation finishes.
     */
    private boolean panelExpanded;
    private ValueAnimator heightAnimator;
    /**
     * Set from the measurement taken when the panel opens and reused as the start of every
     * collapse; it stays 0 until the first open, so a collapse before that animates from 0 to 0.
     */
    private int filterHeight;
    private ImageView cancelImage;
    private NoScrollViewPager superWeekViewPager;
    private DataLoader dataLoader;
    private String toyId;
    private RelativeLayout titleBar;
    private ToyTypeAdapter typeAdapter;
    /**
     * The last category list applied; each new response is compared against it to decide whether
     * tabs must be rebuilt.
     */
    private List<ToyChild> toyChildren = new ArrayList<>();
    private LinearLayout toyToggleLayout;
    private Map<String, String> requestParams = new LinkedHashMap<>();
    /**
     * These three lists are copied into every request body; nothing in this class adds to them, so
     * they are sent empty.
     */
    private List<String> filterDays = new ArrayList<String>();
    private List<String> filterPlaceFrom = new ArrayList<String>();
    private List<String> filterPlaceTo = new ArrayList<String>();
    private String sortOrder;
    private ToyListRequester toyRequester;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private int currentPage;
    private LinearLayout headerLayout;

    /**
     * Index of the tab to show after a response, where -1 means not chosen yet. It is never reset,
     * so a later response that does not rebuild the tabs reuses the earlier choice.
     */
    private int selectedIndex = -1;
    private boolean pendingRefresh;

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_superweek;
    }

    @Override
    protected void initIntent() {
        // A missing extra leaves this null, which later takes the toy endpoint and matches no
        // category id.
        categoryId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        requestToyList(1, categoryId);
    }

    /**
     * Records the page and id, then serializes a RequestToy with a fixed page size of 10 plus the
     * filter and sort fields. A new requester is created on every call, taking this activity. The
     * id "0" selects the nearby endpoint; any other value, including "" or null, selects the toy
     * endpoint.
     */
    public void requestToyList(int page, String toyId) {
        currentPage = page;
        this.toyId = toyId;
        RequestToy checkDate = new RequestToy();
        checkDate.setPage(page);
        checkDate.setPage_size(10);
        checkDate.setToy(toyId);
        checkDate.setFilter_day(filterDays);
        checkDate.setFilter_place_from(filterPlaceFrom);
        checkDate.setFilter_place_to(filterPlaceTo);
        checkDate.setSort(sortOrder);
        String requestBody = JSON.toJSONString(checkDate);
        toyRequester = new ToyListRequester(this, this);
        // Putting the literal first means a null id falls through to the toy branch instead of
        // throwing.
        if ("0".equals(toyId)) {
            toyRequester.setUrl("lx/tour-list-nearby-v3");
            toyRequester.setParams(null);
            toyRequester.loadNearbyList(false, requestBody);
        } else {
            toyRequester.setUrl("lx/tour-list-toy-v3");
            toyRequester.setParams(null);
            toyRequester.loadToyList(false, requestBody);
        }

    }

    @Override
    public void initListeners() {
        // Registration here is paired with the unregister in onDestroy; while registered,
        // ListScrollEvent posts reach onEventMainThread.
        EventBus.getDefault().register(this);
        titleRightLayout.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(this);
        cancelImage.setOnClickListener(this);
        toyToggleLayout.setOnClickListener(this);
        superWeekViewPager.addOnPageChangeListener(this);  //页面上有导航tab
    }


    /**
     * Copies datas into toyChildren and returns true when the sizes differ or datas holds an
     * element that toyChildren does not contain by equals. It returns false and keeps the list
     * when the sizes match and every element is found. For example, [A,B] then [B,A] gives false,
     * so a reorder alone does not rebuild the tabs; [A,B] then [A,C] gives true; [A,B] then [A,A]
     * gives false.
     */
    private boolean updateToyChildren(List<ToyChild> datas) {
        if (toyChildren.size() == datas.size()) {
            for (ToyChild child : datas) {
                if (!toyChildren.contains(child)) {
                    toyChildren.clear();
                    toyChildren.addAll(datas);
                    return true;
                }
            }
            return false;
        } else {
            toyChildren.clear();
            toyChildren.addAll(datas);
            return true;
        }
    }


    @Override
    public void initViews() {
        // Runs first so the loading animation is visible while the first request is in flight.
        initLoadingViews();
        backImage = (ImageView) findViewById(R.id.btn_back);
        phoneImage = (ImageView) findViewById(R.id.title_right_iv);
        titleRightLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backImage.setImageResource(R.drawable.white_arrow_back);
        phoneImage.setImageResource(R.drawable.white_phone);
        phoneImage.setVisibility(View.VISIBLE);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        superWeekViewPager = (NoScrollViewPager) findViewById(R.id.super_week_viewpager);
        // This starts as a single tab for the intent's id; the first response with categories
        // replaces it, because an empty toyChildren always differs in size.
        BaseFragment fragment1 = HomeItemFragment.newInstance(categoryId);
        fragments.add(fragment1);
        tabTitles = new String[]{"超级周末"};
        viewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.setFragments(fragments);
        superWeekViewPager.setAdapter(viewPagerAdapter);
        superWeekViewPager.setNoScroll(true);
        tabLayout.setViewPager(superWeekViewPager, tabTitles);
        cancelImage = (ImageView) findViewById(R.id.home_type_all_type_iv_cancel);
        typeGridView = (NoScrollGridView) findViewById(R.id.home_type_all_type_iv_gv);
        typePanel = (RelativeLayout) findViewById(R.id.home_type_all_ll);
        toyToggleLayout = (LinearLayout) findViewById(R.id.home_type_all_toy_ll);
    }

    private void initLoadingViews() {
        loadingImage = (ImageView) findViewById(R.id.loading_view);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_view_ll);
        loadingImage.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Glide loads the walking drawable into the loading image without using the memory cache;
        // the image stays up until hideLoading runs at the end of onToyListLoaded.
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.walk)).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).fitCenter().into(loadingImage);
    }


    protected void reloadData() {
        // Reloads the category list with an empty id, then, if categories are loaded, page 1 of
        // the current tab using that tab's category id.
        requestToyList(1, "");
        if (toyChildren.isEmpty()) {
            return;
        }
        // The same index selects both the fragment and its category, which relies on the two lists
        // being aligned.
        int currentIndex = superWeekViewPager.getCurrentItem();
        HomeItemFragment homeItemFragment = (HomeItemFragment) fragments.get(currentIndex);
        homeItemFragment.loadPage(1, toyChildren.get(currentIndex).getId());
    }

    public void hideLoading() {
        loadingImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the dialer with the stored service number; nothing happens when none is stored.
     */
    private void callServicePhone() {
        // Concatenating with an empty string turns whatever value is stored into text before the
        // emptiness check.
        String telNumber = SpUtils.get("setting", "tel", "") + "";
        if (!TextUtils.isEmpty(telNumber)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNumber));
            startActivity(intent);
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.home_type_all_toy_ll:
                if (panelExpanded) {
                    // Hiding the content at once means only the empty area shrinks; the animation
                    // end listener then switches it to GONE.
                    typePanel.setVisibility(View.INVISIBLE);
                    panelExpanded = false;
                    animatePanelHeight(filterHeight, 0);
                } else {
                    typePanel.setVisibility(View.VISIBLE);
                    panelExpanded = true;
                    // Passing 0 for both specs measures with UNSPECIFIED, so the height is the
                    // panel's natural content height, which becomes the expand target.
                    typePanel.measure(0, 0);
                    filterHeight = typePanel.getMeasuredHeight();
                    animatePanelHeight(0, filterHeight);
                }
                break;
            case R.id.title_right_iv_ll:
                if (panelExpanded) {
                    typePanel.setVisibility(View.INVISIBLE);
                    panelExpanded = false;
                    animatePanelHeight(filterHeight, 0);
                }
                callServicePhone();
                break;
            // The panel stays visible while it shrinks and becomes GONE only when the animation
            // ends.
            case R.id.home_type_all_type_iv_cancel:
                panelExpanded = false;
                animatePanelHeight(filterHeight, 0);
                break;
        }
    }

    /**
     * Animates typePanel's layout height from start to end over 100 ms by writing each animated
     * value into its layout params; each call creates a new animator.
     */
    public void animatePanelHeight(int start, int end) {
        heightAnimator = ValueAnimator.ofInt(new int[]{start, end});
        heightAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // The flag is read when the animation ends, not when it starts, so a panel
                // reopened during a collapse is not hidden.
                if (!panelExpanded) {
                    typePanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
            }
        });
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = ((Integer) animation.getAnimatedValue()).intValue();
                LogUtils.debug("hiniutrip", "height====" + height);
                // The cast requires typePanel's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) typePanel.getLayoutParams();
                params.height = height;
                typePanel.setLayoutParams(params);
            }
        });
        heightAnimator.setDuration(100L);
        heightAnimator.start();
    }

    @Subscribe
    public void onEventMainThread(ListScrollEvent even) {
        if (panelExpanded) {
            typePanel.setVisibility(View.INVISIBLE);
            panelExpanded = false;
            animatePanelHeight(filterHeight, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRetryLoad() {
        reloadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeSuperWeekAndToyActivity");//友盟统计 短页面统计 (使用Activity
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeSuperWeekAndToyActivity");//友盟统计 短页面统计 (使用Activity
        MobclickAgent.onPause(this);
    }

    @Override
    public void onTabSelect(int position) {
        // Expects onToyListLoaded to have filled toyChildren and typeAdapter; position indexes
        // tabTitles and toyChildren in parallel, and only that category is marked selected in the
        // grid.
        titleText.setText(tabTitles[position]);
        List<String> selectedList = new ArrayList<>();
        selectedList.add(toyChildren.get(position).getId());
        typeAdapter.setSelectedIds(selectedList);
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each page change clears that fragment's filters and reloads its first page with an empty
        // id.
        HomeItemFragment fragment = (HomeItemFragment) fragments.get(position);
        fragment.resetFilters();
        fragment.loadPage(1, "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onToyListLoaded(ToyList.Data datas) {
        hideFailView();
        if (datas != null) {
            final List<ToyChild> catOption = datas.getCat_option();
            String catSelected = datas.getCat_selected();
            List<ToyOption> toyOption = datas.getToy_option();
            if (catOption != null && catOption.size() > 0) {
                // When the categories are unchanged, the tabs, fragments and grid stay as they
                // are, and only the posted selection below runs again.
                if (updateToyChildren(catOption)) {
                    // After updateToyChildren copies the list, toyChildren has the same size as
                    // catOption, so this array fits the loop.
                    tabTitles = new String[toyChildren.size()];
                    tabLayout.removeAllViews();
                    fragments.clear();
                    for (int i = 0; i < catOption.size(); i++) {
                        ToyChild child = catOption.get(i);
                        // If several categories carry the intent's id, the last match wins.
                        if (child.getId().equals(categoryId)) {
                            selectedIndex = i;
                        }
                        tabTitles[i] = child.getLabel();
                        if (i == catOption.size() - 1) {
                            tabLayout.addNewTab(child.getLabel(), true);
                        } else {
                            tabLayout.addNewTab(child.getLabel(), false);
                        }
                        HomeItemFragment itemFragment = new HomeItemFragment();
                        itemFragment = HomeItemFragment.newInstance(child.getId());
                        fragments.add(itemFragment);
                    }
                    viewPagerAdapter.setFragments(fragments);
                    // 缓存全部标签页
                    superWeekViewPager.setOffscreenPageLimit(toyChildren.size());
                    // Falls back to the server's cat_selected and then to 0. For example, with
                    // categoryId "5", category ids [1,2,3] and cat_selected "2", the index becomes
                    // 1; with no cat_selected match it becomes 0.
                    if (selectedIndex == -1) {
                        for (int j = 0; j < catOption.size(); j++) {
                            if (catOption.get(j).getId().equals(catSelected)) {
                                selectedIndex = j;
                            }
                        }
                        if (selectedIndex == -1) {
                            selectedIndex = 0;
                        }
                        // Any toy option whose id equals the intent's id asks the fragment at the
                        // chosen index to open that option's position as its sub-tab.
                        for (int j = 0; toyOption != null && j < toyOption.size(); j++) {
                            if (toyOption.get(j).getId().equals(categoryId)) {
                                HomeItemFragment itemFragment = (HomeItemFragment) fragments.get(selectedIndex);
                                itemFragment.setPendingTab(j);
                            }
                        }
                    }
                    // Runs after the selected index is settled, because the grid's initial
                    // selection reads it.
                    setupTypeGrid(toyChildren);
                }
                // Posting delays the selection until the tab strip has processed the new tabs.
                // Index 0 loads the first fragment directly; any other index switches tabs, and
                // the resulting pager change reaches onPageSelected, which loads that fragment.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (selectedIndex == 0) {
                            HomeItemFragment currentFragment = (HomeItemFragment) fragments.get(selectedIndex);
                            currentFragment.loadPage(1, "");
                        } else {
                            tabLayout.setCurrentTab(selectedIndex, false);
                        }
                        String currentLabel = toyChildren.get(selectedIndex).getLabel();
                        titleText.setText(currentLabel);
                    }
                });

                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }
        // Runs even when the response data is null, so the loading view never stays up after a
        // reply.
        hideLoading();

    }

    @Override
    public void onSubjectListLoaded(SubjectList.Data datas) {
        //do nothing
    }

    @Override
    public void onPlaceToListLoaded(PlaceToList.Data datas) {
        //do nothing
    }

    @Override
    public void onDateListLoaded(DateList.Data datas) {
        //do nothing
    }

    /**
     * Builds the grid adapter with the category at selectedIndex marked, so selectedIndex must
     * already be valid for catOption. A grid click restyles the items, sets the title, switches to
     * the matching tab and collapses the panel.
     */
    private void setupTypeGrid(final List<ToyChild> catOption) {
        List<String> selectedList = new ArrayList<String>();
        selectedList.add(catOption.get(selectedIndex).getId());
        typeAdapter = new ToyTypeAdapter(catOption, selectedList);
        typeGridView.setHorizontalSpacing(ResourceUtils.dpToPx(13));
        typeGridView.setAdapter(typeAdapter);
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This walks only the grid's existing child views and treats the child index as
                // the item position, which matches only while the first child is item 0.
                for (int i = 0; i < typeGridView.getChildCount(); i++) {
                    View layout = typeGridView.getChildAt(i);
                    TextView city = (TextView) layout.findViewById(R.id.city);
                    ImageView select = (ImageView) layout.findViewById(R.id.home_type_tab_item_select);
                    if (position == i) {
                        city.setSelected(true);
                        city.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                        select.setVisibility(View.VISIBLE);
                    } else {
                        city.setSelected(false);
                        city.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                        select.setVisibility(View.GONE);
                    }
                }
                String label = catOption.get(position).getLabel();
                titleText.setText(label);
                tabLayout.setCurrentTab(position, false);
                // Like cancel, this collapses without making the panel invisible first, so it
                // becomes GONE when the animation ends.
                panelExpanded = false;
                animatePanelHeight(filterHeight, 0);
            }
        });
    }
}
