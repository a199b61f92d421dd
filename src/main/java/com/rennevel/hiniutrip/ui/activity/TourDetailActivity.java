/*
 * Shows the detail page for one tour and lets the user book, collect, share, call or chat about
 * it. initViews reads the tour id from the intent. initEvents looks up views in a header that it
 * inflates into the custom scroll view, and initListeners attaches handlers to those views, so
 * initEvents has to run first. initData asks the presenter for the tour, whose reply is bound in
 * showTourDetail. While scrolling, onScrollChanged2 fades the title bar over the banner height,
 * and onScrolled pins a copy of the section tabs using heights captured in onWindowFocusChanged.
 * Pulling past the end requests related tours once per detail load.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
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
import com.rennevel.hiniutrip.adapter.TourDetailBannerAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.GoodList;
import com.rennevel.hiniutrip.bean.Hot;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.bean.ShareTourInfo;
import com.rennevel.hiniutrip.bean.TourDetail;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.bean.WealInfo;
import com.rennevel.hiniutrip.callback.CollectManageView;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.callback.TourDetailView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.callback.WealView;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.presenter.FootApiRequest;
import com.rennevel.hiniutrip.presenter.PointPresenter;
import com.rennevel.hiniutrip.presenter.TourPresenter;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.CircleTransform;
import com.rennevel.hiniutrip.util.DateUtil;
import com.rennevel.hiniutrip.util.HtmlUtil;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ShareHelper;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.widget.FlowLayoutBlank;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.rennevel.hiniutrip.widget.ObservableScrollView;
import com.rennevel.hiniutrip.widget.ViewPagerExtend;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XScrollView;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旅游详情页
 */

public class TourDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, ShareHelper.ShareCallback, CollectView, CollectManageView, TourDetailView, UserView, WealView, ObservableScrollView.ScrollListener, ObservableScrollView.ScrollViewListener, ViewPagerExtend.OnSingleTouchListener, XScrollView.PullRefreshListener {

    /**
     * Number of section tabs; the screen width is divided by it to size both tab indicators, so
     * 1080 px gives 360 px per tab.
     */
    private static final int TAB_COUNT = 3;
    public static String cachedValue = "";
    /**
     * Tour id from the intent's "id" extra. It is used in every request and passed to the booking,
     * login and comment screens; showTourDetail shadows it with a local and never changes it.
     */
    private String tourId;
    private ViewPagerExtend bannerPager;
    private TextView tourIdText;
    private TextView priceText;
    private TextView desText;
    private TextView fromText;
    private TextView toText;
    private TextView goTimeText;
    private LinearLayout commentLayout;
    private LinearLayout goTimeLayout;
    private TextView commentText;
    private TourDetailBannerAdapter bannerAdapter;
    /**
     * Created only when the tour has banner images, so it stays null otherwise and onPause,
     * onResume and onDestroy check it before use.
     */
    private AutoScrollTask autoScrollTask;
    private TextView commentCountText;
    private ImageView commentAvatar;
    private TextView commentName;
    private TextView commentTime;
    private TextView commentContent;
    private TextView commentAllText;
    /**
     * Whether the first comment is shown in full. toggleComment flips it before animating, and the
     * animation-end listener reads it to choose the label and line limit.
     */
    private boolean commentExpanded = false;
    private ImageView recommendPhoto;
    private TextView recommendName;
    private TextView recommendDes;
    private LinearLayout recommendLayout;
    private CollectAdapter collectAdapter;
    private int commentHeight;
    private ValueAnimator commentAnimator;
    private RelativeLayout tabLayout;
    private TextView tabLineDes;
    private TextView tabDayway;
    private TextView tabNew;
    private int titleHeight;
    /**
     * Top of the inline tab row inside the scroll content, refreshed on each scroll and on focus
     * gain; its threshold decides when the pinned tab bar appears.
     */
    private int tabTop;
    /**
     * One presenter serves two requests: the tour info in initData and the related-tour list in
     * onLoadMore, which changes its URL and params in place.
     */
    private TourPresenter tourInfoRequest;
    private LinearLayout tagLayout;
    private LinearLayout commentDetailLayout;
    private ImageView scrollTopIcon;
    private LinearLayout daywayLayout;
    private LinearLayout topDesLayout;
    private LinearLayout lineDesLayout;
    private LinearLayout scheduleLayout;
    private ObservableScrollView scrollView;
    private LinearLayout bottomLayout;
    private RelativeLayout topBarLayout;
    private LinearLayout titleRightLayout;
    private View topDesLine;
    /**
     * Height of the banner pager, read once after the first layout. onScrollChanged2 fades the
     * title bar over this many pixels of scrolling.
     */
    private int bannerHeight;
    private int lineDesOffset;
    private int daywayOffset;
    private int newOffset;
    private int hotOffset;

