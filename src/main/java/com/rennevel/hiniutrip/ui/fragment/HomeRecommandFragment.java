/*
 * Builds the home recommendation screen from a HomeIndexInfo payload: an auto-advancing banner
 * with page dots, a horizontal strip of play entries, titled blocks for subjects, calendar and
 * places, and a tabbed list of hot tours. createEmptyView inflates the layout and looks up every
 * view, and the other methods need those references. initViews shows the JSON cached in SpUtils at
 * once, and onRefresh calls loadIndexData for fresh data. Both cached and fresh data go through
 * showHomeIndex, which clears and rebuilds each section. One AutoScrollTask runnable on the shared
 * ResourceUtils handler drives the banner; touch, onResume and onPause stop and restart it.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.CollectItemAdapter;
import com.rennevel.hiniutrip.adapter.HomeFragmentBannerAdapter;
import com.rennevel.hiniutrip.adapter.HotTabAdapter;
import com.rennevel.hiniutrip.adapter.PlaceAdapter;
import com.rennevel.hiniutrip.adapter.SubjectAdapter2;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.bean.CityList;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.GetCity;
import com.rennevel.hiniutrip.bean.HomeAllPlace;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.bean.Place;
import com.rennevel.hiniutrip.callback.CityView;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.holder.Ct1Holder;
import com.rennevel.hiniutrip.presenter.CityHandler;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.ui.activity.HomeAllPlaceActivity;
import com.rennevel.hiniutrip.ui.activity.HomeAllSubjectActivity;
import com.rennevel.hiniutrip.ui.activity.HomeCalendarActivity;
import com.rennevel.hiniutrip.ui.activity.HomePlaceItemActivity;
import com.rennevel.hiniutrip.ui.activity.HomeSuperWeekActivity;
import com.rennevel.hiniutrip.ui.activity.HomeToyActivity;
import com.rennevel.hiniutrip.ui.activity.HomeTypeSubjectActivity;
import com.rennevel.hiniutrip.ui.activity.MessageWebViewActivity;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.rennevel.hiniutrip.widget.ObservableSpecialScrollView;
import com.rennevel.hiniutrip.widget.ShapedImageView;
import com.rennevel.hiniutrip.widget.ViewPagerExtend;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XSpecialScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 首页，推荐
 */
public class HomeRecommandFragment extends BaseFragment implements ViewPager.OnPageChangeListener, CollectView, CityView, XSpecialScrollView.PullRefreshListener {
    /**
     * Root of the inflated fragment layout; createEmptyView sets it and returns it, and the scroll
     * content inside it is a separate inflated view.
     */
    View rootView;
    private ViewPagerExtend bannerPager;
    private LinearLayout bannerPointLayout;
    private LinearLayout toyLayout;
    private HorizontalScrollView toyScrollView;
    private LinearLayout middleLayout;
    private LinearLayout hotTitleLayout;
    private RelativeLayout hotTabLayout;
    private LinearLayout hotTabContainer;
    private View hotTabIndicator;
    private NoScrollGridView hotTabGrid;
    private NoScrollListView hotListView;

    private LinearLayout bannerLayout;
    /**
     * The slide list that onPageSelected maps page numbers onto; addBannerPoints sets it so its
     * size matches pointViews.
     */
    private List<HomeIndexInfo.Data.Slide> bannerSlides;
    private AutoScrollTask autoScrollTask;
    private AutoScrollController autoScrollController;
    /**
     * One dot view per slide, in slide order, so dot j belongs to slide j when onPageSelected
     * highlights the current one.
     */
    private List<View> pointViews = new ArrayList<View>();
    private CityHandler indexRequest;
    private CollectRequest collectRequest;
    /**
     * Maps each hot tab's index, also stored as the TextView's tag, to its TextView so a click can
     * deselect every other tab; showHotTabs clears and refills it on each rebuild.
     */
    private Map<Integer,TextView> hotTabViews = new HashMap<Integer, TextView>();
    boolean hotTabInitialized = true;
    /**
     * The slide list the banner tap handler reads; showHomeIndex sets it together with the banner
     * adapter, so taps and pages use the same list.
     */
    private List<HomeIndexInfo.Data.Slide> slideList;
    /**
     * The pull-to-refresh container; pulling to refresh stays disabled until showHomeIndex has
     * filled the page once.
     */
    private ObservableSpecialScrollView scrollView;

