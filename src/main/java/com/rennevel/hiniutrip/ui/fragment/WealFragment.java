/*
 * Shows a weal screen made of four parts: a looping banner that advances on its own and has
 * indicator dots, entry tiles that open draw pages, a goods grid, and a sign-in area with a
 * calendar dialog. Data comes from PointPresenter through the WealView callback showWealInfo. When
 * offline, it comes from a JSON string cached in SpUtils instead. showWealInfo keeps the data in
 * wealInfo, which the sign dialog, the sign tap and onResume all read. The AuthRequest login state
 * decides which views show and whether a tap opens a feature or LoginActivity. EventBus events
 * re-request data, and BannerAutoScroller reposts itself on a shared handler.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.holder.LoginToSignEvent;
import com.rennevel.hiniutrip.holder.RefreshWealEvent;
import com.rennevel.hiniutrip.adapter.TourDetailBannerAdapter;
import com.rennevel.hiniutrip.adapter.GoodListAdapter;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.Good;
import com.rennevel.hiniutrip.bean.GoodList;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.bean.ShareTourInfo;
import com.rennevel.hiniutrip.bean.WealInfo;
import com.rennevel.hiniutrip.bean.WealInfo.Weal;
import com.rennevel.hiniutrip.bean.WealInfo.Weal.Rule;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.callback.WealView;
import com.rennevel.hiniutrip.presenter.PointPresenter;
import com.rennevel.hiniutrip.ui.activity.GetWebViewActivity;
import com.rennevel.hiniutrip.ui.activity.LoginActivity;
import com.rennevel.hiniutrip.ui.activity.WealGetActivity;
import com.rennevel.hiniutrip.ui.activity.WealGetMoneyActivity;
import com.rennevel.hiniutrip.ui.activity.WealMoneyListActivity;
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.rennevel.hiniutrip.widget.ObservableScrollView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, page-change and grid-item listener, so every tap in the content is routed
 * through onClick by view id, and banner paging through onPageSelected.
 */
