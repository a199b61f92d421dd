/*
 * Shows the user's point balance and the ways to earn more, and routes each tap to another screen
 * or to a check-in dialog. requestPointInfo loads the data through PointPresenter, and
 * showWealInfo stores the result in the weal field and fills the balance, the avatar and a
 * four-row task list. The click handlers, the task rows and the sign dialog all read weal, so most
 * actions do nothing until a load has succeeded. The check-in is sent through the same
 * PointPresenter, and weal is then updated locally before fillSignDays redraws the day grid from
 * its rules. Screens started for a result cause a reload when they return with result 548 or 551,
 * and the phone and email rows first fetch the profile through UserInfoPresenter, whose response
 * opens the matching bind screen.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.WealAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.GoodList;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.bean.ShareTourInfo;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.bean.WealInfo;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.callback.WealView;
import com.rennevel.hiniutrip.presenter.PointPresenter;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.CircleTransform;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own list-item listener and as the callback target for both presenters:
 * PointPresenter answers through showWealInfo, and UserInfoPresenter answers through showUserInfo.
 */
public class WealGetMoneyActivity extends BaseActivity implements AdapterView.OnItemClickListener, UserView, WealView {

    private TextView titleView;
    private RelativeLayout titleBar;
    private ImageView backIcon;
    private TextView rightText;
    private LinearLayout titleRightLayout;
    /**
     * Shared by the point-info load and the check-in request. Each use sets the URL and params
     * again before loading, because the other use may have overwritten them.
     */
    private PointPresenter pointRequest;
    private TextView pointCount;
    private LinearLayout friendLayout;
    private ImageView photoImage;

    private NoScrollListView infoList;
    /**
     * Row labels handed to WealAdapter. Their order must match the positions switched on in
     * onItemClick: 0 phone, 1 intro, 2 avatar, 3 email.
     */
    private String[] titles = new String[]{"绑定手机号码", "设置个人介绍", "添加头像", "绑定邮箱"};
    /**
     * Null until the first successful showWealInfo. The sign dialog and its click listener change
     * it in place, so the dialog and later redraws see the local check-in state.
     */
    private WealInfo.Weal weal;
    private LinearLayout listLayout;
    private LinearLayout payLayout;
    private LinearLayout registerLayout;
    private LinearLayout signLayout;
    /**
     * Set each time showSignDialog runs, so the check-in listener can redraw the grid of the
     * dialog that is currently open.
     */
    private LinearLayout signDateLayout;
    private UserInfoPresenter userInfoRequest;
    /**
     * Written on every row tap and read later in showUserInfo to decide whether the profile
     * response opens the phone screen or the email screen.
     */
    private int clickedPosition;
    private String loginType;

    @Override
    protected void initViews() {
        // Read from the launching intent's "login" extra; this is null when the caller did not set
        // it.
        loginType = getIntent().getStringExtra("login");
    }

    @Override
    protected void initData() {
        // Also reached from onRetryLoad, so a retry repeats the whole load.
        requestPointInfo();
    }

    /**
     * Creates both presenters again on every call, so each reload and each return from a child
     * screen works with fresh presenter objects. It dereferences infoList, so the views must
     * already be bound by initEvents.
     */
    private void requestPointInfo() {
        pointRequest = new PointPresenter(this, this);
        // The URL and params are set before loadPointInfo because the check-in path changes the
        // URL on this same presenter.
        pointRequest.setUrl("lx/point-info");
        pointRequest.setParams(null);
        pointRequest.loadPointInfo(false);

        // Set here and not in initListeners, so the list listener is attached again on every
        // reload.
        infoList.setOnItemClickListener(this);

        userInfoRequest = new UserInfoPresenter(this, this);
    }