    @Override
    public void initViews() {
        // Both branches below show the cached home JSON first; only the online branch also
        // triggers location through the host fragment.
        System.out.println("init event start");
        collectRequest = new CollectRequest(getContext(), this);
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {

            // Cached index JSON stored under the "setting" file and "home" key; an empty string
            // means nothing is cached and the page stays blank until a refresh.
            String cacheJson = (String) SpUtils.get("setting", "home", "");
            if (!TextUtils.isEmpty(cacheJson)) {
                HomeIndexInfo homeIndexInfo = JSON.parseObject(cacheJson, HomeIndexInfo.class);
                showHomeIndex(homeIndexInfo.getData());
            }

            if (getActivity() != null) {

                // Looks up the sibling fragment by its "HOME" tag and casts it to HomeFragment, so
                // a fragment under that tag must be a HomeFragment.
                HomeFragment fragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("HOME");
                if (fragment != null) {
                    fragment.locateIfOnline();
                }
            }
        } else {
            String cacheJson = (String) SpUtils.get("setting", "home", "");
            if (!TextUtils.isEmpty(cacheJson)) {
                HomeIndexInfo homeIndexInfo = JSON.parseObject(cacheJson, HomeIndexInfo.class);
                showHomeIndex(homeIndexInfo.getData());
            }
        }
    }

    @Override
    protected void initData() {
        // Reuses the task that showHomeIndex may have created from cached data, so only one
        // runnable instance is ever posted or removed.
        if(autoScrollTask == null){
            autoScrollTask = new AutoScrollTask();
        }
        // Uses bannerPager and scrollView, so createEmptyView must have run before this method.
        bannerPager.setOnPageChangeListener(this);
        bannerPager.setOnSingleTouchListener(new ViewPagerExtend.OnSingleTouchListener() {
            @Override
            public void onSingleTap(int realItem) {
                MobclickAgent.onEvent(getContext(),"HomePageClick");
                // Banner pages are numbered far beyond the slide count, so the page is reduced
                // modulo the list size; e.g. with 4 slides page 4002 gives slide 2.
                int index = realItem % slideList.size();



                HomeIndexInfo.Data.Slide slide = slideList.get(index);
                String type = slide.getType();
                // Each slide type opens a different screen with the slide's param as the "id"
                // extra; "url" passes it as "url" instead, and "word" or unknown types do nothing.
                if("toy" .equals(type)){
                    Intent toyIntent = new Intent(RenneVelApplication.getInstance(), HomeToyActivity.class);
                    toyIntent.putExtra("id",slide.getParam());
                    startActivity(toyIntent);
                }else if ("tour" .equals(type)){
                    Intent toyIntent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
                    toyIntent.putExtra("id",slide.getParam());
                    startActivity(toyIntent);

                }else if ("place_to".equals(type)){
                    Intent toyIntent = new Intent(RenneVelApplication.getInstance(), HomePlaceItemActivity.class);
                    toyIntent.putExtra("id",slide.getParam());
                    startActivity(toyIntent);
                }else if ("subject".equals(type)){
                    Intent toyIntent = new Intent(RenneVelApplication.getInstance(), HomeTypeSubjectActivity.class);
                    toyIntent.putExtra("id",slide.getParam());
                    startActivity(toyIntent);
                }else if ("word".equals(type)){
                    // text-only slides have no click action
                }else if("url".equals(type)){
                    Intent toyIntent = new Intent(RenneVelApplication.getInstance(), MessageWebViewActivity.class);
                    toyIntent.putExtra("url",slide.getParam());
                    startActivity(toyIntent);
                }

            }
        });
        scrollView.setIXScrollViewListener(this);
    }