public class WealFragment extends BaseFragment implements View.OnClickListener, WealView,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout titleBar;
    private LinearLayout pointDotLayout;
    private ViewPager bannerPager;
    private BannerAutoScroller bannerScroller;
    private LinearLayout enjoyLayout;
    private LinearLayout getTravelLayout;
    private LinearLayout getThingLayout;
    private TextView getMoneyView;
    private NoScrollGridView goodsGrid;
    private LinearLayout signDateLayout;
    public TextView tipView;
    private TextView loginView;
    private LinearLayout signLayout;
    private TextView signNumberView;
    private TextView moneyNumView;
    private TextView signTextView;
    private TextView moneyTextView;
    private LinearLayout moneyListLayout;
    /**
     * Holds the indicator dots in banner order, so the dot at index i belongs to bannerUrls index
     * i. Both lists are rebuilt together in setupBannerDots.
     */
    private List<View> pointViews = new ArrayList<View>();
    /**
     * Set only by setupBannerDots. onPageSelected takes its size as the modulus, so it must be
     * filled before the pager reports a selected page.
     */
    private List<String> bannerUrls;
    private ObservableScrollView scrollView;
    /**
     * Set when a LoginToSignEvent arrives and cleared in showWealInfo, so the sign dialog opens
     * only after fresh point info has loaded.
     */
    private boolean showSignDialogPending;

    /**
     * Replaced by a new instance on every requestPointInfo call. The check-in button in the sign
     * dialog reuses whichever instance was created last.
     */
    private PointPresenter pointRequester;
    /**
     * Stays null until showWealInfo receives non-null data. Sign taps and the banner restart in
     * onResume test it before they act.
     */
    private WealInfo.Weal wealInfo;
    /**
     * Passed as-is to GoodListAdapter, so a grid position indexes this same list in onItemClick.
     */
    private List<Good> goodList;

    /**
     * Key and default value for the analytics maps sent with MobclickAgent events. The other click
     * branches reuse the key with their own values.
     */
    private final static String TYPE_STRING="type";
    private final static String TYPE_VALUE="牛币补给";

    /**
     * Relies on createEmptyView having already built the views, because the offline branch calls
     * showWealInfo, which writes into them at once.
     */
    @Override
    public void initViews() {
        // Online, the screen waits for the presenter to call back showWealInfo. Offline, it falls
        // back to the last JSON saved under "setting"/"wealData". An empty string means nothing is
        // cached, and the screen is left unfilled.
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            requestPointInfo();
        } else {
            String wealString = (String) SpUtils.get("setting", "wealData", "");
            if (!TextUtils.isEmpty(wealString)) {
                WealInfo info = JSON.parseObject(wealString, WealInfo.class);
                if (info != null) {
                    Weal weal = info.getData();
                    showWealInfo(weal);
                }
            }
        }
        // Registers for LoginToSignEvent and RefreshWealEvent. This is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // showWealInfo also creates the scroller lazily, so whichever of the two methods runs
        // first supplies it, and the other reuses it.
        if (bannerScroller == null) {
            bannerScroller = new BannerAutoScroller();
        }
        enjoyLayout.setOnClickListener(this);
        getMoneyView.setOnClickListener(this);
        getThingLayout.setOnClickListener(this);
        getTravelLayout.setOnClickListener(this);
        loginView.setOnClickListener(this);
        moneyListLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        bannerPager.setOnPageChangeListener(this);
        // Pauses auto-advance while a finger is down or moving, and resumes it on release or
        // cancel, so the banner does not jump under the user's finger.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE://手指滑动
                        bannerScroller.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        bannerScroller.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL://其他地方执行了滑动事件
                        bannerScroller.startAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP://手指抬起松开
                        bannerScroller.startAutoScroll();
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives the
                // touch and performs the swipe itself.
                return false;
            }
        });
        goodsGrid.setOnItemClickListener(this);
    }

    @Override
    public View createEmptyView() {
        View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_weal, null,
                false);
        scrollView = (ObservableScrollView) view.findViewById(R.id.weal_sv);
        View contentView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(
                R.layout.fragment_weal_item, null, false);
        scrollView.setView(contentView);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        // The back button stays INVISIBLE rather than GONE, so it keeps its space in the title bar
        // layout.
        backButton.setVisibility(View.INVISIBLE);
        titleView.setText("福利集市");
        signTextView = (TextView) contentView.findViewById(R.id.weal_sign_text);
        bannerPager = (ViewPager) contentView.findViewById(R.id.weal_viewpager);
        enjoyLayout = (LinearLayout) contentView.findViewById(R.id.weal_enjoy);
        getMoneyView = (TextView) contentView.findViewById(R.id.weal_get_money);
        getThingLayout = (LinearLayout) contentView.findViewById(R.id.weal_get_thing);
        getTravelLayout = (LinearLayout) contentView.findViewById(R.id.weal_get_travel);
        goodsGrid=(NoScrollGridView) contentView.findViewById(R.id.weal_gridview);
        // Keeps the grid from taking focus inside the scroll view.
        goodsGrid.setFocusable(false);
        loginView = (TextView) contentView.findViewById(R.id.weal_login);
        moneyListLayout = (LinearLayout) contentView.findViewById(R.id.weal_money_list);
        moneyNumView = (TextView) contentView.findViewById(R.id.weal_money_num);
        moneyTextView = (TextView) contentView.findViewById(R.id.weal_money_text);
        signLayout = (LinearLayout) contentView.findViewById(R.id.weal_sign);
        signNumberView = (TextView) contentView.findViewById(R.id.weal_sign_number);
        // Hidden until showWealInfo learns that today is not yet signed and fills in the points to
        // earn.
        signNumberView.setVisibility(View.GONE);
        pointDotLayout = (LinearLayout) contentView.findViewById(R.id.weal_point_ll);
        // Pull-to-load and pull-to-refresh are both turned off. Refreshes come only from events,
        // the dialog close and initViews.
        scrollView.setPullLoadEnable(false);
        scrollView.setPullRefreshEnable(false);
        // Sets the first visibility from the login state before any data has arrived.
        refreshLoginViews();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weal_money_list:
                Map<String, String> mapPoint = new HashMap<String, String>();
                mapPoint.put(TYPE_STRING, TYPE_VALUE);
                MobclickAgent.onEvent(getContext(), "WealMoneyListClick", mapPoint);
                LogUtils.log("hiniutrip", moneyListLayout + "");
                if (AuthRequest.isLoggedIn()) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), WealMoneyListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intent.putExtra("page", 544);
                    startActivityForResult(intent, 544);
                }
                break;
            // Does nothing when already logged in, because refreshLoginViews hides this view in
            // that state.
            case R.id.weal_login:
                LogUtils.log("hiniutrip", loginView + "");
                if (!AuthRequest.isLoggedIn()) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intent.putExtra("page", 544);
                    startActivityForResult(intent, 544);
                }
                break;
            case R.id.weal_sign:
                Map<String, String> map = new HashMap<String, String>();
                map.put(TYPE_STRING, "福利");
                MobclickAgent.onEvent(getContext(), "WealSignButtonClick", map);
                LogUtils.log("hiniutrip", signLayout + "");
                if (AuthRequest.isLoggedIn()) {
                    // A logged-in tap does nothing until data has loaded, because showSignDialog
                    // reads wealInfo without a null check.
                    if (wealInfo != null) {
                        showSignDialog();
                    }
                } else {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    // The page extra differs from the other login redirects, but the request code
                    // stays 544.
                    intent.putExtra("page", 561);
                    startActivityForResult(intent, 544);
                }
                break;
            case R.id.weal_get_money:
                MobclickAgent.onEvent(getContext(), "WealGetMoneyClick");
                if (AuthRequest.isLoggedIn()) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), WealGetMoneyActivity.class);
                    startActivityForResult(intent, 549);
                } else {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    intent.putExtra("page", 547);
                    startActivityForResult(intent, 544);
                }
                break;
            case R.id.weal_get_travel:
                Map<String, String> travelMap = new HashMap<String, String>();
                travelMap.put(TYPE_STRING, "抽取旅行");
                MobclickAgent.onEvent(getContext(), "WealGetThingClick", travelMap);
                Intent travelIntent = new Intent(RenneVelApplication.getInstance(), WealGetActivity.class);
                travelIntent.putExtra("type", "travel");
                startActivityForResult(travelIntent, 545);
                break;
            case R.id.weal_get_thing:
                Map<String, String> thingMap = new HashMap<String, String>();
                thingMap.put(TYPE_STRING, "抽取装备");
                MobclickAgent.onEvent(getContext(), "WealGetThingClick", thingMap);
                Intent thingIntent = new Intent(RenneVelApplication.getInstance(), WealGetActivity.class);
                thingIntent.putExtra("type", "thing");
                startActivityForResult(thingIntent, 545);
                break;
            case R.id.weal_enjoy:
                Map<String, String> enjoyMap = new HashMap<String, String>();
                enjoyMap.put(TYPE_STRING, "新品体验");
                MobclickAgent.onEvent(getContext(), "WealGetThingClick", enjoyMap);
                Intent enjoyIntent = new Intent(RenneVelApplication.getInstance(), WealGetActivity.class);
                enjoyIntent.putExtra("type", "enjoy");
                startActivityForResult(enjoyIntent, 545);
                break;
        }
    }

    /**
     * Builds a dialog that is 75% of the screen width and centred. For a 1080 px wide screen that
     * is 810 px. Without a network it only calls showNoNetwork. The button state depends on
     * wealInfo's sign_today_is: "0" gives an active sign button, and any other value gives the
     * signed look. The calendar is drawn from sign_continue_day and sign_day_rule.
     */
    public void showSignDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.CustomProgressDialog);
        View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_sign_dialog,
                null,
                false);
        dialog.setContentView(view);
        final TextView signButton = (TextView) view.findViewById(R.id.sign_button);
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            String sign = wealInfo.getSign_today_is();
            if ("0".equals(sign)) {
                signButton.setClickable(true);
                signButton.setText("签到");
                signButton.setBackgroundResource(R.drawable.sign_back);
                // Does the check-in and then updates wealInfo locally, without waiting for the
                // reply, so the dialog shows the new state at once.
                signButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checks the network again at tap time, because it may have dropped after
                        // the dialog was opened.
                        if (!NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
                            ToastUtil.showTextToast("网络连接失败，请连接网络后重试").show();
                            return;
                        }
                        // Reuses the presenter from the last requestPointInfo, switching its URL
                        // to the check-in endpoint before loading.
                        pointRequester.setUrl("my/check-in-v02");
                        pointRequester.setParams(null);
                        pointRequester.loadCheckIn(false);
                        signButton.setBackgroundResource(R.drawable.signed_back);
                        signButton.setText("已签到");
                        signButton.setClickable(false);
                        wealInfo.setSign_today_is("1");
                        // Advances the streak locally. An empty value or "0" becomes "1", and for
                        // example "3" becomes "4". A value that is not a number would make
                        // parseInt throw.
                        if (TextUtils.isEmpty(wealInfo.getSign_continue_day()) || wealInfo.getSign_continue_day().equals("0")) {
                            wealInfo.setSign_continue_day("1");
                        } else {
                            wealInfo.setSign_continue_day(""
                                    + (Integer.parseInt(wealInfo.getSign_continue_day()) + 1));
                        }
                        // Redraws the calendar, so the newly counted day shows as signed.
                        fillSignCalendar(signDateLayout, wealInfo.getSign_continue_day(), wealInfo
                                .getSign_day_rule());
                    }
                });
            } else {
                signButton.setBackgroundResource(R.drawable.signed_back);
                signButton.setText("已签到");
                signButton.setClickable(false);
            }
            // signDateLayout is a field, so the click listener above, which runs later, draws into
            // this dialog's calendar.
            signDateLayout = (LinearLayout) view.findViewById(R.id.sign_date);
            fillSignCalendar(signDateLayout, wealInfo.getSign_continue_day(), wealInfo
                    .getSign_day_rule());

            ImageView signCancelView = (ImageView) view.findViewById(R.id.sign_cancel);
            MarqueeView tipView=(MarqueeView) view.findViewById(R.id.marqueeView);
            // Starts scrolling the sign tips from wealInfo through the MarqueeView.
            tipView.startWithList(wealInfo.getSign_tip());
            // Closing through this icon also re-requests point info, so the page's sign text and
            // point count catch up with the check-in.
            signCancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    requestPointInfo();
                }
            });
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.gravity = Gravity.CENTER;
            p.width = (int) (ResourceUtils.getScreenWidth() * 0.75);
            dialogWindow.setAttributes(p);
            // The back key can close the dialog, but a touch outside it cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            showNoNetwork();
        }
    }

    /**
     * Lays out the reward rules in rows of five, one inflated row per five rules. The row count is
     * the ceiling of size / 5. For example, 12 rules give 12 / 5 + 1 = 3 rows, and the last row
     * shows two slots while slots three to five are INVISIBLE, so the columns stay aligned. A null
     * layout, or an empty or null rule list, leaves the layout untouched.
     */
    private void fillSignCalendar(LinearLayout layout, String signDays, List<Rule> ruleList) {
        if (layout == null) {
            return;
        }
        if (ruleList == null || ruleList.size() <= 0) {
            return;
        }
        // Rounds up, so a partly filled final row still gets a row.
        int length = ruleList.size() % 5 == 0 ? ruleList.size() / 5 : ruleList.size() / 5 + 1;
        int days = 0;
        // An empty streak counts as 0 days, so every slot is drawn unsigned. Text that is not a
        // number would make parseInt throw.
        if (!TextUtils.isEmpty(signDays)) {
            days = Integer.parseInt(signDays);
        }
        // Clears the old rows first, so that redrawing after a check-in replaces the calendar
        // instead of adding a second copy.
        layout.removeAllViews();
        int size = ruleList.size();
        for (int i = 0; i < length; i++) {
            View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_sign_item,
                    null, false);
            TextView signCountView = (TextView) view.findViewById(R.id.sign_count);
            TextView signDayView = (TextView) view.findViewById(R.id.sign_day);
            ImageView signImageView = (ImageView) view.findViewById(R.id.sign_image);
            ImageView signTypeView = (ImageView) view.findViewById(R.id.sign_type);

            TextView signCountView2 = (TextView) view.findViewById(R.id.sign_count2);
            TextView signDayView2 = (TextView) view.findViewById(R.id.sign_day2);
            ImageView signImageView2 = (ImageView) view.findViewById(R.id.sign_image2);
            ImageView signTypeView2 = (ImageView) view.findViewById(R.id.sign_type2);

            TextView signCountView3 = (TextView) view.findViewById(R.id.sign_count3);
            TextView signDayView3 = (TextView) view.findViewById(R.id.sign_day3);
            ImageView signImageView3 = (ImageView) view.findViewById(R.id.sign_image3);
            ImageView signTypeView3 = (ImageView) view.findViewById(R.id.sign_type3);

            TextView signCountView4 = (TextView) view.findViewById(R.id.sign_count4);
            TextView signDayView4 = (TextView) view.findViewById(R.id.sign_day4);
            ImageView signImageView4 = (ImageView) view.findViewById(R.id.sign_image4);
            ImageView signTypeView4 = (ImageView) view.findViewById(R.id.sign_type4);

            TextView signCountView5 = (TextView) view.findViewById(R.id.sign_count5);
            TextView signDayView5 = (TextView) view.findViewById(R.id.sign_day5);
            ImageView signImageView5 = (ImageView) view.findViewById(R.id.sign_image5);
            ImageView signTypeView5 = (ImageView) view.findViewById(R.id.sign_type5);

            RelativeLayout signItem1 = (RelativeLayout) view.findViewById(R.id.sign_ll);
            RelativeLayout signItem2 = (RelativeLayout) view.findViewById(R.id.sign_ll2);
            RelativeLayout signItem3 = (RelativeLayout) view.findViewById(R.id.sign_ll3);
            RelativeLayout signItem4 = (RelativeLayout) view.findViewById(R.id.sign_ll4);
            RelativeLayout signItem5 = (RelativeLayout) view.findViewById(R.id.sign_ll5);

            // Each slot repeats one pattern for rule index k = i*5 + offset. It is shown only when
            // that rule exists, and it is marked signed when k < days. With days = 4, indexes 0 to
            // 3 (days 1 to 4) get the mark. An em value of "1" picks the emphasised images and
            // colours, and the label shows day k + 1.
            if (size > i * 5) {
                Rule rule = ruleList.get(i * 5);
                String em = rule.getEm();
                String point = rule.getPoint();
                // Signed slots show the mark icon and the "signed" drawables and colours. Unsigned
                // slots hide the mark and use the plain set.
                if (i * 5 < days) {
                    signTypeView.setVisibility(View.VISIBLE);
                    if ("1".equals(em)) {
                        signImageView.setImageResource(R.drawable.signed_important);
                        signCountView.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImageView.setImageResource(R.drawable.signed_normal);
                        signCountView.setTextColor(Color.parseColor("#f4d75c"));
                    }

                    signDayView.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signTypeView.setVisibility(View.GONE);
                    if ("1".equals(em)) {
                        signImageView.setImageResource(R.drawable.sign_important);
                        signCountView.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImageView.setImageResource(R.drawable.sign_normal);
                        signCountView.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDayView.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCountView.setText("+" + point);
                signDayView.setText("第" + (i * 5 + 1) + "天");
                signItem1.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's width, so a short last row
                // lines up with the rows above it.
                signItem1.setVisibility(View.INVISIBLE);
            }
            // Second slot of the row, rule index i*5 + 1. It follows the same rules as the first
            // slot.
            if (size > i * 5 + 1) {
                Rule rule = ruleList.get(i * 5 + 1);
                String em = rule.getEm();
                String point = rule.getPoint();
                if (i * 5 + 1 < days) {
                    signTypeView2.setVisibility(View.VISIBLE);
                    if ("1".equals(em)) {
                        signImageView2.setImageResource(R.drawable.signed_important);
                        signCountView2.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImageView2.setImageResource(R.drawable.signed_normal);
                        signCountView2.setTextColor(Color.parseColor("#f4d75c"));
                    }
                    signDayView2.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signTypeView2.setVisibility(View.GONE);
                    if ("1".equals(em)) {
                        signImageView2.setImageResource(R.drawable.sign_important);
                        signCountView2.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImageView2.setImageResource(R.drawable.sign_normal);
                        signCountView2.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDayView2.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCountView2.setText("+" + point);
                signDayView2.setText("第" + (i * 5 + 1 + 1) + "天");
                signItem2.setVisibility(View.VISIBLE);
            } else {
                signItem2.setVisibility(View.INVISIBLE);
            }
            // Third slot, rule index i*5 + 2.
            if (size > i * 5 + 2) {
                Rule rule = ruleList.get(i * 5 + 2);
                String em = rule.getEm();
                String point = rule.getPoint();
                if (i * 5 + 2 < days) {
                    signTypeView3.setVisibility(View.VISIBLE);
                    if ("1".equals(em)) {
                        signImageView3.setImageResource(R.drawable.signed_important);
                        signCountView3.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImageView3.setImageResource(R.drawable.signed_normal);
                        signCountView3.setTextColor(Color.parseColor("#f4d75c"));
                    }
                    signDayView3.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signTypeView3.setVisibility(View.GONE);
                    if ("1".equals(em)) {
                        signImageView3.setImageResource(R.drawable.sign_important);
                        signCountView3.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImageView3.setImageResource(R.drawable.sign_normal);
                        signCountView3.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDayView3.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCountView3.setText("+" + point);
                signDayView3.setText("第" + (i * 5 + 2 + 1) + "天");
                signItem3.setVisibility(View.VISIBLE);
            } else {
                signItem3.setVisibility(View.INVISIBLE);
            }
            // Fourth slot, rule index i*5 + 3.
            if (size > i * 5 + 3) {
                Rule rule = ruleList.get(i * 5 + 3);
                String em = rule.getEm();
                String point = rule.getPoint();
                if (i * 5 + 3 < days) {
                    signTypeView4.setVisibility(View.VISIBLE);
                    if ("1".equals(em)) {
                        signImageView4.setImageResource(R.drawable.signed_important);
                        signCountView4.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImageView4.setImageResource(R.drawable.signed_normal);
                        signCountView4.setTextColor(Color.parseColor("#f4d75c"));
                    }
                    signDayView4.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signTypeView4.setVisibility(View.GONE);
                    if ("1".equals(em)) {
                        signImageView4.setImageResource(R.drawable.sign_important);
                        signCountView4.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImageView4.setImageResource(R.drawable.sign_normal);
                        signCountView4.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDayView4.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCountView4.setText("+" + point);
                signDayView4.setText("第" + (i * 5 + 3 + 1) + "天");
                signItem4.setVisibility(View.VISIBLE);
            } else {
                signItem4.setVisibility(View.INVISIBLE);
            }
            // Fifth slot, rule index i*5 + 4. It is the last in the row, so the next row starts at
            // index (i + 1)*5.
            if (size > i * 5 + 4) {
                Rule rule = ruleList.get(i * 5 + 4);
                String em = rule.getEm();
                String point = rule.getPoint();
                if (i * 5 + 4 < days) {
                    signTypeView5.setVisibility(View.VISIBLE);
                    if ("1".equals(em)) {
                        signImageView5.setImageResource(R.drawable.signed_important);
                        signCountView5.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImageView5.setImageResource(R.drawable.signed_normal);
                        signCountView5.setTextColor(Color.parseColor("#f4d75c"));
                    }
                    signDayView5.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signTypeView5.setVisibility(View.GONE);
                    if ("1".equals(em)) {
                        signImageView5.setImageResource(R.drawable.sign_important);
                        signCountView5.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImageView5.setImageResource(R.drawable.sign_normal);
                        signCountView5.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDayView5.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCountView5.setText("+" + point);
                signDayView5.setText("第" + (i * 5 + 4 + 1) + "天");
                signItem5.setVisibility(View.VISIBLE);
            } else {
                signItem5.setVisibility(View.INVISIBLE);
            }
            layout.addView(view);
        }
    }

    /**
     * Hides the sign reward count until the reply comes in. It then builds a new presenter bound
     * to this view and loads point info. The result arrives through showWealInfo.
     */
    public void requestPointInfo() {
        signNumberView.setVisibility(View.GONE);
        pointRequester = new PointPresenter(getContext(), this);
        pointRequester.setUrl("lx/point-info");
        pointRequester.setParams(null);
        pointRequester.loadPointInfo(false);
    }

    /**
     * Shows the point balance and the sign reward count only when logged in. When logged out it
     * shows the login prompt and makes the money list unclickable. In both branches the sign entry
     * ends up visible, and a logged-out tap on it routes to login in onClick.
     */
    public void refreshLoginViews() {
        signNumberView.setVisibility(View.GONE);
        signLayout.setVisibility(View.INVISIBLE);
        if (AuthRequest.isLoggedIn()) {
            moneyTextView.setVisibility(View.VISIBLE);
            moneyNumView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
            signNumberView.setVisibility(View.VISIBLE);
            signLayout.setVisibility(View.VISIBLE);
            moneyListLayout.setClickable(true);
        } else {
            moneyTextView.setVisibility(View.GONE);
            moneyNumView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
            signNumberView.setVisibility(View.GONE);
            signLayout.setVisibility(View.VISIBLE);
            moneyListLayout.setClickable(false);
        }
    }

    @Override
    public void showWealInfo(Weal weal) {
        refreshLoginViews();
        if (weal != null) {
            wealInfo = weal;
            List<String> bannerList = weal.getIndex_banner();
            // Rebuilds the dots and sets bannerUrls before the pager gets its adapter, so
            // onPageSelected has a modulus to use.
            setupBannerDots(bannerList);
            // Stopping before starting leaves exactly one pending callback on the handler. Without
            // it, each reload would queue another one and speed up the rotation.
            if (bannerScroller != null) {
                bannerScroller.stopAutoScroll();
            }
            if (bannerScroller == null) {
                bannerScroller = new BannerAutoScroller();
            }
            bannerScroller.startAutoScroll();
            TourDetailBannerAdapter adapter = new TourDetailBannerAdapter(bannerList, getContext());
            bannerPager.setAdapter(adapter);
            // Starts at a multiple of the banner count, so the modulo in onPageSelected maps the
            // first page to banner 0. With 3 banners the pager starts at page 3000, and 3000 % 3 =
            // 0.
            bannerPager.setCurrentItem(bannerList.size() * 1000);

            if (AuthRequest.isLoggedIn()) {
                String point = weal.getPoint();
                signNumberView.setVisibility(View.GONE);
                moneyNumView.setText(point);
                String signToday = weal.getSign_today_is();
                String signDayPoint = weal.getSign_today_point();
                // A sign_today_is of "0" shows the sign label and the points available today. Any
                // other value shows the signed text and hides the count.
                if ("0".equals(signToday)) {
                    signTextView.setText("签到");
                    signNumberView.setText("+" + signDayPoint);
                    signNumberView.setVisibility(View.VISIBLE);
                } else {
                    signNumberView.setVisibility(View.GONE);
                    signTextView.setText("已签到");
                }
            }

            goodList=weal.getIndex_good_list();
            GoodListAdapter adapter2=new GoodListAdapter(goodList,getContext());
            goodsGrid.setAdapter(adapter2);

            // Completes the flow begun by LoginToSignEvent. The dialog opens only once the
            // reloaded data is in wealInfo.
            if (showSignDialogPending) {
                showSignDialogPending = false;
                showSignDialog();
            }
        }
    }

    @Override
    public void showCollectList(MoneyList.Data data) {

    }

    @Override
    public void showCollectList(GoodList.Data data) {

    }

    @Override
    public void showInviteRegister(LetPeopleRegister.Data data) {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPageSelected(int arg0) {
        int position=arg0%bannerUrls.size();
        for(int i=0;i<pointViews.size();i++){
            if(position==i){
                pointViews.get(i).setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.point_select));
            }else{
                pointViews.get(i).setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.point_default));
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void showWealImage(InputStream is) {

    }

    @Override
    public void showShareTourInfo(ShareTourInfo info) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Good good=goodList.get(position);
        Intent goodIntent = new Intent(RenneVelApplication.getInstance(),GetWebViewActivity.class);
        goodIntent.putExtra("good", good);
        startActivityForResult(goodIntent, 550);

    }

    /**
     * Creates one dot per banner, 14 dp square with 4 dp right and bottom margins, and marks the
     * first dot selected to match the start page. Clearing both the layout and pointViews first
     * stops reloads from piling up old dots.
     */
    private void setupBannerDots(List<String> bannerList) {
        bannerUrls = bannerList;
        pointDotLayout.removeAllViews();
        pointViews.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            View imView = new View(RenneVelApplication.getInstance());
            if (i == 0) {
                imView.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.point_select));
            } else {
                imView.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.point_default));
            }
            int size = ResourceUtils.dpToPx(14);
            int margin = ResourceUtils.dpToPx(4);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(0, 0, margin, margin);
            pointDotLayout.addView(imView, layoutParams);
            pointViews.add(imView);
        }
    }

    /*
     * 轮播器
     */
    class BannerAutoScroller implements Runnable {
        /**
         * Each start posts this runnable once, 3000 ms from now, on the shared handler from
         * ResourceUtils.
         */
        public void startAutoScroll() {
            ResourceUtils.getHandler().postDelayed(this, 3000);
        }

        public void stopAutoScroll() {
            // Removes every pending post of this runnable, so one stop cancels the loop however
            // many starts came before it.
            ResourceUtils.getHandler().removeCallbacks(this);
        }

        @Override
        public void run() {
            int currentItem = bannerPager.getCurrentItem();
            currentItem++;
            bannerPager.setCurrentItem(currentItem);
            startAutoScroll();
        }
    }

    @Subscribe
    public void onEventMainThread(LoginToSignEvent event) {
        refreshLoginViews();
        requestPointInfo();
        showSignDialogPending = true;
    }

    @Subscribe
    public void onEventMainThread(RefreshWealEvent event) {
        refreshLoginViews();
        requestPointInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, so no events reach this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WealFragment");
        // Restarts rotation only once data has loaded. The stop first prevents a second pending
        // callback.
        if (bannerScroller != null && wealInfo != null) {
            bannerScroller.stopAutoScroll();
            bannerScroller.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WealFragment");
        // Stops the loop, so the pager does not keep advancing while the fragment is not visible.
        if (bannerScroller != null) {
            bannerScroller.stopAutoScroll();
        }
    }
}