    private ImageView loadingView;
    @Override
    protected void initViews() {
        // Both extras may be absent. A non-empty "dayway" value makes showTourDetail jump to the
        // day-by-day section once, one second after the data is bound.
        Intent intent = getIntent();
        tourId = intent.getStringExtra("id");
        daywayFlag = intent.getStringExtra("dayway");
    }
    @Override
    protected void initData() {
        // A fresh presenter is built each time, so a retry from onRetryLoad goes back to the
        // tour-info path even after onLoadMore switched it.
        tourInfoRequest = new TourPresenter(this,this);
        // The request body is a map holding only tour_id; the boolean passed to loadTourInfo is
        // forwarded unchanged to the presenter.
        tourInfoRequest.setUrl("lx/tour-info-v02");
        Map map = new HashMap();
        map.put("tour_id",tourId);
        tourInfoRequest.setParams(map);
        tourInfoRequest.loadTourInfo(true);
        // Created on every load, logged in or not, because the collect button in handleClick
        // reuses it for both add and delete.
        collectRequest = new CollectRequest(this,this);
        // A recent-view record is sent only for logged-in users, with entity_type "1" alongside
        // the tour id, the same pair used when adding a collect.
        if(AuthRequest.isLoggedIn()) {
            recentViewRequest = new FootApiRequest(this, this);
            recentViewRequest.setUrl("my/recent-view-add");
            Map footParam = new HashMap();
            footParam.put("tour_id", tourId);
            footParam.put("entity_type", "1");
            recentViewRequest.setParams(footParam);
            recentViewRequest.addRecentView(false);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initListeners() {
        // The listener removes itself on its first call, so the banner height is read once. The
        // scroll listener is attached only after that, so onScrollChanged2 never runs while
        // bannerHeight is still zero from initialization.
        bannerPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bannerPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bannerHeight = bannerPager.getHeight();
                scrollView.setScrollViewListener(TourDetailActivity.this);
            }
        });
        // Each view registered with the activity as its click listener is matched by id in the
        // switch inside handleClick.
        commentAllText.setOnClickListener(this);
        tabLineDes.setOnClickListener(this);
        tabDayway.setOnClickListener(this);
        tabNew.setOnClickListener(this);
        scrollView.setOnScrollListener(this);
        // screenWidth set here is later overwritten by getIndicateWidth with the same display
        // width.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); // 得到WindowManager
        screenWidth = windowManager.getDefaultDisplay().getWidth(); // 获得屏幕宽度
        // Returning true for ACTION_MOVE consumes drags in this listener, so the non-scrolling
        // list never handles them itself. Down and up events still reach the list, which keeps
        // item clicks working through onItemClick.
        hotListView.setOnTouchListener(new android.view.View.OnTouchListener(){

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                boolean need_intercept = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        need_intercept = true;//让scrollView拦截
                        break;
                }
                return need_intercept;
            }

        });
        // Pull events from the custom scroll view come back through onRefresh and onLoadMore; only
        // load-more is enabled, and only after details arrive.
        scrollView.setIXScrollViewListener(this);
        hotListView.setOnItemClickListener(this);
        titleRightLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
        imLayout.setOnClickListener(this);
        startOrderButton.setOnClickListener(this);
        scrollTopIcon.setOnClickListener(this);
        timeEditLayout.setOnClickListener(this);
        tabTopLineDes.setOnClickListener(this);
        tabTopDayway.setOnClickListener(this);
        tabTopNew.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // A single tap on the banner, as reported by the extended pager, opens the image preview
        // in onSingleTap.
        bannerPager.setOnSingleTouchListener(this);
        commentPicLayout.setOnClickListener(this);
        commentDetailLayout.setOnClickListener(this);
        // The share helper is a single shared instance, so this registers this activity to receive
        // the share result in onResult2.
        ShareHelper.getInstance().setShareCallback(this);
        newUserLayout.setOnClickListener(this);
        manyPeopleLayout.setOnClickListener(this);

    }

    /**
     * Looks up the loading views on each call and shows an animated drawable. Memory caching is
     * skipped but the disk cache keeps the decoded result; hideLoading7 depends on these fields
     * being set here first.
     */
    private void showLoadingView(){
        loadingView = (ImageView) findViewById(R.id.loading_view);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_view_ll);
        loadingView.setVisibility(android.view.View.VISIBLE);
        loadingLayout.setVisibility(android.view.View.VISIBLE);
        Glide.with(this).load(R.drawable.walk).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).fitCenter().into(loadingView);

    }
    @Override
    public void initEvents() {
        // The loading overlay is shown before anything else; when the network is down the method
        // only shows a toast and continues, and the request made later is left to fail on its own.
        showLoadingView();
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance());
        if(!networkAvailable){
            ToastUtil.showTextToast("网络连接失败，请按返回键检查网络后重试").show();
        }
        scrollView = (ObservableScrollView) findViewById(R.id.tour_detail_scrollview);
        topBarLayout = (RelativeLayout) findViewById(R.id.tour_detail_rl_top_title);
        shareIcon = (ImageView) findViewById(R.id.title_right_iv);
        titleRightLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        // Views for the scrollable content live in this header and are found through it rather
        // than through the activity, because it is attached to the scroll view only at the end of
        // this method.
        android.view.View headerView = android.view.View.inflate(RenneVelApplication.getInstance(),R.layout.layout_tour_detail_scollview_item,null);
        bannerPager = (ViewPagerExtend) headerView.findViewById(R.id.tour_detail_viewpager);
        tourIdText = (TextView) headerView.findViewById(R.id.tour_detail_id);
        priceText = (TextView) headerView.findViewById(R.id.tour_detail_money);
        desText = (TextView) headerView.findViewById(R.id.tour_detail_des);
        tabLayout = (RelativeLayout) headerView.findViewById(R.id.tour_detail_tab_rl);
        tagLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_tag_ll);
        fromText = (TextView) headerView.findViewById(R.id.tour_detail_from);
        toText = (TextView) headerView.findViewById(R.id.tour_detail_to);
        bottomLayout = (LinearLayout) findViewById(R.id.tour_detail_bottom_ll);
        goTimeText = (TextView) headerView.findViewById(R.id.tour_detail_go_time);
        goTimeLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_go_time_ll);
        goTimeClickLayout = (LinearLayout) headerView.findViewById(R.id.go_time_ll);
        recommendLayout = (LinearLayout) (headerView.findViewById(R.id.recommend_ll));
        topDesLayout = (LinearLayout) (headerView.findViewById(R.id.top_des_ll));
        commentText = (TextView) headerView.findViewById(R.id.tour_detail_comment);
        bannerContainer = (RelativeLayout) headerView.findViewById(R.id.rl_viewpager);
        commentCountText = (TextView) headerView.findViewById(R.id.tour_detail_comment_count);
        commentAvatar = (ImageView) headerView.findViewById(R.id.tour_detail_comment_photo);
        commentName = (TextView) headerView.findViewById(R.id.tour_detail_comment_name);
        commentTime = (TextView) headerView.findViewById(R.id.tour_detail_comment_time);
        commentContent = (TextView) headerView.findViewById(R.id.tour_detail_comment_content);
        commentAllText = (TextView) headerView.findViewById(R.id.tour_detail_comment_all);
        commentPicScroll = (HorizontalScrollView) headerView.findViewById(R.id.tour_detail_comment_hsv);
        recommendPhoto = (ImageView) headerView.findViewById(R.id.tour_detail_recommended_photo);
        recommendName = (TextView) headerView.findViewById(R.id.tour_detail_recommended_name);
        recommendDes = (TextView) headerView.findViewById(R.id.tour_detail_recommended_des);
        tabLineDes = (TextView) headerView.findViewById(R.id.tab_tour_detail_line_des);
        tabDayway = (TextView) headerView.findViewById(R.id.tab_tour_detail_dayway);
        tabNew = (TextView) headerView.findViewById(R.id.tab_tour_detail_new);
        commentRateText = (TextView) headerView.findViewById(R.id.tour_detail_comment_rate);
        indicator = headerView.findViewById(R.id.indicate);
        topDesLine = headerView.findViewById(R.id.top_des_line);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_comment_ll);
        hotLayout = (LinearLayout) headerView.findViewById(R.id.hot_ll);
        scrollTopIcon = (ImageView) findViewById(R.id.tour_detail_scroll_top);
        daywayLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_dayway_ll);
        timeEditLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_time_edit);
        telLayout = (LinearLayout) (findViewById(R.id.tour_detail_tel_ll));
        imLayout = (LinearLayout) findViewById(R.id.tour_detail_im_ll);
        collectIcon = (ImageView) findViewById(R.id.tour_detail_collect_iv);
        collectText = (TextView) findViewById(R.id.tour_detail_collect_tv);
        startOrderButton = (TextView) findViewById(R.id.tour_detail_start_order);
        linesWebView = (WebView) headerView.findViewById(R.id.tour_detail_lines);
        scheduleLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_schedule_every_day_ll);
        newLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_new_ll);
        commentDetailLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_comment_detail);
        hotListView = (NoScrollListView) headerView.findViewById(R.id.tour_detail_hot_lv);
        commentPicLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_comment_hsv_pic_ll);
        titleText = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.btn_back);
        titleLine = findViewById(R.id.title_line);
        collectLayout = (LinearLayout) findViewById(R.id.tour_detail_collect_ll);
        lineDesLayout = (LinearLayout) headerView.findViewById(R.id.tour_detail_linedes);

        tabTopBar = (RelativeLayout) findViewById(R.id.tour_detail_tabtop);
        tabTopLineDes = (TextView) findViewById(R.id.tab_tour_detail_tabtop_line_des);
        tabTopDayway = (TextView) findViewById(R.id.tab_tour_detail_tabtop_dayway);
        tabTopNew = (TextView) findViewById(R.id.tab_tour_detail_new_tabtop);
        tabTopIndicator = findViewById(R.id.tabtop_indicate);
        // Pull-to-load stays off until showTourDetail binds real data, so an empty page cannot
        // trigger the related-tour request.
        scrollView.setPullLoadEnable(false);

        shareIcon.setImageResource(R.drawable.tour_detail_hidetitle_share);
        scrollView.setPullRefreshEnable(false);
        // Starts the title bar in the same fully transparent state that onScrollChanged2 uses at
        // scroll position zero, with the light back and share icons.
        titleText.setTextColor(Color.argb(0, 0, 0, 0));
        topBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        shareIcon.setVisibility(android.view.View.VISIBLE);
        backIcon.setImageResource(R.drawable.tour_detail_hidetitle_back);
        titleLine.setVisibility(android.view.View.GONE);
        // Gives the inline indicator one third of the screen width, so translating it by one or
        // two widths lands it under the second or third tab.
        getIndicateWidth(indicator);
        // Starts with the first tab highlighted and the other two greyed; the other tabs' selected
        // flags are left unchanged.
        setTabSelected(tabLineDes);
        tabNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        tabDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));

        newUserManyLayout = (LinearLayout) headerView.findViewById(R.id.newuser_manypeople_ll);
        newUserLayout = (LinearLayout) headerView.findViewById(R.id.newuser_ll);
        manyPeopleLayout = (LinearLayout) headerView.findViewById(R.id.manypeople_ll);
        newUserText = (TextView) headerView.findViewById(R.id.newuser_text);
        manyPeopleText = (TextView) headerView.findViewById(R.id.manypeople_text);

        // The header, with all views looked up above, becomes the scroll view's content; hiding
        // the pinned tab bar afterwards matches the unscrolled start.
        scrollView.setView(headerView);
        hideTabTop();
    }

    /**
     * Marks one tab as selected and colours it. It does not clear the other tabs, so every caller
     * greys and deselects those itself.
     */
    private void setTabSelected(TextView textView){
        textView.setSelected(true);
        textView.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));

    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_detail;
    }
    /**
     * Retrying repeats the whole of initData, including the recent-view record for logged-in
     * users.
     */
    @Override
    protected void onRetryLoad() {
        initData();
    }

    @Override
    public void setTitleView(TextView mTitle) {
        mTitle.setText("活动详情");
    }
    /**
     * Fades the title bar from transparent to opaque white as the content scrolls over the banner.
     * For example, with a 600 px banner and t = 150, scale is 0.25 and alpha is 63.75, cast to 63
     * for the bar, title text and divider. Icons swap only at the two ends, so mid-fade they keep
     * their previous images.
     */
    @Override
    public void onScrollChanged2(ObservableScrollView scrollView2, int l, int t, int oldl, int oldt) {
        titleText.setText("活动详情");
        // Covers both the top and any negative overscroll: fully transparent, light icons, and the
        // divider made visible but transparent.
        if (t <= 0) {
            topBarLayout.setBackgroundColor(Color.argb(0,255, 255, 255));
            titleText.setTextColor(Color.argb(0,0,0,0));
            shareIcon.setImageResource(R.drawable.tour_detail_hidetitle_share);
            backIcon.setImageResource(R.drawable.tour_detail_hidetitle_back);
            titleLine.setBackgroundColor(Color.argb(0, 216, 216, 216));
            titleLine.setVisibility(android.view.View.VISIBLE);
        } else if(t > 0  && t <= bannerHeight){
            float scale = (float) t / bannerHeight;
            float alpha = 255 * scale;
            topBarLayout.setBackgroundColor(Color.argb((int) alpha,255, 255, 255));
            titleText.setTextColor(Color.argb((int) alpha,0,0,0));
            titleLine.setBackgroundColor(Color.argb((int) alpha,216,216, 216));
        }
        else {
            topBarLayout.setBackgroundColor(Color.argb(255,255,255,255));
            backIcon.setImageResource(R.drawable.tour_detail_showtitle_back);
            titleText.setTextColor(Color.argb(255, 0, 0, 0));
            titleLine.setBackgroundColor(Color.argb(255,216, 216, 216));
            shareIcon.setImageResource(R.drawable.tour_detail_showtitle_share);

        }
    }
    @Override
    public void showFailView() {
        super.showFailView();
        topBarLayout.setBackgroundColor(Color.argb(255,255,255,255));
        backIcon.setImageResource(R.drawable.tour_detail_showtitle_back);
        titleText.setTextColor(Color.argb(255, 0, 0, 0));
        titleLine.setBackgroundColor(Color.argb(255,216, 216, 216));
        shareIcon.setImageResource(R.drawable.tour_detail_showtitle_share);
    }
    @Override
    public void hideFailView() {
        super.hideFailView();
        topBarLayout.setBackgroundColor(Color.argb(0,255, 255, 255));
        titleText.setTextColor(Color.argb(0,0,0,0));
        shareIcon.setImageResource(R.drawable.tour_detail_hidetitle_share);
        backIcon.setImageResource(R.drawable.tour_detail_hidetitle_back);
        titleLine.setBackgroundColor(Color.argb(0, 216, 216, 216));
        titleLine.setVisibility(android.view.View.VISIBLE);
    }
    @Override
    public void showTourDetail(TourDetail tourDetail) {
        hideFailView();
        if(tourDetail !=null) {
            topBarLayout.setVisibility(android.view.View.VISIBLE);
            bottomLayout.setVisibility(android.view.View.VISIBLE);
            tabLayout.setVisibility(android.view.View.VISIBLE);
            TourDetail.Data tourData = tourDetail.getData();

            if (tourData != null) {
                this.tourData = tourData;
                List<String> banner = tourData.getBanner();
                // A non-empty banner list sets up the pager and its auto-scroll task; an empty or
                // missing list leaves autoScrollTask null and hides the container.
                if (banner != null && banner.size() > 0) {
                    setupBanner(banner);
                    bannerContainer.setVisibility(android.view.View.VISIBLE);
                }
                else bannerContainer.setVisibility(android.view.View.GONE);
                // Shows the tour's uid in the id text. The local variable hides the field, so the
                // intent id used by later requests is not replaced.
                String tourId = tourData.getUid();
                tourIdText.setText(tourId);
                String price = tourData.getPrice();
                priceText.setText(price);
                desText.setText(tourData.getName());
                fromText.setText(tourData.getPlace_from_name());
                toText.setText(tourData.getPlace_to_name());
                bannerContainer.setVisibility(android.view.View.VISIBLE);
                List<String> tag = tourData.getTag();
                // Tags are laid out into width-limited rows by buildTagLayout; an empty list adds
                // nothing.
                if (tag != null && tag.size() > 0) {
                    addTags(tag);
                }
                topDesLayout.setVisibility(android.view.View.VISIBLE);
                bindCtLabels(tourData);
                List<TourDetail.Data.Batch> batch = tourData.getBatch();
                // The switch on a Java string throws NullPointerException if the status is null.
                // Values other than "0", "1" and "2" leave the booking button as it is in the
                // layout.
                String status = tourData.getStatus();

                switch (status) {
                    // On sale: departure dates and the enabled red booking button are set up only
                    // when at least one batch exists; with no batches the button keeps its layout
                    // state.
                    case "1":

                        if (batch != null && batch.size()>0) {
                            addBatchDates(batch);
                            goTimeText.setClickable(true);
                            goTimeClickLayout.setVisibility(android.view.View.VISIBLE);
                            startOrderButton.setText("开始预订");
                            startOrderButton.setClickable(true);
                            startOrderButton.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                            startOrderButton.setBackgroundColor(ResourceUtils.getColor2(R.color.color_f54944));

                        }
                        break;
                    // "已下架" (off sale): the button turns grey and stops taking clicks, and the
                    // departure text does too.
                    case "2":
                        goTimeText.setClickable(false);
                        startOrderButton.setText("已下架");
                        startOrderButton.setClickable(false);
                        startOrderButton.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                        startOrderButton.setBackgroundColor(ResourceUtils.getColor2(R.color.color_999999));
                        break;
                    // "已关闭" (closed): the same grey, non-clickable button as the off-sale case,
                    // with a different label.
                    case "0":
                        startOrderButton.setText("已关闭");
                        startOrderButton.setClickable(false);
                        goTimeText.setClickable(false);
                        startOrderButton.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
                        startOrderButton.setBackgroundColor(ResourceUtils.getColor2(R.color.color_999999));
                        break;

                }

                String dayNightLabel = tourData.getDay_night_label();
                goTimeText.setText(dayNightLabel);

                bindComments(tourData);
                bindGuide(tourData);

                // Line intro HTML is wrapped by the helper and loaded as UTF-8 text with no base
                // URL.
                linesWebView.loadData(HtmlUtil.wrapHtml(tourData.getLine_intro()), "text/html;charset=UTF-8", null);
                lineDesLayout.setVisibility(android.view.View.VISIBLE);
                bindSchedule(tourData);
                // Despite its name, this call builds the expandable booking-notes rows from
                // book_notes.
                showCollectItem(tourData);

                // "1" means the user has already collected the tour and selects the icon. Any
                // other non-empty value clears it, and an empty value leaves the icon unchanged.
                String collectIsOrNot = tourData.getUser_is_collect();
                if (!TextUtils.isEmpty(collectIsOrNot)) {
                    if ("1".equals(collectIsOrNot)) {
                        collectIcon.setSelected(true);
                        collectText.setText("已收藏");
                    } else {
                        collectIcon.setSelected(false);
                        collectText.setText("收藏");
                    }
                }
                hotLayout.setVisibility(android.view.View.VISIBLE);

                // Enabling load-more here is what lets scrolling past the end call onLoadMore to
                // fetch related tours.
                scrollView.setPullLoadEnable(true);
            }
            // The one-second delay gives the schedule views time to lay out before measuring. The
            // jump happens at most once per activity because daywayScrolled is never reset. The
            // target is the section top minus the title bar, the tab bar and the section's top
            // margin, all zero until onWindowFocusChanged has run.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(daywayFlag) ){
                        if(daywayScrolled)
                            return;
                        if(daywayLayout!=null){
                            LinearLayout.LayoutParams daywayLayParams = (LinearLayout.LayoutParams) daywayLayout.getLayoutParams();
                            if(daywayLayParams!=null){
                                LogUtils.log("hiniutrip", "scroll================");
                                int distance = daywayLayout.getTop() - topBarHeight - tabBarHeight - daywayLayParams.topMargin;
                                LogUtils.log("hiniutrip", "distance================" + distance);
                                scrollView.scrollTo(0,distance);
                                daywayScrolled = true;
                            }
                        }
                    }


                }
            },1000);

        }
        // hotRequested is cleared after every detail reply, so the next pull past the end may ask
        // for related tours again.
        hideLoading7();
        hotRequested = false;
    }

    /**
     * Decides the two promotion rows. Both flags empty, or both "0", hides the container;
     * otherwise each row is shown only when its own flag is "1". For example, ct1 "1" with ct2 ""
     * shows the container, shows the new-user row with its label and hides the group row.
     */
    private void bindCtLabels(TourDetail.Data tourData) {
        String ct1_is = tourData.getCt1_is();
        String ct2_is = tourData.getCt2_is();
        if(TextUtils.isEmpty(ct1_is) && TextUtils.isEmpty(ct2_is)){
            newUserManyLayout.setVisibility(android.view.View.GONE);
        }else if("0".equals(ct1_is) && "0".equals(ct2_is)){
            newUserManyLayout.setVisibility(android.view.View.GONE);
        }else{
            newUserManyLayout.setVisibility(android.view.View.VISIBLE);
            if("1".equals(ct1_is)){
                String ct1_label = tourData.getCt1_label();
                newUserText.setText(ct1_label);
                newUserLayout.setVisibility(android.view.View.VISIBLE);
            }else{
                newUserLayout.setVisibility(android.view.View.GONE);
            }
            if("1".equals(ct2_is)){
                String ct2_label = tourData.getCt2_label();
                manyPeopleText.setText(ct2_label);
                manyPeopleLayout.setVisibility(android.view.View.VISIBLE);
            }else{
                manyPeopleLayout.setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * Relies on showLoadingView having looked up both views; it is only called from
     * showTourDetail, after initEvents has shown them.
     */
    private void hideLoading7() {
        loadingView.setVisibility(android.view.View.GONE);
        loadingLayout.setVisibility(android.view.View.GONE);
    }

    @Override
    public void showCollectBean(CollectListBean bean) {
        if (bean != null) {
            CollectListBean.Data data = bean.getData();
            if (data != null) {
                List<CollectItem> list = data.getList();
                if (list != null) {
                    if (list.size() > 0) {
                        collectAdapter = new CollectAdapter(list, this,false,false);
                        hotListView.setAdapter(collectAdapter);
                        hotListView.setFocusable(false);
                        scrollView.setPullLoadEnable(false);
                        // Filling the list changes the content height, so the pinned tab bar is
                        // hidden and the next scroll event decides whether to show it again.
                        hideTabTop();
                    }else {
                        scrollView.setPullLoadEnable(false);
                    }
                }else{
                    scrollView.setPullLoadEnable(false);
                }
            }else{
                scrollView.setPullLoadEnable(false);
            }
        }

    }
    /**
     * Builds one collapsible row per booking note. Each note is read as [name, value], so a note
     * with fewer than two entries throws IndexOutOfBoundsException. Each value is measured after
     * its first layout, then collapsed to zero height, and a tap animates between zero and that
     * height over 500 ms.
     */
    private void showCollectItem(TourDetail.Data tourData) {
        if(tourData !=null){
            List<List<String>> bookNotes = tourData.getBook_notes();
            if(bookNotes !=null && bookNotes.size()>0){
                int j =0;
                for (List<String> item : bookNotes) {
                    j++;
                    // Each row keeps its own expanded flag and measured height in one-element
                    // arrays, because the anonymous listeners can only capture effectively final
                    // locals and still need to change them.
                    final boolean[] flag = {false};
                    android.view.View view = android.view.View.inflate(RenneVelApplication.getInstance(), R.layout.layout_tour_detail_new_item, null);
                    LinearLayout tou_detail_new_item_ll = (LinearLayout) view.findViewById(R.id.tou_detail_new_item_ll);
                    TextView tour_detail_new_name = (TextView)view.findViewById(R.id.tour_detail_new_name);
                    final TextView tour_detail_new_value = (TextView)view.findViewById(R.id.tour_detail_new_value);
                    final ImageView tour_detail_new_arrow_down = (ImageView) view.findViewById(R.id.tour_detail_new_arrow_down);
                    final android.view.View tour_detail_new_line = view.findViewById(R.id.tour_detail_new_line);
                    // j counts from 1, so it equals the list size only on the final note, whose
                    // divider is hidden.
                    if(j==bookNotes.size()){
                        tour_detail_new_line.setVisibility(android.view.View.GONE);
                    }else{
                        tour_detail_new_line.setVisibility(android.view.View.VISIBLE);
                    }
                    String value = item.get(1);
                    tour_detail_new_name.setText(item.get(0));
                    tour_detail_new_value.setText(value);
                    newLayout.addView(view);
                    final int[] valueHeight = {0};
                    // Runs once per row: the natural height is recorded before the height is set
                    // to 0, so the value must be laid out at full height first.
                    tour_detail_new_value.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tour_detail_new_value.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            valueHeight[0] = tour_detail_new_value.getHeight();
                            ViewGroup.LayoutParams layoutParams = tour_detail_new_value.getLayoutParams();
                            layoutParams.height = 0;
                            tour_detail_new_value.setLayoutParams(layoutParams);
                        }
                    });
                    tou_detail_new_item_ll.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {

                            // The flag is flipped before the animator is built, so it already
                            // holds the target state when the end listener picks the arrow image.
                            if(flag[0]) {
                                flag[0] = false;
                                bookNoteAnimator = ValueAnimator.ofInt(new int[]{valueHeight[0], 0});
                            }
                            else {
                                flag[0] = true;
                                bookNoteAnimator = ValueAnimator.ofInt(new int[]{0, valueHeight[0]});
                            }
                            // The arrow is swapped only when the animation ends, pointing up for
                            // expanded and down for collapsed.
                            bookNoteAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                                }

                                @Override
                                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                    if(flag[0]){
                                        tour_detail_new_arrow_down.setImageResource(R.drawable.tour_detail_arrow_up);

                                    }
                                    else{
                                        tour_detail_new_arrow_down.setImageResource(R.drawable.tour_detail_arrow_down);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                                }
                            });
                            // Each frame writes the animated height into the value view's layout
                            // params, which causes a new layout at that height.
                            bookNoteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int animatedValue = (Integer) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tour_detail_new_value.getLayoutParams();
                                    layoutParams.height = animatedValue;
                                    tour_detail_new_value.setLayoutParams(layoutParams);
                                }
                            });
                            bookNoteAnimator.setDuration(500L);
                            bookNoteAnimator.start();

                        }
                    });

                }
                newLayout.setVisibility(android.view.View.VISIBLE);
            }

        }
    }
    /**
     * Adds one view per day and titles both tab rows "N天行程" (N-day itinerary). Days below ten are
     * zero-padded: index 0 shows "第01天", index 9 shows "第10天". Null day entries are skipped but
     * still count toward the day number. The section becomes visible once any day is added.
     */
    private void bindSchedule(TourDetail.Data tourData) {
        if(tourData !=null){
            List<TourDetail.Data.Schedule> schedule = tourData.getSchedule();
            if(schedule !=null && schedule.size()>0){
                tabTopDayway.setText(schedule.size()+"天行程");
                tabDayway.setText(schedule.size()+"天行程");
                for (int i = 0; i < schedule.size(); i++) {
                    TourDetail.Data.Schedule item = schedule.get(i);
                    if (item != null) {
                        android.view.View view = android.view.View.inflate(RenneVelApplication.getInstance(), R.layout.layout_tour_detail_schedule, null);
                        TextView tour_detail_schedule_day = (TextView) view.findViewById(R.id.tour_detail_schedule_day);
                        FlowLayoutBlank tour_detail_arrive_fl = (FlowLayoutBlank) view.findViewById(R.id.tour_detail_arrive_fl);
                        LinearLayout tour_detail_schedule_horizontal_ll = (LinearLayout) view.findViewById(R.id.tour_detail_schedule_horizontal_ll);
                        LinearLayout tour_detail_schedule_time_ll = (LinearLayout) view.findViewById(R.id.tour_detail_schedule_time_ll);
                        if((i+1)<10) {
                            tour_detail_schedule_day.setText("第0"+(i+1)+"天");
                        }else{
                            tour_detail_schedule_day.setText("第"+(i+1)+"天");
                        }
                        boolean last = false;
                        // Only the final day is flagged, so addFlowViews hides the timeline
                        // connector on that day's last entry alone and the line runs unbroken
                        // between days.
                        if(i==schedule.size()-1){
                            last = true;
                        }
                        List<TourDetail.Data.Schedule.Flow> flow = item.getFlow();
                        List<TourDetail.Data.Schedule.Option> option = item.getOption();
                        List<TourDetail.Data.Schedule.Way> way = item.getWay();
                        addFlowViews(flow, tour_detail_schedule_time_ll,last);
                        addOptionViews(option, tour_detail_schedule_horizontal_ll);
                        addWayViews(way, tour_detail_arrive_fl);
                        scheduleLayout.addView(view);
                        daywayLayout.setVisibility(android.view.View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Lays out a day's route as city, arrow, city and so on. An arrow follows every index except
     * the last, whether or not that entry is null; three stops give five children: city, arrow,
     * city, arrow, city.
     */
    private void addWayViews(List<TourDetail.Data.Schedule.Way> way, final FlowLayoutBlank tour_detail_arrive_fl) {
        if(way !=null && way.size()>0){

            for (int i = 0; i < way.size(); i++) {
                TourDetail.Data.Schedule.Way w = way.get(i);
                if(w !=null){
                    String to = w.getTo();
                    android.view.View view = android.view.View.inflate(RenneVelApplication.getInstance(), R.layout.layout_tour_detail_text, null);
                    TextView tour_detail_text_city = (TextView) view.findViewById(R.id.tour_detail_text_city);
                    tour_detail_text_city.setText(to);
                    LogUtils.log("hiniutrip","way="+view.getMeasuredWidth());

                    tour_detail_arrive_fl.addView(view);
                }
                if(way.size()>=2 && i<way.size()-1){
                    android.view.View arrow = android.view.View.inflate(RenneVelApplication.getInstance(), R.layout.layout_tour_detail_image, null);
                    tour_detail_arrive_fl.addView(arrow);
                }
            }
        }
    }

    /**
     * Adds one icon-and-text view per option, picking the icon from type_id: 1 eat, 2 hotel, 4 and
     * anything else play. Integer.parseInt throws NumberFormatException on a null or non-numeric
     * id, and a null option throws NullPointerException.
     */
    private void addOptionViews(List<TourDetail.Data.Schedule.Option> option, LinearLayout tour_detail_schedule_horizontal_ll) {
        if(option !=null && option.size()>0){
            for (int i = 0; i < option.size(); i++) {
                TourDetail.Data.Schedule.Option o = option.get(i);
                String text = o.getText();
                String typeId = o.getType_id();
                String type_name = o.getType_name();
                android.view.View optionView = android.view.View.inflate(RenneVelApplication.getInstance(), R.layout.layout_tour_detail_schedule_horizontal, null);
                ImageView imageView = (ImageView) optionView.findViewById(R.id.tour_detail_schedule_horizontal_image);
                TextView tour_detail_schedule_horizontal_des = (TextView)optionView.findViewById(R.id.tour_detail_schedule_horizontal_des);
                switch (Integer.parseInt(typeId)){
                    case 1:
                        imageView.setImageResource(R.drawable.tour_detail_eat);
                        break;
                    case 2:
                        imageView.setImageResource(R.drawable.tour_detail_hotal);
                        break;
                    case 4:
                        imageView.setImageResource(R.drawable.tour_detail_play);
                        break;
                    default:
                        imageView.setImageResource(R.drawable.tour_detail_play);
                        break;
                }
                tour_detail_schedule_horizontal_des.setText(text);
                tour_detail_schedule_horizontal_ll.addView(optionView);
            }
        }
    }

    /**
     * Adds one timeline row per flow entry. Only the first row shows the clock icon; later rows
     * use INVISIBLE rather than GONE, so their text stays aligned. The connector below a row is
     * hidden only on the last row of the last day.
     */
    private void addFlowViews(List<TourDetail.Data.Schedule.Flow> flow, LinearLayout tour_detail_schedule_time_ll, boolean last) {
        if(flow !=null && flow.size()>0){

            for (int i = 0; i < flow.size(); i++) {
                android.view.View flowView = android.view.View.inflate(RenneVelApplication.getInstance(), R.layout.layout_tour_detail_schedule_time, null);
                ImageView timeImage = (ImageView) flowView.findViewById(R.id.tour_detail_schedule_time_image);
                TextView timeTime = (TextView) flowView.findViewById(R.id.tour_detail_schedule_time_time);
                TextView timeDes = (TextView) flowView.findViewById(R.id.tour_detail_schedule_time_des);
                android.view.View timeLine = flowView.findViewById(R.id.tour_detail_line);
                timeDes.setTypeface(RenneVelApplication.typeface, Typeface.NORMAL);
                TourDetail.Data.Schedule.Flow f = flow.get(i);
                if (i == 0) {
                    timeImage.setImageResource(R.drawable.tour_detail_time);
                    timeImage.setVisibility(android.view.View.VISIBLE);
                } else {
                    timeImage.setVisibility(android.view.View.INVISIBLE);
                }
                if (i == flow.size() - 1 && last) {
                    timeLine.setVisibility(android.view.View.INVISIBLE);
                } else {
                    timeLine.setVisibility(android.view.View.VISIBLE);
                }
                timeTime.setText(f.getTime());
                timeDes.setText(f.getText());
                tour_detail_schedule_time_ll.addView(flowView);
            }
        }
    }

    /**
     * Shows the recommender block only when the tour has a pm object. The avatar is loaded as a
     * circle; an empty name falls back to "产品经理说：" (the product manager says), otherwise the name
     * plus "说：".
     */
    private void bindGuide(TourDetail.Data tourData) {
        if(tourData !=null ){
            TourDetail.Data.PM pm = tourData.getPm();
            if(pm !=null){
                String avatar = pm.getAvatar();
                String name = pm.getName();
                String pm_reason = tourData.getPm_reason();
                Glide.with(this).load(avatar).bitmapTransform(new CircleTransform(this)).into(recommendPhoto);
                String recommendNameText;
                if (TextUtils.isEmpty(name)) {
                    recommendNameText = "产品经理说：";
                }else{
                     recommendNameText = name+"说：";
                }
                recommendName.setText(recommendNameText);
                recommendDes.setText(pm_reason);
                recommendLayout.setVisibility(android.view.View.VISIBLE);
            }
        }

    }
    /**
     * Shows the first standard comment and the rating summary. An empty or non-positive
     * comment_stand_count hides the block, and a non-numeric count throws NumberFormatException.
     * created_at is in seconds and is multiplied by 1000 for the date formatter. Rate "1", "2" and
     * "3" map to good, average and bad; any other rate leaves the label untouched.
     */
    private void bindComments(TourDetail.Data tourData) {
        String comment_degree = tourData.getComment_degree();
        String comment_num = tourData.getComment_num();
        String comment_stand_count = tourData.getComment_stand_count();
        if(TextUtils.isEmpty(comment_stand_count) || Integer.parseInt(comment_stand_count) <=0){
            //没有标准评论隐藏该布局
            commentLayout.setVisibility(android.view.View.GONE);
            return;
        }
        commentCountText.setText(comment_num + "条评价");
        commentText.setText(comment_degree+"%");
        List<TourDetail.Data.CommentList> comment_stand_list = tourData.getComment_stand_list();
        if(comment_stand_list !=null && comment_stand_list.size()>0){
            TourDetail.Data.CommentList commentList = comment_stand_list.get(0);
            Glide.with(this).load(commentList.getUser_avatar()).bitmapTransform(new CircleTransform(this)).into(commentAvatar);
            commentName.setText(commentList.getUser_show_name());
            String time = commentList.getCreated_at();
            commentTime.setText(DateUtil.formatChineseDate(Long.parseLong(time)*1000));
            String content = commentList.getContent();
            commentContent.setText(content);
            commentContent.setTypeface(RenneVelApplication.typeface, Typeface.NORMAL);
            bindCommentContent(content);
            addCommentPictures(commentList);
            String rate = commentList.getRate();
            if("1".equals(rate)){
                commentRateText.setText("好评");
            }else if("2".equals(rate)){
                commentRateText.setText("一般");
            }else if("3".equals(rate)){
                commentRateText.setText("差评");
            }
        }
        commentLayout.setVisibility(android.view.View.VISIBLE);
    }
    /**
     * Sets up the collapsed comment. The collapsed height is computed before this method returns,
     * while the layout listener runs only on the next layout pass, so it can compare that height
     * with the full measured height. The full-comment link appears only when text would be cut
     * off.
     */
    private void bindCommentContent(String commentText){
        commentContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                commentContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Taken before the four-line limit is applied, so this is the height of the whole
                // text; toggleComment animates up to it.
                fullCommentHeight = commentContent.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = commentContent.getLayoutParams();
                layoutParams.height = collapsedCommentHeight;
                commentContent.setMaxLines(4);
                commentContent.setLayoutParams(layoutParams);
                if(collapsedCommentHeight<fullCommentHeight){
                    commentAllText.setVisibility(android.view.View.VISIBLE);

                }else{
                    commentAllText.setVisibility(android.view.View.GONE);
                }
            }
        });
        commentContent.setText(commentText);
        collapsedCommentHeight = measureCollapsedHeight(commentText);
    }

    /**
     * A height spec of 0 is UNSPECIFIED mode, so this measures the text's full unbounded height at
     * the comment view's current width.
     */
    private int measureTextHeight(String comment){
        TextView textView = new TextView(RenneVelApplication.getInstance());
        textView.setText(comment);
        int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(commentContent.getMeasuredWidth(), android.view.View.MeasureSpec.EXACTLY);
        textView.measure(widthSpec,0);
        int measuredHeight = textView.getMeasuredHeight();
        return measuredHeight;
    }

    /**
     * Measures a throwaway TextView at the comment's current width, limited to four lines with a
     * 1.1 line-spacing multiplier and a height of at most 500 px. The result is the height the
     * comment is clamped to when collapsed.
     */
    private int measureCollapsedHeight(String comment){
        TextView textView = new TextView(RenneVelApplication.getInstance());
        textView.setLineSpacing(1.0f,1.1f);
        textView.setText(comment);
        textView.setMaxLines(4);
        int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(commentContent.getMeasuredWidth(), android.view.View.MeasureSpec.EXACTLY);
        int heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(500, android.view.View.MeasureSpec.AT_MOST);
        textView.measure(widthSpec,heightSpec);
        int measuredHeight = textView.getMeasuredHeight();
        return measuredHeight;
    }

    /**
     * Adds a thumbnail for each mini picture, each 100 × 63 dp with a 5 dp right gap and stretched
     * to fit. Only the first thumbnail shows the "共N张" (N photos in total) badge. A null thumbnail
     * list throws NullPointerException.
     */
    private void addCommentPictures(TourDetail.Data.CommentList commentList) {
        List<String> pic_arr_mini = commentList.getPic_arr_mini();
        List<String> pic_arr = commentList.getPic_arr();
        for(int i=0;i<pic_arr_mini.size();i++){
            String pic = pic_arr_mini.get(i);
            android.view.View commentPicView = android.view.View.inflate(RenneVelApplication.getInstance(), R.layout.tour_detail_minpic, null);
            final ImageView commentPicImage = (ImageView) commentPicView.findViewById(R.id.tour_detail_minpic_image);
            TextView commentPicText = (TextView) commentPicView.findViewById(R.id.tour_detail_minpic_text);
            if(i==0){
                commentPicText.setText("共"+pic_arr_mini.size()+"张");
                commentPicText.setVisibility(android.view.View.VISIBLE);
            }else{
                commentPicText.setVisibility(android.view.View.GONE);
            }
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ResourceUtils.dpToPx(100),ResourceUtils.dpToPx(63));
            commentPicImage.setScaleType(ImageView.ScaleType.FIT_XY);
            imageParams.rightMargin =ResourceUtils.dpToPx(5);
            commentPicImage.setLayoutParams(imageParams);
            Glide.with(this).load(pic).placeholder(R.drawable.ic_place).into(commentPicImage);
            commentPicLayout.addView(commentPicView);
        }
    }
    private void addBatchDates(List<TourDetail.Data.Batch> batch) {
        buildBatchViews(batch);
    }
    /**
     * Builds a single row of up to four departure dates. Each chip costs its natural width plus a
     * 13 dp gap, and the loop stops at the first chip that does not fit. For example, with 1000 px
     * of room, a 39 px gap and 250 px chips, three chips use 867 px and the fourth needs 289 px,
     * so the row ends at three.
     */
    private void buildBatchViews(List<TourDetail.Data.Batch> batch){
        LinearLayout batch_ll = new LinearLayout(this);
        LinearLayout.LayoutParams Params_2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        batch_ll.setLayoutParams(Params_2);
        LinearLayout.LayoutParams goTimeParams = (LinearLayout.LayoutParams) goTimeLayout.getLayoutParams();
        LogUtils.log("hiniutrip", "left"+goTimeParams.leftMargin+"对照"+ ResourceUtils.dpToPx(22)+"right"+goTimeParams.rightMargin);
        // Available width is the screen width minus the date block's left and right margins.
        float screenContentWidth = ResourceUtils.getScreenWidth()-goTimeParams.leftMargin-goTimeParams.rightMargin;
        LinearLayout.LayoutParams batchParams =new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        batchParams.setMargins(0, 0, ResourceUtils.dpToPx(13), 0);
        int len 	= batch.size()>=4?4:batch.size();
        float line1LeftWidth = screenContentWidth;
        for(int i=0; i<len; i++){
            final TourDetail.Data.Batch batch_text = batch.get(i);
            TextView batchView = (TextView)getLayoutInflater().inflate(R.layout.batch_textview, null);
            // A tapped date opens order editing with that batch id. Guests go to login with page
            // 546 plus the tour and batch ids instead.
            batchView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MobclickAgent.onEvent(TourDetailActivity.this,"DetailDateClick");
                    if(AuthRequest.isLoggedIn()){
                        Intent intent = new Intent(RenneVelApplication.getInstance(),EditOrderActivity.class);
                        intent.putExtra("id",tourId);
                        intent.putExtra("timeid",batch_text.getId());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(RenneVelApplication.getInstance(),LoginActivity.class);
                        intent.putExtra("page",546);
                        intent.putExtra("id", tourId);
                        intent.putExtra("timeid", batch_text.getId());
                        startActivity(intent);
                    }

                }
            });
            String start_at = batch_text.getStart_at();
            // start_at is in seconds; it is multiplied by 1000 for both the month-day text and the
            // weekday, which are shown on two lines.
            String batch_date = DateUtil.formatMonthDay(Long.parseLong(start_at) * 1000);
            LogUtils.log("hiniutrip",batch_date);
            String weekday = DateUtil.weekdayOf(DateUtil.formatDate(Long.parseLong(start_at) * 1000));
            LogUtils.log("hiniutrip",weekday);
            batchView.setText(batch_date+"\n"+weekday);
            batchView.setLayoutParams(batchParams);
            // Passing 0 for both specs means UNSPECIFIED, so the chip reports its natural size
            // before the fit check.
            batchView.measure(0,0);
            if(screenContentWidth<batchView.getMeasuredWidth()+ResourceUtils.dpToPx(13) ||
                    line1LeftWidth<batchView.getMeasuredWidth()+ResourceUtils.dpToPx(13) ){
                break;
            }else{
                line1LeftWidth = line1LeftWidth - batchView.getMeasuredWidth() - ResourceUtils.dpToPx(13);
                if(batch_ll.getChildCount()==0)	{
                    batch_ll.addView(batchView);
                }else{
                    batch_ll.addView(batchView);
                }
            }

        }
        goTimeLayout.addView(batch_ll);
    }
    private void addTags(final List<String> tags) {
       buildTagLayout(tags);
    }
    /**
     * Wraps tags into rows that fit the content width, the screen minus the tag margins, the
     * description margins and the divider's measured width. Each tag costs its width plus 13 dp.
     * The first tag in a row gets no left margin; later ones get 13 dp on the left.
     */
    private void buildTagLayout( List<String> list){
        LinearLayout tag_ll = new LinearLayout(this);
        LinearLayout.LayoutParams Params_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params_2.setMargins(0, (int) (float) ResourceUtils.dpToPx(5), 0, 0);
        tag_ll.setLayoutParams(Params_2);
        tagLayout.measure(0,0);
        LinearLayout.MarginLayoutParams tag_ll_params = (LinearLayout.MarginLayoutParams) tagLayout.getLayoutParams();
        LinearLayout.MarginLayoutParams topDesLayoutParams = (LinearLayout.MarginLayoutParams) topDesLayout.getLayoutParams();
        int leftMargin = tag_ll_params.leftMargin;
        int rightMargin = tag_ll_params.rightMargin;
        int desMarginLeft = topDesLayoutParams.leftMargin;
        int desMarginRight = topDesLayoutParams.rightMargin;
        float screenContentWidth = ResourceUtils.getScreenWidth()-leftMargin-rightMargin-topDesLine.getMeasuredWidth()-desMarginLeft-desMarginRight;
        LinearLayout.LayoutParams tagParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(ResourceUtils.dpToPx(13), 0, 0, 0);
        float line1LeftWidth = screenContentWidth;
        boolean line = false;
        for(int i=0; i<list.size(); i++){
         // A pending line break from the previous iteration attaches the finished row and starts
         // an empty one before this tag is placed.
         if(line){
             tagLayout.addView(tag_ll);
             tag_ll = new LinearLayout(this);
             tag_ll.setLayoutParams(Params_2);
             line = false;
         }
            TextView tagView = (TextView)getLayoutInflater().inflate(R.layout.tag_textview, null);
            tagView.setText(list.get(i));
            tagView.measure(0,0);
            // A tag wider than a whole row gets a row to itself: the current row is attached, the
            // tag goes into a new row, and the following tag is pushed to yet another row.
            if(screenContentWidth<tagView.getMeasuredWidth()+ResourceUtils.dpToPx(13) ){
                tagLayout.addView(tag_ll);
                tag_ll = new LinearLayout(this);
                tag_ll.setLayoutParams(Params_2);
                    tag_ll.addView(tagView);
                    line = true;

            }else if(line1LeftWidth<tagView.getMeasuredWidth()+ResourceUtils.dpToPx(13)){
                // 当前行放不下，换行后重新放这个标签
                line = true;
                i--;
                line1LeftWidth = screenContentWidth;

            }else{
                line1LeftWidth -=(tagView.getMeasuredWidth()+ResourceUtils.dpToPx(13));
                if(tag_ll.getChildCount()==0)	{
                    tag_ll.addView(tagView);
                }else{
                    tagView.setLayoutParams(tagParams);
                    tag_ll.addView(tagView);
                }
            }

        }
        // The last row is never attached inside the loop, so it is attached here; removing it
        // first means addView is never handed a view that already has a parent.
        tagLayout.removeView(tag_ll);
        tagLayout.addView(tag_ll);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner from paging while the page is hidden; onResume restarts it, and both
        // calls do nothing if the tour has no banner.
        if(autoScrollTask!=null){
            autoScrollTask.stop();
        }
        MobclickAgent.onPageEnd("TourDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(autoScrollTask!=null) {
            autoScrollTask.start();
        }
        MobclickAgent.onPageStart("TourDetailActivity");

        MobclickAgent.onResume(this);
    }
    /**
     * Starts the pager at ten times the list size instead of 0, so with five images it opens on
     * item 50. Touching the pager pauses auto-paging until the finger lifts or the gesture is
     * cancelled; returning false still lets the pager handle the swipe.
     */
    private void setupBanner(final List<String> list) {
        bannerAdapter = new TourDetailBannerAdapter(list,this);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCurrentItem(list.size() * 10);
        autoScrollTask = new AutoScrollTask();
        autoScrollTask.start();
        bannerPager.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        autoScrollTask.stop();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        autoScrollTask.start();
                        break;
                    }
                    default:
                        break;

                }
                return false;
            }
        });
    }
    /**
     * Auto-pages the banner: each run advances one page and posts itself again 3000 ms later on
     * the shared handler. stop removes every pending post of this runnable.
     */
    class AutoScrollTask implements Runnable{

        @Override
        public void run() {
            int currentItem = bannerPager.getCurrentItem();
            currentItem++;
            bannerPager.setCurrentItem(currentItem);
            start();
        }

        public void start(){
            ResourceUtils.getHandler().postDelayed(this, 3000);
        }

        public void stop(){
            ResourceUtils.getHandler().removeCallbacks(this);
        }

    }

    /**
     * Tracks which section sits just below the bars. Each start is the section's top minus the
     * scroll offset, the title bar, the tab bar and the section's top margin; zero or less means
     * the section has been reached. For example, a top of 1500, t 1200, bars of 150 and 120 and a
     * margin of 30 give 0. Starts stay 0 until onWindowFocusChanged fills the params.
     */
    @Override
    public void onScrolled(final int t) {
        tabTop = tabLayout.getTop();
        topBarHeight = topBarLayout.getMeasuredHeight();

        // Once the inline tabs would slide under the title bar, the pinned copy and the
        // scroll-to-top button appear; scrolling back above that point hides both.
        if (t >= tabTop - topBarHeight) {
            if (tabTopBar.getVisibility() != android.view.View.VISIBLE)
                showTabTop();
            scrollTopIcon.setVisibility(android.view.View.VISIBLE);
        } else {
            if (tabTopBar.getVisibility() == android.view.View.VISIBLE)
                hideTabTop();

            scrollTopIcon.setVisibility(android.view.View.GONE);
        }
        int lineStart = 0;
        if(lineDesParams !=null){
            lineStart = lineDesLayout.getTop()-t-topBarHeight-tabBarHeight-lineDesParams.topMargin;
        }
        int daywayStart = 0;
        if(daywayParams !=null){
            daywayStart = daywayLayout.getTop()-topBarHeight-tabBarHeight-t-daywayParams.topMargin;
        }
        int newStart = 0;
        if(newParams !=null){
            newStart = newLayout.getTop()-t-topBarHeight-tabBarHeight-newParams.topMargin;
        }

        int hotStart = 0;
        if(hotParams !=null){
            hotStart = hotLayout.getTop()-t-topBarHeight-tabBarHeight-hotParams.topMargin;
        }
        LogUtils.log("hiniutrip",daywayStart+"/"+newStart+"/"+hotStart);
         // Line-description range: both indicators slide back to slot 0 and that tab is selected,
         // while the other two are deselected.
         if(lineStart<=0 && daywayStart>0){
            if(tabDayway.isSelected()){
                float targetX = 0;
                com.nineoldandroids.view.ViewPropertyAnimator.animate(indicator).translationX(targetX).setDuration(50);
                setTabSelected(tabLineDes);
                tabDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            }else if(tabNew.isSelected()){
                float targetX = 0;
                com.nineoldandroids.view.ViewPropertyAnimator.animate(indicator).translationX(targetX).setDuration(50);
                setTabSelected(tabLineDes);
                tabNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            }
            tabNew.setSelected(false);
            tabDayway.setSelected(false);
             // Returns early once the pinned first tab is already selected, so repeated scroll
             // events in this range do not restart the indicator animation.
             if(tabTopDayway ==null || tabTopLineDes ==null || tabTopNew ==null){
                 return;
             }
             if(tabTopLineDes.isSelected()){
                 return;
             }
            if(tabTopDayway.isSelected()){
                float targetX = 0;
                com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(targetX).setDuration(50);
                setTabSelected(tabTopLineDes);
                tabTopDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                tabTopDayway.setSelected(false);
            }else if(tabTopNew.isSelected()){
                float targetX = 0;
                com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(targetX).setDuration(50);
                setTabSelected(tabTopLineDes);
                tabTopNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                tabTopNew.setSelected(false);
            }
        }else if(daywayStart<=0 && newStart>0){
            if(tabLineDes.isSelected()){
                float targetX = indicator.getWidth();
                com.nineoldandroids.view.ViewPropertyAnimator.animate(indicator).translationX(targetX).setDuration(50);
                setTabSelected(tabDayway);
                tabLineDes.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            }else if(tabNew.isSelected()){
                float targetX = indicator.getWidth();
                com.nineoldandroids.view.ViewPropertyAnimator.animate(indicator).translationX(targetX).setDuration(50);
                setTabSelected(tabDayway);
                tabNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            }
            if(tabTopDayway !=null && tabTopLineDes !=null && tabTopNew !=null){
                if(!tabTopDayway.isSelected()){
                    if(tabTopLineDes.isSelected()){
                        float targetX = tabTopIndicator.getWidth();
                        com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(targetX).setDuration(50);
                        setTabSelected(tabTopDayway);
                        tabTopLineDes.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                    }else if(tabTopNew.isSelected()){
                        float targetX = tabTopIndicator.getWidth();
                        com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(targetX).setDuration(50);
                        setTabSelected(tabTopDayway);
                        tabTopNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                    }
                }
                tabTopNew.setSelected(false);
                tabTopLineDes.setSelected(false);
            }

            tabNew.setSelected(false);
            tabLineDes.setSelected(false);


        }else  if(newStart<=0 && hotStart>0){
            if(tabDayway.isSelected()){
                float targetX = indicator.getWidth()*2;
                com.nineoldandroids.view.ViewPropertyAnimator.animate(indicator).translationX(targetX).setDuration(50);
                setTabSelected(tabNew);
                tabDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            }else if(tabLineDes.isSelected()){
                float targetX = indicator.getWidth()*2;
                com.nineoldandroids.view.ViewPropertyAnimator.animate(indicator).translationX(targetX).setDuration(50);
                setTabSelected(tabNew);
                tabLineDes.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            }

            if(tabTopDayway !=null && tabTopLineDes !=null && tabTopNew !=null && !tabTopNew.isSelected()){
                if(tabTopDayway.isSelected()){
                    float targetX = tabTopIndicator.getWidth();
                    com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(indicatorWidth * 2).setDuration(50);
                    setTabSelected(tabTopNew);
                    tabTopDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                }else if(tabTopLineDes.isSelected()){
                    float targetX = tabTopIndicator.getWidth()*2;
                    com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(targetX).setDuration(50);
                    setTabSelected(tabTopNew);
                    tabTopLineDes.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                }
                tabTopLineDes.setSelected(false);
                tabTopDayway.setSelected(false);
            }
            tabLineDes.setSelected(false);
            tabDayway.setSelected(false);


        }else if(hotStart<=0){
            hideTabTop();
        }
    }
    /**
     * Empty because pull-to-refresh is disabled in initEvents.
     */
    @Override
    public void onRefresh() {
    }
    /**
     * Stops onLoadMore from sending a second related-tour request until showTourDetail clears it
     * again.
     */
    private boolean hotRequested = false;
    /**
     * Asks for up to six related tours by switching the shared presenter's URL and sending {limit,
     * main_key "tour", main_val tourId} as a JSON string with the map params cleared. The
     * load-more spinner is stopped after one second whether or not a reply has come back.
     */
    @Override
    public void onLoadMore() {
        if(!hotRequested){
            hotRequested = true;
            tourInfoRequest.setUrl("lx/hot-tour-list");
            String limit = "6";
            Hot hot = new Hot();
            hot.limit = limit;
            hot.main_key = "tour";
            hot.main_val = tourId;
            String param = JSON.toJSONString(hot);
            tourInfoRequest.setParams(null);
            tourInfoRequest.loadTourInfoById(false,param);
            ResourceUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.stopLoadMore();
                }
            },1000);
        }
    }

    /**
     * Opens a new detail page for the tapped related tour, using the adapter item's id; nothing
     * happens before the list has an adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int i, long id) {
        Intent intent = new Intent(RenneVelApplication.getInstance(),TourDetailActivity.class);
        if(collectAdapter !=null){
            LogUtils.log("hiniutrip","onitem");
            intent.putExtra("id",((CollectItem)collectAdapter.getItem(i)).getId());
            startActivity(intent);
        }
    }


    /**
     * Set once the delayed jump to the day-by-day section has run, so later detail replies never
     * scroll again.
     */
    private boolean daywayScrolled = false;
    private ImageView collectIcon;
    private TextView collectText;
    private CollectRequest collectRequest;
    private TextView startOrderButton;
    private RelativeLayout tabTopBar;
    private TextView tabTopLineDes;
    private TextView tabTopDayway;
    private TextView tabTopNew;
    private View indicator;
    private WebView linesWebView;
    private ImageView shareIcon;
    private LinearLayout telLayout;
    private LinearLayout imLayout;
    private LinearLayout hotLayout;
    private LinearLayout newLayout;
    private NoScrollListView hotListView;
    private TextView commentRateText;
    private ImageView backIcon;
    private TextView titleText;
    private View titleLine;
    private WindowManager windowManager;
    private int screenWidth;
    private LinearLayout collectLayout;
    private int tabTopHeight;
    /**
     * Title bar and tab bar heights, zero until onWindowFocusChanged runs. Every section offset
     * subtracts both.
     */
    private int topBarHeight;
    private int tabBarHeight;
    private View tabTopIndicator;
    /**
     * One third of the screen width; the pinned indicator is moved in multiples of it.
     */
    private int indicatorWidth;
    /**
     * Section layout params captured on window focus. onScrolled checks them for null, and the tab
     * click handlers read their top margins.
     */
    LinearLayout.LayoutParams lineDesParams;
    LinearLayout.LayoutParams daywayParams;
    LinearLayout.LayoutParams hotParams;
    LinearLayout.LayoutParams newParams;
    private FootApiRequest recentViewRequest;
    private RelativeLayout bannerContainer;
    private HorizontalScrollView commentPicScroll;
    private LinearLayout commentPicLayout;
    private LinearLayout loadingLayout;
    /**
     * Collapsed and full comment heights from bindCommentContent; toggleComment animates between
     * the two.
     */
    private int collapsedCommentHeight;
    private int fullCommentHeight;
    /**
     * Bound tour data, null until a detail reply with data arrives; chat, share, promotion rules
     * and the image previews read from it.
     */
    private TourDetail.Data tourData;
    private LinearLayout goTimeClickLayout;
    /**
     * Shared by every booking-note row: each tap replaces the reference with a new animator, and
     * earlier animators keep running to their end.
     */
    private ValueAnimator bookNoteAnimator;
    private UserInfoPresenter imRequest;

    /**
     * Sets the collect button to its not-collected state: icon deselected and label "收藏"
     * (collect).
     */
    @Override
    public void showEmpty() {
        collectIcon.setSelected(false);
        collectText.setText("收藏");
    }

    private String daywayFlag;
    private LinearLayout timeEditLayout;
    private TextView newUserText;
    private TextView manyPeopleText;
    private LinearLayout newUserManyLayout;
    private LinearLayout newUserLayout;
    private LinearLayout manyPeopleLayout;

    /**
     * Sets the collect button to its collected state: icon selected and label "已收藏" (collected).
     */
    @Override
    public void showError() {
        collectIcon.setSelected(true);
        collectText.setText("已收藏");
    }

    @Override
    public void showCollectList(CollectListBean.Data data) {

    }

    @Override
    public void showCollectCleared() {

    }

    @Override
    public void showCollectRefresh() {

    }
    /**
     * Opens the image preview with the whole banner list as a serializable extra; taps before the
     * tour data arrives do nothing.
     */
    @Override
    public void onSingleTap(int position) {
        if(tourData !=null){
            android.content.Intent intent = new Intent(RenneVelApplication.getInstance(), PreImageViewActivity.class);
            intent.putExtra("pics", (Serializable) tourData.getBanner());
            startActivity(intent);
        }
    }

    @Override
    public void showWealInfo(WealInfo.Weal wealInfo) {

    }

    @Override
    public void showCollectList(MoneyList.Data data) {

    }

    @Override
    public void showInviteRegister(LetPeopleRegister.Data data) {

    }

    @Override
    public void showWealImage(InputStream in) {

    }

    @Override
    public void showCollectList(GoodList.Data data) {

    }

    /**
     * Reached after the logged-in chat path requests the user info. The chat identity is the id,
     * nickname, display name and phone concatenated into one string, sent with the device id, the
     * tour's id, name and tags, and the avatar. A null reply or data does nothing.
     */
    @Override
    public void showUserInfo(UserInfo info) {
        if (info != null) {
            UserInfo.Data data = info.getData();
            if (data != null) {
                String nickname = data.getNickname();
                String id = data.getId();
                String cellphone = data.getCellphone();
                String show_name = data.getShow_name();
                String avatar_url = data.getAvatar();
                RenneVelApplication.openChat(this, id + nickname + show_name + cellphone, RenneVelApplication.getInstance().getDeviceId2(), this.getFragmentManager(), tourData.getId(), tourData.getName(), tourData.getTag(), avatar_url);
            }
        }
    }

    @Override
    public void showShareTourInfo(ShareTourInfo info) {

    }

    @Override
    public void showCollectItem(CollectListBean.Data data) {

    }
    @Override
    public void onSkip() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void handleClick(android.view.View v) {
        switch (v.getId()) {
            // The phone number comes from the "setting" preferences. An empty value does nothing;
            // otherwise ACTION_DIAL opens the dialer with the number filled in but does not place
            // the call.
            case R.id.tour_detail_tel_ll://拨打电话
                    MobclickAgent.onEvent(this,"DetailTelButtonClick");
                    String tel = (String) SpUtils.get("setting","tel","");
                    if(!TextUtils.isEmpty(tel)){
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                break;
            // Logged-in users get their profile fetched first, and the chat opens from
            // showUserInfo; guests open the chat at once under the name "游客" (guest) with an empty
            // avatar.
            case R.id.tour_detail_im_ll://在线咨询

                MobclickAgent.onEvent(this,"DetailOnLineButtonClick");
                if(AuthRequest.isLoggedIn()) {
                    imRequest = new UserInfoPresenter(this,this);
                    imRequest.setUrl("my/info");
                    imRequest.setParams(null);
                    imRequest.loadUserInfo(false);
                }else{
                    //跳转到聊天,反正都是游客模式
                    RenneVelApplication.openChat(this, "游客", RenneVelApplication.getInstance().getDeviceId2(), this.getFragmentManager(), tourData.getId(), tourData.getName(), tourData.getTag(),"");
                }
                break;
            // Collecting requires login. A selected icon deletes the collect with a JSON body of
            // [[tourId, "1"]], for example [["123","1"]]; otherwise it adds one with tour_id and
            // entity_type "1". The icon itself is updated only by the presenter's callbacks.
            case R.id.tour_detail_collect_ll://收藏
                if(!AuthRequest.isLoggedIn()){
                    Intent loginIntent = new Intent(RenneVelApplication.getInstance(),LoginActivity.class);
                    startActivity(loginIntent);
                }else {
                    if (collectIcon.isSelected()) {
                        List param = new ArrayList();
                        List content = new ArrayList();
                        content.add(tourId);
                        content.add("1");
                        param.add(content);
                        Map<String, String> collectRemoveEvent = new HashMap();
                        collectRemoveEvent.put("type", "删除收藏");
                        MobclickAgent.onEvent(this,"DetailCollectButtonClick",collectRemoveEvent);
                        collectRequest.setUrl("my/collect-delete");
                        collectRequest.setParams(null);
                        LogUtils.log("hiniutrip", JSON.toJSONString(param));
                        collectRequest.deleteCollect(true,JSON.toJSONString(param));

                    } else {
                        Map<String, String> collectAddEvent = new HashMap();
                        collectAddEvent.put("type", "添加收藏");
                        MobclickAgent.onEvent(this, "DetailCollectButtonClick", collectAddEvent);
                        collectRequest.setUrl("my/collect-add");
                        Map map = new HashMap();
                        map.put("tour_id", tourId);
                        map.put("entity_type", "1");
                        collectRequest.setParams(map);
                        collectRequest.addCollect(true);
                    }
                }
                break;
            // Booking without a chosen date sends only the tour id; guests go to login with page
            // 546 and the tour id.
            case R.id.tour_detail_start_order://开始预订
                MobclickAgent.onEvent(this,"DetailStartOrderButtonClick");
                if(AuthRequest.isLoggedIn()){
                    Intent orderIntent = new Intent(RenneVelApplication.getInstance(),EditOrderActivity.class);
                    orderIntent.putExtra("id",tourId);
                    startActivity(orderIntent);
                }else{
                    Intent intent = new Intent(RenneVelApplication.getInstance(),LoginActivity.class);
                    intent.putExtra("page",546);
                    intent.putExtra("id", tourId);
                    startActivity(intent);
                }
                break;

            // Jumps to the top and hides the pinned tabs and the button right away instead of
            // waiting for the next scroll event.
            case R.id.tour_detail_scroll_top:
                scrollView.fullScroll(View.FOCUS_UP);
                hideTabTop();
                scrollTopIcon.setVisibility(android.view.View.GONE);
                break;
            // Pinned tabs act only when not already selected. Scrolling 10 px past the target
            // first makes sure the final scrollTo changes the position, because scrollTo to the
            // current offset fires no scroll callback; onScrolled then highlights the right tab.
            case R.id.tab_tour_detail_tabtop_line_des:
                if (!tabTopLineDes.isSelected()) {
                    MobclickAgent.onEvent(this, "DetailLineDesClick");
                    int lineTop = lineDesLayout.getTop()-topBarHeight - tabBarHeight - lineDesParams.topMargin;
                    scrollView.scrollTo(0,lineTop+10);
                    scrollView.scrollTo(0,lineTop);                }
                break;
            case R.id.tab_tour_detail_tabtop_dayway:
                if (!tabTopDayway.isSelected()) {
                    MobclickAgent.onEvent(this,"DetailDayWayClick");
                    int daywayTop =daywayLayout.getTop()-topBarHeight-tabBarHeight-daywayParams.topMargin;
                    scrollView.scrollTo(0,daywayTop+10);
                    scrollView.scrollTo(0,daywayTop);
                }
                break;
            case R.id.tab_tour_detail_new_tabtop:
                if (!tabTopNew.isSelected()) {
                    MobclickAgent.onEvent(this,"DetailOrderNewClick");
                    int newTop =newLayout.getTop()-topBarHeight-tabBarHeight-newParams.topMargin;
                    scrollView.scrollTo(0,newTop+10);
                    scrollView.scrollTo(0,newTop);
                }
                break;

            // Same login split as the booking button, without a batch id.
            case R.id.tour_detail_time_edit:
                MobclickAgent.onEvent(this,"DetailDateClick");
                if (AuthRequest.isLoggedIn()) {
                    Intent orderIntent = new Intent(RenneVelApplication.getInstance(), EditOrderActivity.class);
                    orderIntent.putExtra("id", tourId);
                    startActivity(orderIntent);
                } else {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intent.putExtra("page",546);
                    intent.putExtra("id", tourId);
                    startActivity(intent);
                }
                break;
            case R.id.tour_detail_comment_detail:
                Intent commentDetailIntent = new Intent(RenneVelApplication.getInstance(),CommentListActivity.class);
                commentDetailIntent.putExtra("id",tourId);
                startActivity(commentDetailIntent);
                break;
            case R.id.tour_detail_comment_all:
                toggleComment();
                break;
            case R.id.btn_back://返回
                finish();
                break;
            // Shares the tour's URL, text, title and picture; the result comes back through
            // onResult2, and taps before the data loads do nothing.
            case R.id.title_right_iv_ll:

                if(tourData !=null){
                    Map<String, String> event = new HashMap();
                    event.put("type", "活动详情页");
                    MobclickAgent.onEvent(this, "ShareButtonClick", event);
                    ShareHelper.getInstance().share2(tourData.getShare_url(),
                            tourData.getShare_content(), tourData.getShare_name(), tourData.getShare_pic(), tourData.getId(), this);
                }
                break;
            // Shows the rule text for each promotion in a simple dialog; the rows are only visible
            // once tour data has been bound.
            case R.id.newuser_ll://新用户优惠
                showSingleDialog("新用户专享活动规则",tourData.getCt1_rule());
                break;
            case R.id.manypeople_ll://多人同行优惠
                showSingleDialog("多人同行活动规则",tourData.getCt2_rule());
                break;
            // Previews the full-size pictures of the first standard comment; the thumbnails shown
            // earlier come from its mini list.
            case R.id.tour_detail_comment_hsv_pic_ll:
                if(tourData !=null){
                    Intent ntent = new Intent(RenneVelApplication.getInstance(), PreImageViewActivity.class);
                    ntent.putExtra("pics", (Serializable) tourData.getComment_stand_list().get(0).getPic_arr());
                    startActivity(ntent);
                }

                break;
            // Inline tabs scroll to their section with a single scrollTo and then force the pinned
            // bar to show, since the inline row itself scrolls under the title bar.
            case R.id.tab_tour_detail_line_des: {//行程设计
                MobclickAgent.onEvent(this,"DetailLineDesClick");
                int lineTop = lineDesLayout.getTop()-topBarHeight-tabBarHeight-lineDesParams.topMargin;
                scrollView.scrollTo(0,lineTop);
                showTabTop();
                break;
            }
            case R.id.tab_tour_detail_dayway: {//逐日行程
                MobclickAgent.onEvent(this,"DetailDayWayClick");
                int daywayTop = daywayLayout.getTop()-topBarHeight-tabBarHeight-daywayParams.topMargin;
                scrollView.scrollTo(0,daywayTop);
                showTabTop();
                break;
            }
            case R.id.tab_tour_detail_new: {//新客首选
                MobclickAgent.onEvent(this,"DetailOrderNewClick");
                int newTop = newLayout.getTop()-topBarHeight-tabBarHeight-newParams.topMargin;
                scrollView.scrollTo(0,newTop);
                showTabTop();
                break;
            }


        }
    }

    /**
     * Shows a title, a message and an OK button that dismisses the dialog, centred at 75% of the
     * screen width. Back cancels it and outside taps do not.
     */
    public void showSingleDialog(String title, String content) {
        final Dialog dialog = new Dialog(TourDetailActivity.this, R.style.CustomProgressDialog);
        LayoutInflater inflater = getLayoutInflater();
        //使用布局创建一个View对象
        View layout = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(
                R.layout.layout_single_dialog, null, false);
        //设置对话框的内容为上面定义的View对象
        dialog.setContentView(layout);
        TextView dialog_single_content = (TextView) layout.findViewById(R.id.dialog_single_content);
        TextView dialog_ok_text = (TextView) layout.findViewById(R.id.dialog_single_ok);
        TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_single_title);
        dialog_title.setText(title);
        dialog_single_content.setText(content);


        dialog_ok_text.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        //获取当前窗口
        Window window = dialog.getWindow();
        //获取当前创建窗口的布局属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (ResourceUtils.getScreenWidth() * 0.75);
        //设置窗口属性
        window.setAttributes(lp);
        //设置对话框可以取消
        dialog.setCancelable(true);
        //设置点击窗口外窗口不消失
        dialog.setCanceledOnTouchOutside(false);
        //显示对话框
        dialog.show();
    }
    /**
     * Animates the first comment between its collapsed and full heights over 500 ms. When
     * expanding, the line limit is raised to 100 before the animation so text can fill the growing
     * view. When collapsing, the four-line limit is applied only at the end so text is not cut
     * while the view shrinks. The label becomes "收起" (collapse) or "全评" (full comment).
     */
    private void toggleComment(){
        if (commentExpanded){
            commentExpanded = false;
            commentAnimator = ValueAnimator.ofInt(new int[]{fullCommentHeight,collapsedCommentHeight});
        }else{
            commentExpanded = true;
            commentContent.setMaxLines(100);
            commentAnimator = ValueAnimator.ofInt(new int[]{collapsedCommentHeight,fullCommentHeight});
        }
        commentAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                if (commentExpanded){
                    commentAllText.setText("收起");
                }else{
                    commentAllText.setText("全评");
                    commentContent.setMaxLines(4);
                }
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        commentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentContent.getLayoutParams();
                layoutParams.height = animatedValue;
                commentContent.setLayoutParams(layoutParams);

            }
        });
        commentAnimator.setDuration(500L);
        commentAnimator.start();
    }
    /**
     * Only drops the reference; in the normal lifecycle onPause has already removed the task's
     * pending posts by this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(autoScrollTask !=null){
            autoScrollTask = null;
        }
    }

    /**
     * Sets the given indicator to one third of the display width, for example 360 px on a 1080 px
     * screen, and stores that width for the pinned indicator's offsets.
     */
    public void getIndicateWidth(View v) {
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        indicatorWidth = screenWidth / TAB_COUNT;
        ViewGroup.LayoutParams p2 = v.getLayoutParams();
        p2.width = indicatorWidth;
        v.requestLayout();
    }

    /**
     * Captured on each focus gain, when layout has completed, so the bar heights and section
     * params used by onScrolled and the tab handlers are real values; before the first focus they
     * stay zero or null.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            tabBarHeight = tabLayout.getHeight();
            tabTop = tabLayout.getTop();
            // Measuring with UNSPECIFIED specs gives the title bar's natural height.
            topBarLayout.measure(0, 0);
            topBarHeight = topBarLayout.getMeasuredHeight();
            LogUtils.log("hiniutrip", scrollView.getTop()+"scrollviewTOp");
            lineDesParams = (LinearLayout.LayoutParams) lineDesLayout.getLayoutParams();
            daywayParams = (LinearLayout.LayoutParams) daywayLayout.getLayoutParams();
            newParams = (LinearLayout.LayoutParams) newLayout.getLayoutParams();
            hotParams = (LinearLayout.LayoutParams) hotLayout.getLayoutParams();
        }
    }

    /**
     * Shows the pinned tab bar and copies the inline selection onto it. It first selects the
     * pinned first tab without clearing the others. Then, for whichever inline tab is selected,
     * each branch selects the matching pinned tab, clears and greys the other two, and jumps the
     * indicator with zero duration.
     */
    private void showTabTop() {
        tabTopBar.setVisibility(android.view.View.VISIBLE);
        getIndicateWidth(tabTopIndicator);
        setTabSelected(tabTopLineDes);
        tabTopDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        tabTopNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        if (tabNew.isSelected()) {
            if (tabTopDayway.isSelected()) {
                setTabSelected(tabTopNew);
                tabTopLineDes.setSelected(false);
                tabTopDayway.setSelected(false);
                tabTopDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                tabTopLineDes.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(indicatorWidth).setDuration(0);
            }
            if (tabTopLineDes.isSelected()) {
                setTabSelected(tabTopNew);
                tabTopLineDes.setSelected(false);
                tabTopDayway.setSelected(false);
                tabTopLineDes.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                tabTopDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(indicatorWidth * 2).setDuration(0);
            }
        }
        if (tabLineDes.isSelected()) {
            if (tabTopDayway.isSelected()) {
                setTabSelected(tabTopLineDes);
                tabTopNew.setSelected(false);
                tabTopDayway.setSelected(false);
                tabTopDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                tabTopNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(indicatorWidth).setDuration(0);
            }
            if (tabTopNew.isSelected()) {
                setTabSelected(tabTopLineDes);
                tabTopNew.setSelected(false);
                tabTopDayway.setSelected(false);
                tabTopNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                tabTopDayway.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(indicatorWidth * 2).setDuration(0);
            }
        }
        if (tabDayway.isSelected()) {
            if (tabTopLineDes.isSelected()) {
                setTabSelected(tabTopDayway);
                tabTopNew.setSelected(false);
                tabTopLineDes.setSelected(false);
                tabTopLineDes.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                tabTopNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(indicatorWidth).setDuration(0);
            }
            if (tabTopNew.isSelected()) {
                setTabSelected(tabTopDayway);
                tabTopNew.setSelected(false);
                tabTopLineDes.setSelected(false);
                tabTopNew.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                tabTopLineDes.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                com.nineoldandroids.view.ViewPropertyAnimator.animate(tabTopIndicator).translationX(indicatorWidth).setDuration(0);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the pinned bar's layout size, so showing it again does not
     * shift anything.
     */
    private void hideTabTop() {
        tabTopBar.setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share library so that returns from the share targets
        // complete the share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * After a successful share, reports it to the points endpoint with share_way_id "30" and the
     * returned share id as the entity id.
     */
    @Override
    public void onResult2(final String shareId){
        final PointPresenter pointRequest = new PointPresenter(this,this);
        pointRequest.setUrl("my/after-share-v02");
        LogUtils.log("hiniutrip","提交分享送积分");
        Map<String,String> map = new HashMap<>();
        map.put("share_way_id","30");
        map.put("share_entity_id",shareId);
        pointRequest.setParams(map);
        pointRequest.loadAfterShare(false);
    }

}