    @Override
    public void onRefresh() {
        // The handler is scheduled right after the request is sent, so both indicators stop after
        // 1000 ms whether or not the response has arrived.
        loadIndexData();
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void hideLoading() {

    }

    public void setAutoScrollController(AutoScrollController autoScrollController) {
        this.autoScrollController = autoScrollController;
    }

    /**
     * 请求数据
     */
    public void loadIndexData() {
        System.out.println("request net data");
        // A new CityHandler is built for each request with this fragment as the CityView it
        // reports to; the null params mean the index call sends no extra parameters.
        indexRequest = new CityHandler(getContext(),this);
        indexRequest.setUrl("lx/index-conf-info-v02");
        indexRequest.setParams(null);
        indexRequest.requestIndex(false);
    }

    @Override
    public View createEmptyView() {
        // Inflates the outer layout, then a separate content view that is handed to the scroll
        // view; all later lookups search that content view, not rootView.
        rootView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_home_recommand_special, null, false);
        scrollView = (ObservableSpecialScrollView) rootView.findViewById(R.id.home_fragment_sv);
        View view = View.inflate(getContext(), R.layout.fragment_home_recommand_scrollview_content, null);
        scrollView.setView(view);
        // Both pull gestures start disabled; showHomeIndex turns refresh on only after data has
        // been drawn, and load-more is never enabled here.
        scrollView.setPullLoadEnable(false);
        scrollView.setPullRefreshEnable(false);
        bannerPager = (ViewPagerExtend) view.findViewById(R.id.fragment_home_recommand_viewpager);
        bannerLayout = (LinearLayout) view.findViewById(R.id.fragment_home_banner_ll);
        bannerPointLayout = (LinearLayout) view.findViewById(R.id.fragment_home_banner_point_ll);
        toyLayout = (LinearLayout) view.findViewById(R.id.fragment_home_recommand_hsv_ll);
        toyScrollView = (HorizontalScrollView) view.findViewById(R.id.fragment_home_recommand_hsv);
        middleLayout = (LinearLayout) view.findViewById(R.id.fragment_home_recommand_middle_ll);
        hotTitleLayout = (LinearLayout) view.findViewById(R.id.fragment_home_recommand_hot_title_ll);
        hotTabLayout = (RelativeLayout) view.findViewById(R.id.fragment_home_recommand_hot_tab);
        hotTabIndicator = view.findViewById(R.id.fragment_home_recommand_hot_tab_indicator);
        hotTabContainer = (LinearLayout) view.findViewById(R.id.fragment_home_recommand_hot_tab_ll);
        hotTabGrid = (NoScrollGridView) view.findViewById(R.id.fragment_home_recommand_hot_tab_child_gv);
        hotListView = (NoScrollListView) view.findViewById(R.id.fragment_home_recommand_hot_listview);
        return rootView;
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
    public void showHomeIndex(HomeIndexInfo.Data data) {
        // A null payload, e.g. a cache entry whose data field is missing, leaves the current page
        // untouched.
        if (data == null)
            return;
        List<HomeIndexInfo.Data.Slide> slide = data.getSlide();
        if (slide != null && slide.size() > 0) {
            // Dots are rebuilt before the adapter is set, so pointViews already matches the new
            // slides when the pager reports its first selected page.
            addBannerPoints(slide);

            this.slideList = slide;
            // Guards against being called before createEmptyView; rebuilding the views here
            // replaces every view field, not just the pager.
            if (bannerPager == null) {
                createEmptyView();
            }
            HomeFragmentBannerAdapter adapter = new HomeFragmentBannerAdapter(getContext(), slide);
            bannerPager.setAdapter(adapter);
            // Starts on a multiple of the slide count so the modulo in onPageSelected and the tap
            // handler lands on slide 0; e.g. 5 slides start at page 5000, and 5000 % 5 = 0 matches
            // the first dot addBannerPoints marked as selected.
            bannerPager.setCurrentItem(slide.size()*1000);
            // Stopping before starting removes any pending post of the same runnable, so repeated
            // loads do not run two 3-second chains that would advance the banner twice per cycle.
            if (autoScrollTask != null)
                autoScrollTask.stop();
            if (autoScrollTask == null)
                autoScrollTask = new AutoScrollTask();
            autoScrollTask.start();

            // Pauses auto-advance while a finger is down or dragging and restarts it on release or
            // cancel; returning false lets the pager still handle the touch itself.
            bannerPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            HomeRecommandFragment.this.autoScrollTask.start();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            HomeRecommandFragment.this.autoScrollTask.stop();
                            break;
                        case MotionEvent.ACTION_DOWN:
                            HomeRecommandFragment.this.autoScrollTask.stop();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        HomeIndexInfo.Data.Ct1 ct1 = data.getCt1();
        // Posts the ct1 block on the default EventBus, even when it is null, so subscribers
        // elsewhere receive each new payload.
        EventBus.getDefault().post(new Ct1Holder(ct1));

        //玩法入口
        List<HomeIndexInfo.Data.Toy> toy = data.getToy();
        showToyEntries(toy);

        //主题列表
        List<HomeIndexInfo.Data.Subject> subject = data.getSubject();
        // Subjects, calendar and places are all appended to middleLayout, so clearing it once here
        // and adding them in this order fixes their order on screen.
        middleLayout.removeAllViews();
        showSubjects(subject);


        List<HomeIndexInfo.Data.Calendar> calendar = data.getCalendar();
        showCalendar(calendar);

        List<Place> place = data.getPlace();
        showPlaces(place);

        List<HomeIndexInfo.Data.Hot> hot = data.getHot();
        showHotTabs(hot);

        // Must run after showHotTabs so the container already holds this payload's tabs when it is
        // measured.
        adjustIndicatorWidth(data.getHot());

        // Enabling refresh here means a pull can only start once a payload, cached or fresh, has
        // been shown.
        scrollView.setPullRefreshEnable(true);

    }

    private void addBannerPoints(List<HomeIndexInfo.Data.Slide> slides) {
        // Without the dot container nothing is rebuilt, and bannerSlides and pointViews keep their
        // earlier contents.
        if (bannerPointLayout != null) {
            bannerSlides = slides;
            bannerPointLayout.removeAllViews();
            pointViews.clear();
            for (int i = 0; i < slides.size(); i++) {

                View view = new View(RenneVelApplication.getInstance());
                if (i == 0) {
                    view.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.point_select));
                } else {
                    view.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.point_default));
                }
                // Each dot is a 14dp square with 4dp right and bottom margins; the first dot
                // starts selected to match the banner's starting page.
                int width = ResourceUtils.dpToPx(14);
                int margin = ResourceUtils.dpToPx(4);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(0, 0, margin, margin);
                bannerPointLayout.addView(view, params);
                pointViews.add(view);

            }


        }

    }

    @Override
    public void showCityInfo(GetCity city) {

    }

    @Override
    public void showAllSubjects(AllSubject subject) {

    }

    @Override
    public void showCitySearch(List<CitySearch.Data> dataList) {

    }

    @Override
    public void showCityEmpty() {
    }

    @Override
    public void showCollectList(CityList.Data data) {

    }

    @Override
    public void showCityDetail(GetCity city) {

    }

    @Override
    public void showHomePlaces(List<HomeAllPlace.Data> data) {

    }

    private void showToyEntries(List<HomeIndexInfo.Data.Toy> toy) {
        // The strip is cleared first so a refresh replaces entries instead of appending; an empty
        // or null list hides the whole scroll view.
        toyLayout.removeAllViews();
        if (toy != null && toy.size() > 0) {
            for (int i = 0; i < toy.size(); i++) {
                final HomeIndexInfo.Data.Toy ty = toy.get(i);

                View view = View.inflate(RenneVelApplication.getInstance(), R.layout.fragment_home_recommand_hsv_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.fragment_home_recommand_hsv_item_image);


                TextView textview = (TextView) view.findViewById(R.id.fragment_home_recommand_hsv_item_text);
                ResourceUtils.setNormalTypeface(textview);
                textview.setText(ty.getName());

                // Glide is only asked to load while the host activity is alive, so an entry built
                // during teardown keeps no image.
                if (getActivity() != null&&!getActivity().isFinishing()) {
                    Glide.with(HomeRecommandFragment.this).load(ty.getIcon()).placeholder(R.drawable.ic_place)
                            .into(imageView);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The icon box is 71dp high and its width follows the icon's width field scaled
                // against a height of 213, times 1.4, in integer math before the multiply; e.g.
                // with 71dp = 213px and icon_width "150", 213*150/213 = 150, then 150*1.4 = 210px.
                // icon_width must be a decimal integer string.
                lp.height = ResourceUtils.dpToPx(71);
                lp.width = (int) (lp.height * Integer.parseInt(ty.getIcon_width()) / 213 * 1.4);
                imageView.setLayoutParams(lp);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String,String> event = new HashMap<>();
                        event.put("type",ty.getName());
                        MobclickAgent.onEvent(getContext(),"HomeToyClick");
                        // An entry whose id is "0" opens HomeSuperWeekActivity and every other id
                        // opens HomeToyActivity; either way the id goes along as the "id" extra.
                        if (ty.getId().equals("0")) {
                            Intent toyIntent = new Intent(RenneVelApplication.getInstance(), HomeSuperWeekActivity.class);
                            toyIntent.putExtra("id", ty.getId());
                            startActivity(toyIntent);
                        } else {
                            Intent toyIntent = new Intent(RenneVelApplication.getInstance(), HomeToyActivity.class);
                            toyIntent.putExtra("id", ty.getId());
                            startActivity(toyIntent);
                        }

                    }
                });
                toyLayout.addView(view);
            }
            toyScrollView.setVisibility(View.VISIBLE);
        }else{
            toyScrollView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageSelected(int i) {

        // Reduces the large pager page number to a slide index, e.g. page 5003 with 5 slides gives
        // 3, then marks only that dot as selected.
        int realItem = i % bannerSlides.size();
        for (int j = 0; j < pointViews.size(); j++) {
            if (realItem == j)
                pointViews.get(j).setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.point_select));
            else
                pointViews.get(j).setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.point_default));
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    private void showCalendar(final List<HomeIndexInfo.Data.Calendar> calendar) {
        if (calendar != null && calendar.size() > 0) {
            // Builds one titled block: the shared top-title layout supplies the heading, the
            // "more" icon and a bottom container that receives a horizontally scrolling row of
            // calendar cards.
            View view = View.inflate(RenneVelApplication.getInstance(), R.layout.fragment_home_recommand_middle_toptitle, null);
            TextView textView = (TextView) view.findViewById(R.id.fragment_home_recommand_title_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.fragment_home_recommand_title_more);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.fragment_home_recommand_title_bottom);
            textView.setText("旅行日历");

            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(RenneVelApplication.getInstance());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = ResourceUtils.dpToPx(13);
            lp.bottomMargin = ResourceUtils.dpToPx(40);
            horizontalScrollView.setLayoutParams(lp);
            LinearLayout layout = new LinearLayout(RenneVelApplication.getInstance());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER_HORIZONTAL;
            layout.setLayoutParams(lp2);
            horizontalScrollView.addView(layout);

            for (int i = 0; i < calendar.size(); i++) {
                // The "more" listener is set on each pass, and the last one set is the one that
                // handles clicks; it always opens the calendar at position 0.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getContext(),"HomeAllCalendarClick");
                        Intent intent = new Intent(RenneVelApplication.getInstance(), HomeCalendarActivity.class);
                        HomeIndexInfo.Data.Calendar calendar1 = calendar.get(0);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                        String time = calendar1.getDate_from();
                        // date_from holds seconds since the epoch as a string, so it is multiplied
                        // by 1000 for the millisecond value SimpleDateFormat expects, formatted in
                        // the device's default time zone.
                        long datetime = Long.parseLong(time) * 1000;
                        String title = sdf2.format(datetime);
                        String[] info = title.split("-");

                        intent.putExtra("position", 0);
                        // The formatted text splits as year, month and day, so info[1] is the
                        // month and is sent as an int; e.g. "07" becomes 7.
                        intent.putExtra("title", Integer.parseInt(info[1]));
                        startActivity(intent);
                    }

                });

                // Copied into finals so each card's click listener keeps its own position and
                // item.
                final int index = i;
                final HomeIndexInfo.Data.Calendar calen = calendar.get(i);
                View calendarView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_home_recommand_calendar, null, false);
                ShapedImageView iv_image = (ShapedImageView) calendarView.findViewById(R.id.fragment_home_calendar_imageview);
                TextView tv_count = (TextView) calendarView.findViewById(R.id.fragment_home_calendar_text);
                TextView tv_date = (TextView) calendarView.findViewById(R.id.fragment_home_calendar_count);

                String count = calen.getCount();
                String image = calen.getIcon();
                // The card's lower label and the click's "title" extra both use the item's name,
                // not a formatted date.
                final String date = calen.getName();
                if (getActivity() != null&&!getActivity().isFinishing()) {
                    Glide.with(HomeRecommandFragment.this).load(image).placeholder(R.drawable.ic_place)
                            .into(iv_image);
                }
                // The count is shown with a "场" suffix as it arrives, without formatting.
                tv_count.setText(count + "场");
                tv_date.setText(date);

                calendarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getContext(),"HomeCalendarItemClick");
                        Intent intent = new Intent(RenneVelApplication.getInstance(), HomeCalendarActivity.class);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                        String time = calen.getDate_from();
                        long datetime = Long.parseLong(time) * 1000;
                        String title = sdf2.format(datetime);
                        String[] info = title.split("-");

                        // Each card opens the calendar at its own index, and the "title" extra
                        // here is the item's name String, while the "more" icon sends an int month
                        // under the same key.
                        intent.putExtra("position", index);
                        intent.putExtra("title", date);
                        startActivity(intent);
                    }
                });

                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp3.rightMargin = ResourceUtils.dpToPx(13);
                layout.addView(calendarView, lp3);

            }
            linearLayout.addView(horizontalScrollView);
            middleLayout.addView(view);
        }

    }

    private void showSubjects(final List<HomeIndexInfo.Data.Subject> subject) {
        if (subject != null && subject.size() > 0) {
            View view = View.inflate(RenneVelApplication.getInstance(), R.layout.fragment_home_recommand_middle_toptitle, null);
            TextView textView = (TextView) view.findViewById(R.id.fragment_home_recommand_title_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.fragment_home_recommand_title_more);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.fragment_home_recommand_title_bottom);
            textView.setText("主题旅行");
            // Subjects show in a two-column grid that is not scrolled by itself, so all subjects
            // are laid out inside the outer scroll view.
            NoScrollGridView noScrollGridView = new NoScrollGridView(RenneVelApplication.getInstance());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = ResourceUtils.dpToPx(10);
            lp.leftMargin = ResourceUtils.dpToPx(13);
            lp.bottomMargin = ResourceUtils.dpToPx(40);
            noScrollGridView.setLayoutParams(lp);
            noScrollGridView.setNumColumns(2);
            noScrollGridView.setHorizontalSpacing(ResourceUtils.dpToPx(7));
            noScrollGridView.setVerticalSpacing(ResourceUtils.dpToPx(20));
            noScrollGridView.setAdapter(new SubjectAdapter2(subject, getContext()));
            linearLayout.addView(noScrollGridView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getContext(),"HomeAllSubjectClick");
                    Intent intent = new Intent(RenneVelApplication.getInstance(), HomeAllSubjectActivity.class);
                    startActivity(intent);
                }
            });
            // The clicked grid position indexes straight into the subject list given to the
            // adapter, so the adapter must show the items in list order.
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MobclickAgent.onEvent(getContext(),"SubjectItemClick");
                    Intent intent = new Intent(RenneVelApplication.getInstance(), HomeTypeSubjectActivity.class);
                    HomeIndexInfo.Data.Subject subject1 = subject.get(i);
                    intent.putExtra("id", subject1.getId());
                    startActivity(intent);
                }
            });

            middleLayout.addView(view);
        }

    }

    private void showHotItems(List<HomeIndexInfo.Data.Hot.HotItem> list, int index) {
        final List<HomeIndexInfo.Data.Hot.HotItem> hotItems = list;
        // Each call builds a new adapter with the given selected position and rebinds the click
        // listener, so tab switches fully replace the grid state.
        final HotTabAdapter adapter = new HotTabAdapter(list, index);
        hotTabGrid.setAdapter(adapter);
        hotTabGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped item in the grid, then swaps the tour list below to that item's
                // tours.
                adapter.setSelectedPosition(i);
                HomeIndexInfo.Data.Hot.HotItem hotItem = hotItems.get(i);
                showHotTourList(hotItem.getList());
            }
        });
    }

    private void showPlaces(final List<Place> places) {
        if (places != null && places.size() > 0) {
            View view = View.inflate(RenneVelApplication.getInstance(), R.layout.fragment_home_recommand_middle_toptitle, null);
            TextView textView = (TextView) view.findViewById(R.id.fragment_home_recommand_title_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.fragment_home_recommand_title_more);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.fragment_home_recommand_title_bottom);
            textView.setText("热门目的地");
            // Places show in a three-column grid set up like the subject grid but with 8dp column
            // spacing; the "more" icon opens the full place list.
            NoScrollGridView noScrollGridView = new NoScrollGridView(RenneVelApplication.getInstance());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = ResourceUtils.dpToPx(10);
            lp.leftMargin = ResourceUtils.dpToPx(13);
            lp.bottomMargin = ResourceUtils.dpToPx(40);
            noScrollGridView.setLayoutParams(lp);
            noScrollGridView.setNumColumns(3);
            noScrollGridView.setHorizontalSpacing(ResourceUtils.dpToPx(8));
            noScrollGridView.setVerticalSpacing(ResourceUtils.dpToPx(20));
            noScrollGridView.setAdapter(new PlaceAdapter(places, getContext()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getContext(),"HomeAllPlaceToClick");
                    Intent intent = new Intent(RenneVelApplication.getInstance(), HomeAllPlaceActivity.class);
                    startActivity(intent);
                }
            });
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Positions index straight into places, the same list handed to PlaceAdapter,
                    // and the place id is sent as the "id" extra.
                    Intent intent = new Intent(RenneVelApplication.getInstance(), HomePlaceItemActivity.class);
                    Place place = places.get(i);
                    intent.putExtra("id", place.getId());
                    startActivity(intent);
                }
            });
            linearLayout.addView(noScrollGridView);
            middleLayout.addView(view);
        }
    }

    private void showHotTabs(final List<HomeIndexInfo.Data.Hot> hot) {
        if (hot != null && hot.size() > 0) {
            // Clears old tabs and their index map together so tags and map keys keep lining up for
            // the new list.
            hotTabContainer.removeAllViews();
            hotTabViews.clear();

            hotTitleLayout.setVisibility(View.VISIBLE);
            hotTabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < hot.size(); i++) {
                final HomeIndexInfo.Data.Hot h = hot.get(i);
                final String name = h.getName();
                final List<HomeIndexInfo.Data.Hot.HotItem> list = h.getList();

                View view = View.inflate(RenneVelApplication.getInstance(), R.layout.fragment_home_recommand_hot_tab, null);
                final TextView tabView = (TextView) view.findViewById(R.id.fragment_home_recommand_hot_tv);
                tabView.setText(name);
                LogUtils.debug("hiniutrip",name);
                // The tab's index is stored as its tag; the click handler reads it back both to
                // place the indicator and to pick this tab's Hot entry.
                tabView.setTag(Integer.valueOf(i));
                if (i == 0) {
                    tabView.setSelected(true);
                    tabView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                    // Moves the indicator back to the first tab at once, since a rebuild always
                    // selects tab 0.
                    com.nineoldandroids.view.ViewPropertyAnimator.animate(hotTabIndicator).translationX(0.0F).setDuration(0L);
                } else {
                    tabView.setSelected(false);
                    tabView.setTextColor(ResourceUtils.getColor2(R.color.color_f54944));
                }

                if (!hotTabInitialized) {
                    hotTabInitialized = false;
                    tabView.setBackgroundColor(Color.parseColor("#00ff00"));
                }


                hotTabViews.put((Integer) tabView.getTag(), tabView);
                hotTabContainer.addView(view);

                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A click on the tab that is already selected does nothing, so a repeat
                        // tap neither logs an event nor reloads the list.
                        if (!tabView.isSelected()) {

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("type", tabView.getText().toString());
                            MobclickAgent.onEvent(getContext(), "HomeHotTabClick", map);

                            int index = (Integer) tabView.getTag();
                            final int position = index;
                            // Moves the indicator to index times its own width, which
                            // adjustIndicatorWidth set to container width divided by tab count;
                            // e.g. 3 tabs in 900px gives 300px, so tab 2 moves to 600px.
                            com.nineoldandroids.view.ViewPropertyAnimator.animate(hotTabIndicator).translationX(position * hotTabIndicator.getWidth()).setDuration(0L);

                            tabView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                            tabView.setSelected(true);
                            Iterator<Integer> iterator = hotTabViews.keySet().iterator();
                            while (iterator.hasNext()) {
                                Integer key = iterator.next();
                                // Integer keys are compared to the int index by unboxing, so every
                                // tab except the clicked one is reset to unselected and the red
                                // text color.
                                if (key != index) {
                                    TextView textView = hotTabViews.get(key);
                                    textView.setSelected(false);
                                    textView.setTextColor(ResourceUtils.getColor2(R.color.color_f54944));
                                }
                            }

                            HomeIndexInfo.Data.Hot hot1 = hot.get(index);
                            // Switching tabs resets the inner grid to item 0 and shows that item's
                            // tours, so each Hot entry's list needs at least one item.
                            showHotItems(hot1.getList(), 0);
                            showHotTourList(hot1.getList().get(0).getList());

                        }

                    }
                });
            }
            // Initial state after a rebuild: tab 0's first item is selected and its tours are
            // listed, matching the tab and indicator set up in the loop.
            showHotItems(hot.get(0).getList(), 0);
            showHotTourList(hot.get(0).getList().get(0).getList());
            LogUtils.debug("hiniutrip",hotTabContainer.getChildCount()+"");
        } else {
            hotTitleLayout.setVisibility(View.GONE);
            hotTabLayout.setVisibility(View.GONE);
        }
    }

    private void showHotTourList(List<HomeIndexInfo.Data.Hot.HotItem.HotInfo> hotInfos) {
        // A new adapter is made each time and its collect callbacks share the fragment's single
        // collectRequest, so each callback sets the URL and params before sending.
        final CollectItemAdapter adapter = new CollectItemAdapter(hotInfos, getContext());
        adapter.setListener(new CollectItemAdapter.CollectListener() {
            @Override
            public void onCollect(HomeIndexInfo.Data.Hot.HotItem.HotInfo hotInfo) {
                collectRequest.setUrl("my/collect-add");
                HashMap<String, String> pr = new HashMap<String, String>();
                // Adds a favourite with the tour id and entity type "1" as form params.
                pr.put("tour_id", hotInfo.getId());
                pr.put("entity_type", "1");
                collectRequest.setParams(pr);
                collectRequest.addCollect(true);
            }

            @Override
            public void onCancelCollect(HomeIndexInfo.Data.Hot.HotItem.HotInfo hotInfo) {
                // Deletion sends a JSON array of [id, type] pairs instead of params, e.g. tour id
                // "42" becomes [["42","1"]]; params are cleared so values from an earlier add are
                // not sent again.
                List<List<String>> cancel = new ArrayList<List<String>>();
                List<String> obj1 = new ArrayList<String>();
                obj1.add(hotInfo.getId());
                obj1.add("1");
                cancel.add(obj1);
                collectRequest.setUrl("my/collect-delete");
                collectRequest.setParams(null);
                LogUtils.debug("hiniutrip", JSON.toJSONString(cancel));
                collectRequest.deleteCollect(false, JSON.toJSONString(cancel));
            }
        });
        hotListView.setAdapter(adapter);

        hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);

                // Reads the item back from this adapter rather than from hotInfos, so the item
                // opened is the one the list shows at that position.
                HomeIndexInfo.Data.Hot.HotItem.HotInfo hotInfo = (HomeIndexInfo.Data.Hot.HotItem.HotInfo) adapter.getItem(i);
                intent.putExtra("id", hotInfo.getId());
                startActivity(intent);
            }
        });

        hotListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    // Returning true for moves keeps them away from the list's own touch handling;
                    // downs and ups pass through, so taps still reach the item click listener.
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    default:
                        return false;
                }

            }
        });
    }

    private void adjustIndicatorWidth(List<HomeIndexInfo.Data.Hot> hot) {
        if (hot == null || hot.isEmpty()) {
            return;
        }
        // A measure spec of 0 is UNSPECIFIED with size 0, so the container reports the full width
        // its tabs want even before layout has run.
        hotTabContainer.measure(0, 0);
        int width = hotTabContainer.getMeasuredWidth();
        RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) hotTabIndicator.getLayoutParams();
        // Every tab is given an equal share of that width, which is also the step the click
        // handler moves the indicator by.
        rll.width = width / hot.size();
        hotTabIndicator.setLayoutParams(rll);

    }

    /**
     * A self-reposting runnable that advances the banner by one page every 3 seconds until stop is
     * called; it always uses the same instance, so stop removes exactly what start posted.
     */
    class AutoScrollTask implements Runnable {


        public void start() {
            // Posting does not cancel an earlier post, so callers stop before starting to keep a
            // single chain.
            ResourceUtils.getHandler().postDelayed(this, 3000);
        }

        public void stop() {
            ResourceUtils.getHandler().removeCallbacks(this);
        }

        @Override
        public void run() {
            // Always moves forward by one; the large starting page and the modulo in
            // onPageSelected keep the dots in step as the number grows.
            int index = bannerPager.getCurrentItem();
            index++;
            bannerPager.setCurrentItem(index);
            start();
        }
    }

    /**
     * Start/stop contract for auto-scrolling; an implementation can be stored through
     * setAutoScrollController.
     */
    public interface AutoScrollController {
        public void start();

        public void stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeRecommandFragment");
        // Restarts auto-advance only if the banner has slides; stopping first avoids a second
        // pending post if one was still queued.
        if (autoScrollTask != null && slideList != null && slideList.size() > 0) {
            autoScrollTask.stop();
            autoScrollTask.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeRecommandFragment");
        // Removing the pending post means the banner does not advance while the fragment is
        // paused.
        if (autoScrollTask != null) {
            autoScrollTask.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Pauses this fragment's image loads only when the activity itself is not finishing.
        if(!getActivity().isFinishing()){
            Glide.with(this).pauseRequests();
        }
        super.onDestroy();
    }
}