    @Override
    public void initListeners() {
        // Every one of these views routes to handleClick through the base class; they must be
        // bound in initEvents first, or this would throw.
        titleRightLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        // Binds the title bar and every view the listeners and data callbacks use. It styles the
        // title bar white with dark text and shows the right-hand label used for the rules page.
        titleView = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_ffffff));
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
        rightText = findViewById(R.id.title_right_tv);
        titleRightLayout = findViewById(R.id.title_right_tv_ll);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("牛币说明");
        rightText.setTextColor(Color.parseColor("#828282"));

        pointCount = findViewById(R.id.get_money_count);
        friendLayout = findViewById(R.id.get_money_friend);
        listLayout = findViewById(R.id.get_money_list);
        payLayout = findViewById(R.id.get_money_pay_ll);
        registerLayout = findViewById(R.id.get_money_register);
        signLayout = findViewById(R.id.get_money_sign);
        photoImage = findViewById(R.id.get_money_photo);
        infoList = findViewById(R.id.get_money_lv);

    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_money;
    }

    @Override
    protected void onRetryLoad() {
        initData();
    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("牛币补给");
    }

    @Override
    public void handleClick(View view) {
        // Each branch logs an analytics event before it acts, so a tap is counted even when weal
        // is still null and the branch stops early.
        switch (view.getId()) {
            case R.id.get_money_list:
                Map<String, String> map = new HashMap<>();
                map.put("type", "牛币补给");
                MobclickAgent.onEvent(this, "WealMoneyListClick", map);
                // Started without a result, so returning from the list does not trigger a reload
                // here.
                startActivity(new Intent(RenneVelApplication.getInstance(), WealMoneyListActivity.class));
                break;
            case R.id.get_money_sign:
                Map<String, String> signMap = new HashMap<>();
                signMap.put("type", "牛币补给");
                MobclickAgent.onEvent(this, "WealSignButtonClick", signMap);
                // Stops here before data has loaded, because showSignDialog reads several weal
                // fields without checking for null.
                if (weal == null) {
                    break;
                }
                showSignDialog();
                break;
            case R.id.get_money_friend:
                MobclickAgent.onEvent(this, "WealShareClick");
                //请朋友赚牛币
                startActivityForResult(new Intent(RenneVelApplication.getInstance(), ShareFriendActivity.class), 551);
                break;
            case R.id.get_money_register:
                MobclickAgent.onEvent(this, "WealRegisterClick");
                //注册拿牛币
                startActivityForResult(new Intent(RenneVelApplication.getInstance(), LetPeopleRegisterActivity.class), 551);
                break;
            case R.id.get_money_pay_ll:
                MobclickAgent.onEvent(this, "WealTicketsClick");
                if (weal == null) {
                    break;
                }
                // The wheel page URL comes from the loaded data, so this branch is skipped until
                // weal exists.
                String page_lottery_point = weal.getPage_lottery_point();
                Intent intent = new Intent(RenneVelApplication.getInstance(), WebViewActivity.class);
                intent.putExtra("url", page_lottery_point);
                intent.putExtra("title", "牛币大转盘");
                startActivityForResult(intent, 551);
                break;
            case R.id.title_right_tv_ll:
                MobclickAgent.onEvent(this, "WealInfoClick");
                //牛币说明
                String pointRuleUrl = (String) SpUtils.get("setting", "pointRule", "");
                Intent intent1 = new Intent(RenneVelApplication.getInstance(), WebViewActivity.class);
                intent1.putExtra("url", pointRuleUrl);
                intent1.putExtra("title", "牛币说明");
                startActivity(intent1);
                break;
        }
    }

    private void showSignDialog() {
        // Builds the dialog, sets the button according to today's sign state, draws the day grid
        // and shows the tip marquee. Of the ways to close it, only the cancel view also triggers a
        // reload.
        final Dialog signDialog = new Dialog(WealGetMoneyActivity.this, R.style.CustomProgressDialog);
        View signView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_sign_dialog, null, false);
        signDialog.setContentView(signView);
        final TextView signButton = signView.findViewById(R.id.sign_button);
        // Only "0" makes the button active; any other value, including null, shows it as already
        // signed and not clickable.
        if ("0".equals(weal.getSign_today_is())) {
            signButton.setClickable(true);
            signButton.setText("签到");
            signButton.setBackgroundResource(R.drawable.sign_back);
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no network, only a toast is shown, and the button and weal stay
                    // unchanged so the user can try again.
                    if (!NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
                        ToastUtil.showTextToast("网络连接失败，请连接网络后重试").show();
                    } else {
                        // Reuses pointRequest and overwrites its URL, so the next point-info load
                        // must set the URL again, as requestPointInfo does.
                        pointRequest.setUrl("my/check-in-v02");
                        pointRequest.setParams(null);
                        pointRequest.loadCheckIn(false);
                        signButton.setBackgroundResource(R.drawable.signed_back);
                        signButton.setText("已签到");
                        signButton.setClickable(false);
                        // Marks today as signed locally, so reopening the dialog before the next
                        // reload shows it disabled.
                        weal.setSign_today_is("1");
                        // After the check-in request is sent, the button and the day count update
                        // right away without waiting for the response. "0", null or "" becomes "1",
                        // and any other value is parsed and increased by one.
                        if (TextUtils.isEmpty(weal.getSign_continue_day()) || weal.getSign_continue_day().equals("0")) {
                            weal.setSign_continue_day("1");
                        } else {
                            weal.setSign_continue_day((Integer.parseInt(weal.getSign_continue_day()) + 1) + "");
                        }
                        //刷新签到天数
                        fillSignDays(signDateLayout, weal.getSign_continue_day(), weal.getSign_day_rule());
                    }
                }
            });
        } else {
            signButton.setBackgroundResource(R.drawable.signed_back);
            signButton.setText("已签到");
            signButton.setClickable(false);
        }

        // Must be assigned before the button listener can run, because that listener redraws into
        // this field.
        signDateLayout = signView.findViewById(R.id.sign_date);
        fillSignDays(signDateLayout, weal.getSign_continue_day(), weal.getSign_day_rule());

        View cancelView = signView.findViewById(R.id.sign_cancel);
        MarqueeView marqueeView = signView.findViewById(R.id.marqueeView);
        // Scrolls the list of tip strings from weal.
        marqueeView.startWithList(weal.getSign_tip());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signDialog.dismiss();
                // Reloads the point info so the balance reflects a check-in made in this dialog.
                // Back presses and outside touches dismiss the dialog without this reload.
                requestPointInfo();
            }
        });
        Window dialogWindow = signDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is 75% of the screen width; for example, a 1080-pixel screen gives 810
        // pixels.
        lp.width = (int) (ResourceUtils.getScreenWidth() * 0.75);
        dialogWindow.setAttributes(lp);
        signDialog.setCancelable(true);
        signDialog.setCanceledOnTouchOutside(true);
        signDialog.show();
    }

    @Override
    public void leftButton(View view) {
        // The result is set before the base class handles the button, so the calling screen
        // receives 545 when this one closes through the title bar.
        setResult(545);
        super.leftButton(view);
    }

    @Override
    public void onBackPressed() {
        // Gives the same 545 result on a system back press as on the title bar button.
        setResult(545);
        super.onBackPressed();
    }

    /**
     * 填充签到天数
     */
    private void fillSignDays(LinearLayout signLayout, String signContinue, List<WealInfo.Weal.Rule> signRules) {
        if (signLayout == null || signRules == null || signRules.size() <= 0) {
            return;
        }
        // Row count is the rule count divided by five, rounded up. For 12 rules, 12 % 5 is 2, so
        // the result is 12 / 5 + 1 = 3 rows, and the last row holds indices 10 and 11.
        int size = signRules.size() % 5 == 0 ? signRules.size() / 5 : (signRules.size() / 5 + 1);
        int signDay;
        // An empty or null count means no day is signed. Any other value is parsed as an integer.
        if (!TextUtils.isEmpty(signContinue)) {
            signDay = Integer.parseInt(signContinue);
        } else {
            signDay = 0;
        }
        // Clears rows from any earlier call, because the check-in listener calls this again on the
        // same layout.
        signLayout.removeAllViews();
        int allCount = signRules.size();

        for (int i = 0; i < size; i++) {
            View signView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_sign_item, null, false);
            TextView signCount = signView.findViewById(R.id.sign_count);
            TextView signDate = signView.findViewById(R.id.sign_day);
            ImageView signImage = signView.findViewById(R.id.sign_image);
            ImageView signType = signView.findViewById(R.id.sign_type);

            TextView signCount2 = signView.findViewById(R.id.sign_count2);
            TextView signDate2 = signView.findViewById(R.id.sign_day2);
            ImageView signImage2 = signView.findViewById(R.id.sign_image2);
            ImageView signType2 = signView.findViewById(R.id.sign_type2);

            TextView signCount3 = signView.findViewById(R.id.sign_count3);
            TextView signDate3 = signView.findViewById(R.id.sign_day3);
            ImageView signImage3 = signView.findViewById(R.id.sign_image3);
            ImageView signType3 = signView.findViewById(R.id.sign_type3);

            TextView signCount4 = signView.findViewById(R.id.sign_count4);
            TextView signDate4 = signView.findViewById(R.id.sign_day4);
            ImageView signImage4 = signView.findViewById(R.id.sign_image4);
            ImageView signType4 = signView.findViewById(R.id.sign_type4);

            TextView signCount5 = signView.findViewById(R.id.sign_count5);
            TextView signDate5 = signView.findViewById(R.id.sign_day5);
            ImageView signImage5 = signView.findViewById(R.id.sign_image5);
            ImageView signType5 = signView.findViewById(R.id.sign_type5);

            RelativeLayout ll1 = signView.findViewById(R.id.sign_ll);
            RelativeLayout ll2 = signView.findViewById(R.id.sign_ll2);
            RelativeLayout ll3 = signView.findViewById(R.id.sign_ll3);
            RelativeLayout ll4 = signView.findViewById(R.id.sign_ll4);
            RelativeLayout ll5 = signView.findViewById(R.id.sign_ll5);
            //object 1
            if (allCount > i * 5) {
                WealInfo.Weal.Rule rule1 = signRules.get(i * 5);
                String em1 = rule1.getEm();
                String point1 = rule1.getPoint();

                if ((i * 5) < signDay) {
                    signType.setVisibility(View.VISIBLE);
                    if ("1".equals(em1)) {
                        signImage.setImageResource(R.drawable.signed_important);
                        signCount.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImage.setImageResource(R.drawable.signed_normal);
                        signCount.setTextColor(Color.parseColor("#f4d75c"));
                    }
                    signDate.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signType.setVisibility(View.GONE);
                    if ("1".equals(em1)) {
                        signImage.setImageResource(R.drawable.sign_important);
                        signCount.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImage.setImageResource(R.drawable.sign_normal);
                        signCount.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDate.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCount.setText("+" + point1);
                signDate.setText("第" + (i * 5 + 1) + "天");
                ll1.setVisibility(View.VISIBLE);
            } else {
                // Missing cells are INVISIBLE, not GONE, so the last row keeps its five-column
                // spacing. For 12 rules, row three hides cells 3 to 5.
                ll1.setVisibility(View.INVISIBLE);
            }
            //object 2
            if (allCount > i * 5 + 1) {
                WealInfo.Weal.Rule rule2 = signRules.get(i * 5 + 1);
                String em2 = rule2.getEm();
                String point2 = rule2.getPoint();

                if ((i * 5 + 1) < signDay) {
                    signType2.setVisibility(View.VISIBLE);
                    if ("1".equals(em2)) {
                        signImage2.setImageResource(R.drawable.signed_important);
                        signCount2.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImage2.setImageResource(R.drawable.signed_normal);
                        signCount2.setTextColor(Color.parseColor("#f4d75c"));
                    }
                    signDate2.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signType2.setVisibility(View.GONE);
                    if ("1".equals(em2)) {
                        signImage2.setImageResource(R.drawable.sign_important);
                        signCount2.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImage2.setImageResource(R.drawable.sign_normal);
                        signCount2.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDate2.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCount2.setText("+" + point2);
                signDate2.setText("第" + (i * 5 + 1 + 1) + "天");
                ll2.setVisibility(View.VISIBLE);
            } else {
                ll2.setVisibility(View.INVISIBLE);
            }

            //object 3
            if (allCount > i * 5 + 2) {
                WealInfo.Weal.Rule rule3 = signRules.get(i * 5 + 2);
                String em3 = rule3.getEm();
                String point3 = rule3.getPoint();

                if ((i * 5 + 2) < signDay) {
                    signType3.setVisibility(View.VISIBLE);
                    if ("1".equals(em3)) {
                        signImage3.setImageResource(R.drawable.signed_important);
                        signCount3.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImage3.setImageResource(R.drawable.signed_normal);
                        signCount3.setTextColor(Color.parseColor("#f4d75c"));
                    }
                    signDate3.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signType3.setVisibility(View.GONE);
                    if ("1".equals(em3)) {
                        signImage3.setImageResource(R.drawable.sign_important);
                        signCount3.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImage3.setImageResource(R.drawable.sign_normal);
                        signCount3.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDate3.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCount3.setText("+" + point3);
                signDate3.setText("第" + (i * 5 + 2 + 1) + "天");
                ll3.setVisibility(View.VISIBLE);
            } else {
                ll3.setVisibility(View.INVISIBLE);
            }
            //object 4
            if (allCount > i * 5 + 3) {
                WealInfo.Weal.Rule rule4 = signRules.get(i * 5 + 3);
                String em4 = rule4.getEm();
                String point4 = rule4.getPoint();

                if ((i * 5 + 3) < signDay) {
                    signType4.setVisibility(View.VISIBLE);
                    if ("1".equals(em4)) {
                        signImage4.setImageResource(R.drawable.signed_important);
                        signCount4.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImage4.setImageResource(R.drawable.signed_normal);
                        signCount4.setTextColor(Color.parseColor("#f4d75c"));
                    }
                    signDate4.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signType4.setVisibility(View.GONE);
                    if ("1".equals(em4)) {
                        signImage4.setImageResource(R.drawable.sign_important);
                        signCount4.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImage4.setImageResource(R.drawable.sign_normal);
                        signCount4.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDate4.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCount4.setText("+" + point4);
                signDate4.setText("第" + (i * 5 + 3 + 1) + "天");
                ll4.setVisibility(View.VISIBLE);
            } else {
                ll4.setVisibility(View.INVISIBLE);
            }
            //object 5
            if (allCount > i * 5 + 4) {
                WealInfo.Weal.Rule rule5 = signRules.get(i * 5 + 4);
                String em5 = rule5.getEm();
                String point5 = rule5.getPoint();

                if ((i * 5 + 4) < signDay) {
                    signType5.setVisibility(View.VISIBLE);
                    if ("1".equals(em5)) {
                        signImage5.setImageResource(R.drawable.signed_important);
                        signCount5.setTextColor(Color.parseColor("#fe4343"));
                    } else {
                        signImage5.setImageResource(R.drawable.signed_normal);
                        signCount5.setTextColor(Color.parseColor("#f4d75c"));
                    }
                    signDate5.setTextColor(Color.parseColor("#804e21"));
                } else {
                    signType5.setVisibility(View.GONE);
                    if ("1".equals(em5)) {
                        signImage5.setImageResource(R.drawable.sign_important);
                        signCount5.setTextColor(Color.parseColor("#eb8e8e"));
                    } else {
                        signImage5.setImageResource(R.drawable.sign_normal);
                        signCount5.setTextColor(Color.parseColor("#e6d89a"));
                    }
                    signDate5.setTextColor(Color.parseColor("#9f9f9f"));
                }
                signCount5.setText("+" + point5);
                signDate5.setText("第" + (i * 5 + 4 + 1) + "天");
                ll5.setVisibility(View.VISIBLE);
            } else {
                ll5.setVisibility(View.INVISIBLE);
            }

            // Each row view is appended in order, so rows run from the first day downward.
            signLayout.addView(signView);
        }
    }

    @Override
    public void showWealInfo(WealInfo.Weal wealInfo) {
        // Hides the failure view even when the data is null; the fields then keep their earlier
        // values.
        hideFailView();
        if (wealInfo != null) {
            // Stored before the views are filled, so the click handlers can act on this data from
            // now on.
            this.weal = wealInfo;
            //Glide获取头像
            String avatar = wealInfo.getAvatar();
            String point = wealInfo.getPoint();
            pointCount.setText(point);
            // An empty avatar URL leaves the image unchanged rather than clearing it.
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(this).load(avatar).bitmapTransform(new CircleTransform(this)).into(photoImage);
            }
            // A new adapter is built on every load, so the task rows show the newest flags.
            WealAdapter adapter = new WealAdapter(titles, wealInfo);
            infoList.setAdapter(adapter);
        }
    }

    @Override
    public void showCollectList(MoneyList.Data collectList) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Recorded before any early return, so it reflects the last tapped row even when no
        // request follows.
        clickedPosition = i;
        switch (i) {
            case 0:
                //绑定手机
                if (!NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
                    showNetworkErrorDialog();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("type", "绑定手机号码");
                MobclickAgent.onEvent(this, "WealPersonalInfoClick", map);
                if (weal == null) {
                    return;
                }
                // The profile is fetched only when the first entry of the phone flag list is "0".
                // Any other value makes the tap do nothing after logging. The bind screen opens
                // later, from showUserInfo.
                if ("0".equals(weal.getIs_set_cellphone().get(0))) {
                    userInfoRequest.setUrl("my/info");
                    userInfoRequest.loadUserInfo(false);
                }
                break;
            case 1:
                //设置个人介绍
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("type", "设置个人介绍");
                MobclickAgent.onEvent(this, "WealPersonalInfoClick", infoMap);
                if (weal == null) {
                    return;
                }
                // The intro editor opens directly, without a profile fetch, and only while the
                // first intro flag is "0".
                if ("0".equals(weal.getIs_set_intro().get(0))) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), PersonalActivity.class);
                    intent.putExtra("lastPage", "weal");
                    startActivityForResult(intent, 549);
                }
                break;
            case 2:
                //添加头像
                Map<String, String> photoMap = new HashMap<>();
                photoMap.put("type", "添加头像");
                MobclickAgent.onEvent(this, "WealPersonalInfoClick", photoMap);
                if (weal == null) {
                    return;
                }
                if ("0".equals(weal.getIs_set_avatar().get(0))) {
                    //跳转到个人信息界面添加头像
                    Intent intent = new Intent(RenneVelApplication.getInstance(), PersonalActivity.class);
                    // Same target screen as the intro row, told apart only by the "lastPage"
                    // extra.
                    intent.putExtra("lastPage", "weal_photo");
                    startActivityForResult(intent, 549);
                }
                break;
            case 3:
                //绑定邮箱
                if (!NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
                    showNetworkErrorDialog();
                    return;
                }
                Map<String, String> emailMap = new HashMap<>();
                emailMap.put("type", "绑定邮箱");
                MobclickAgent.onEvent(this, "WealPersonalInfoClick", emailMap);
                if (weal == null) {
                    return;
                }
                // Like the phone row, this fetches the profile first; showUserInfo sends every
                // position other than 0 to the email screen.
                if ("0".equals(weal.getIs_set_email().get(0))) {
                    userInfoRequest.setUrl("my/info");
                    userInfoRequest.loadUserInfo(false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so any child that returns 548 or 551
        // triggers a reload. Other results leave the screen as it is.
        switch (resultCode) {
            case 548:
                requestPointInfo();
                break;
            case 551:
                requestPointInfo();
                break;
        }
    }

    @Override
    public void showInviteRegister(LetPeopleRegister.Data collectList) {

    }

    @Override
    public void showWealImage(InputStream wealImage) {

    }

    @Override
    public void showCollectList(GoodList.Data collectList) {

    }

    @Override
    public void showShareTourInfo(ShareTourInfo shareTourInfo) {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null response does nothing. data is read without a null check, so the profile body
        // must be present.
        if (userInfo != null) {
            UserInfo.Data data = userInfo.getData();
            String phone = data.getCellphone();
            String email = data.getEmail();
            // Routes by the last tapped row: 0 opens the phone flow and anything else opens the
            // email flow. Both receive the current phone and email as extras and use request code
            // 549.
            if (clickedPosition == 0) {
                Intent bindPhoneIntent = new Intent(RenneVelApplication.getInstance(), ChangePhoneStep1Activity.class);
                bindPhoneIntent.putExtra("lastPage", "weal");
                bindPhoneIntent.putExtra("phone", phone);
                bindPhoneIntent.putExtra("email", email);
                startActivityForResult(bindPhoneIntent, 549);
            } else {
                Intent bindEmailIntent = new Intent(RenneVelApplication.getInstance(), ChangeEmailStep1Activity.class);
                bindEmailIntent.putExtra("lastPage", "weal");
                bindEmailIntent.putExtra("phone", phone);
                bindEmailIntent.putExtra("email", email);
                startActivityForResult(bindEmailIntent, 549);
            }
        }
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is started here and ended in onPause with the same string, so analytics
        // can time each visit.
        MobclickAgent.onPageStart("WealGetMoneyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page opened in onResume; the two names must stay the same for the pairing to
        // work.
        MobclickAgent.onPageEnd("WealGetMoneyActivity");
        MobclickAgent.onPause(this);
    }
}
