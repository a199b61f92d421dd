/*
 * Shows one order's details. The order id comes from the launching intent and is sent to an
 * OrderPresenter. When showOrderDetail is called back, it fills the header fields and appends the
 * order, fee, contact and traveler sections, built from inflated row layouts, into infoLayout. The
 * order's status string decides whether the pay bar or the itinerary link is shown. Tapping pay
 * opens PayActivity, and the screen finishes when that returns result code 560 or when a
 * PaySuccessEvent arrives over EventBus.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.OrderDetailInfo;
import com.rennevel.hiniutrip.bean.OrderInfo;
import com.rennevel.hiniutrip.callback.OrderDetailView;
import com.rennevel.hiniutrip.event.PaySuccessEvent;
import com.rennevel.hiniutrip.presenter.OrderPresenter;
import com.rennevel.hiniutrip.util.DateUtil;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Of the OrderDetailView callbacks implemented here, only showOrderDetail does any work; the list,
 * empty, status, order-info and hideLoading callbacks have empty bodies.
 */
public class OrderDetailActivity extends BaseActivity implements OrderDetailView {

    /**
     * Replaced by a fresh presenter each time initData runs, including on retry.
     */
    private OrderPresenter orderRequest;
    /**
     * Read from the "orderid" intent extra and sent unchanged as the order_id request parameter,
     * so it is null if the extra is absent.
     */
    private String orderId;
    private TextView titleText;
    private ImageView titleRightImage;
    private TextView orderIdText;
    private TextView tourName;
    private TextView totalMoney;
    private TextView peopleNum;
    private TextView startTime;
    private TextView endTime;
    private LinearLayout infoLayout;
    private LinearLayout payLayout;
    private RelativeLayout topTitleLayout;
    private TextView payMoney;
    private TextView toPayButton;
    /**
     * Set only when showOrderDetail receives non-null data; handleClick reads it to get the order
     * id and tour id for the next screen.
     */
    private OrderDetailInfo.Data orderData;
    private TextView titleRightText;
    private TextView seeDayWayText;
    private LinearLayout seeDayWayView;
    private View payLineView;
    private GifImageView gifView;
    private ImageView backButton;
    /**
     * A new animator is built on every expand or collapse tap, so this field only ever holds the
     * most recent one.
     */
    private ValueAnimator animator;
    /** 折叠的高度 */
    int collapsedHeight = 0;
    /** 内容实际高度 */
    int expandedHeight = 0;
    /** 是否展开中的状态 */
    private boolean isExpanded;

    @Override
    protected void initViews() {
        // Only the order id is read here; the views are looked up in initEvents.
        orderId = getIntent().getStringExtra("orderid");
    }

    @Override
    protected void initData() {
        // The request is configured in order: endpoint path, then the parameter map holding
        // order_id, and only then loadPayParams triggers the load.
        orderRequest = new OrderPresenter(this, this);
        orderRequest.setUrl("my/order-info-v02");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", orderId);
        orderRequest.setParams(hashMap);
        orderRequest.loadPayParams(true);
    }

    @Override
    public void initListeners() {
        // Relies on initEvents having already looked up toPayButton and seeDayWayText; if it ran
        // first, both would still be null here.
        toPayButton.setOnClickListener(this);
        seeDayWayText.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        //注册订阅者（注册订阅的方法）
        EventBus.getDefault().register(this);
        // The shared title bar is restyled for this screen: the right icon and text are hidden,
        // the background is teal, the title is white with a white back arrow, and the divider line
        // is removed.
        titleRightImage = (ImageView) findViewById(R.id.title_right_iv);
        titleRightImage.setVisibility(View.GONE);
        titleRightText = (TextView) findViewById(R.id.title_right_tv);
        topTitleLayout = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleRightText.setVisibility(View.GONE);
        topTitleLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        findViewById(R.id.title_line).setVisibility(View.GONE);
        orderIdText = (TextView) findViewById(R.id.order_detail_id);
        tourName = (TextView) findViewById(R.id.order_detail_des);
        totalMoney = (TextView) findViewById(R.id.order_detail_money);
        peopleNum = (TextView) findViewById(R.id.order_detail_peopel_num);
        startTime = (TextView) findViewById(R.id.order_detail_top_time);
        endTime = (TextView) findViewById(R.id.order_detail_top_end_time);
        infoLayout = (LinearLayout) findViewById(R.id.order_detail_info_ll);
        payLayout = (LinearLayout) findViewById(R.id.order_detail_pay_ll);
        // The pay bar and its divider stay hidden until showOrderDetail has read the order status.
        payLayout.setVisibility(View.GONE);
        payMoney = (TextView) findViewById(R.id.order_detail_pay_money);
        toPayButton = (TextView) findViewById(R.id.order_detail_to_pay);
        seeDayWayText = (TextView) findViewById(R.id.see_dayway);
        payLineView = findViewById(R.id.order_detail_pay_line);
        payLineView.setVisibility(View.GONE);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onRetryLoad() {
        // Retrying re-runs the whole request setup, creating a new presenter with the same URL and
        // order_id.
        initData();
    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("订单详情");
    }


    @Override
    public void showOrderList(OrderInfo orderInfo) {

    }

    @Override
    public void showOrderEmpty() {


    }

    @Override
    public void showOrderDetail(OrderDetailInfo orderDetailInfo) {
        // The failure view is hidden as soon as a callback arrives, even if the response or its
        // data turns out to be null and nothing is filled in.
        hideFailView();
        if (orderDetailInfo != null) {
            OrderDetailInfo.Data data = orderDetailInfo.getData();
            if (data != null) {
                orderData = data;
                orderIdText.setText(data.getUid());
                tourName.setText(data.getTour_name());
                totalMoney.setText("￥" + data.getTotal_amount());
                peopleNum.setText(data.getTotal_sum() + "人");
                // The start and end fields must hold decimal integers or parseLong throws; each
                // value is multiplied by 1000 before formatting, so 60 becomes 60000.
                startTime.setText(DateUtil.formatDate(Long.parseLong(data.getBatch_start_at()) * 1000L));
                endTime.setText(DateUtil.formatDate(Long.parseLong(data.getBatch_end_at()) * 1000L));
                // Sections are appended, not replaced, in this order: order info, fees, contact,
                // travelers; every call adds a further set to infoLayout.
                addOrderInfo(data);
                addFeeDetails(data);
                addContactInfo(data);
                addTravelersInfo(data);
                String status = data.getStatus();
                // Status "101" shows the pay bar with the amount due and hides the itinerary link.
                // Status "102" hides the pay bar and shows the link and its divider. Any other
                // status hides the pay bar and divider but leaves the link's visibility as the
                // layout sets it.
                if ("101".equals(status)) {
                    payLayout.setVisibility(View.VISIBLE);
                    payMoney.setText("实付：" + data.getTotal_pay_need());
                    seeDayWayText.setVisibility(View.GONE);
                    payLineView.setVisibility(View.GONE);
                } else if ("102".equals(status)) {
                    payLayout.setVisibility(View.GONE);
                    seeDayWayText.setVisibility(View.VISIBLE);
                    payLineView.setVisibility(View.VISIBLE);
                } else {
                    payLayout.setVisibility(View.GONE);
                    payLineView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showOrderStatus(String resultBean) {

    }

    @Override
    public void showOrderInfo(String amount, String order_id, String pay_method, String sum, String user_balance, String desc, String show_wx) {

    }

    /**
     * 出行人信息
     */
    private void addTravelersInfo(OrderDetailInfo.Data data) {
        // Builds the traveler section. With several travelers it is clipped to the first
        // traveler's height and can be toggled open with an animation.
        View addTravelerInfo = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_detail_people_info, null);
        LinearLayout openSeeLayout = (LinearLayout) addTravelerInfo.findViewById(R.id.order_detail_people_open_more_ll);
        final LinearLayout linearLayout = (LinearLayout) addTravelerInfo.findViewById(R.id.order_detail_people_info_item_ll);
        TextView topicText = (TextView) addTravelerInfo.findViewById(R.id.order_detail_people_info_topic);

        final ImageView openImage = (ImageView) addTravelerInfo.findViewById(R.id.order_detail_people_open);
        final List<OrderDetailInfo.Data.People> traverls = data.getTravel_person();
        topicText.setText("出行人信息");
        // A null or empty traveler list attaches nothing, so the section is absent.
        if (traverls != null && traverls.size() > 0) {
            // With exactly one traveler there is nothing to expand, so the toggle row is hidden
            // and the list keeps its layout height.
            if (traverls.size() == 1) {
                openSeeLayout.setVisibility(View.GONE);
                addInfoItem(traverls.get(0).getName(), "姓名", linearLayout, false, false);
                addInfoItem(traverls.get(0).getTel(), "手机", linearLayout, false, false);
                addInfoItem(traverls.get(0).getCard_type_label(), "证件类型", linearLayout, false, false);
                // isLast is true for the card-number row, which hides that row's bottom divider
                // and closes each traveler's block.
                addInfoItem(traverls.get(0).getCard_no(), "证件号码", linearLayout, true, false);
            } else {
                openSeeLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < traverls.size(); i++) {
                    addInfoItem(traverls.get(i).getName(), "姓名", linearLayout, false, false);
                    addInfoItem(traverls.get(i).getTel(), "手机", linearLayout, false, false);
                    addInfoItem(traverls.get(i).getCard_type_label(), "证件类型", linearLayout, false, false);
                    addInfoItem(traverls.get(i).getCard_no(), "证件号码", linearLayout, true, false);
                    // After the first traveler's four rows are added, the measured height becomes
                    // the collapsed height. For example, four 40px rows would give 160, before any
                    // traveler divider is added.
                    if (i == 0) {
                        // measure(0, 0) passes an UNSPECIFIED spec with size 0, so the layout
                        // reports the full height its children ask for rather than a
                        // parent-limited one.
                        linearLayout.measure(0, 0);
                        collapsedHeight = linearLayout.getMeasuredHeight();
                    }
                    if (i < traverls.size() - 1) {
                        // A divider view goes between travelers but not after the last one; with
                        // three travelers, two dividers are added.
                        linearLayout.addView(View.inflate(RenneVelApplication.getInstance(), R.layout.layout_order_detail_people_line, null));
                    }
                    // Measured again once the last traveler's rows are in, giving the full height
                    // that the expand animation targets.
                    if (i == traverls.size() - 1) {
                        linearLayout.measure(0, 0);
                        expandedHeight = linearLayout.getMeasuredHeight();
                    }
                }
                LinearLayout.LayoutParams tLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                // The list starts collapsed, so only the first traveler is visible until the
                // toggle row is tapped.
                tLayoutParams.height = collapsedHeight;
                linearLayout.setLayoutParams(tLayoutParams);
                openSeeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped before the animation starts, so it already holds the
                        // target state. The animator runs between the two stored heights in the
                        // matching direction.
                        if (isExpanded) {
                            isExpanded = false;
                            animator = ValueAnimator.ofInt(new int[]{expandedHeight, collapsedHeight});
                        } else {
                            isExpanded = true;
                            animator = ValueAnimator.ofInt(new int[]{collapsedHeight, expandedHeight});
                        }

                        animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                // The icon is swapped only when the animation ends, and it is
                                // chosen from isExpanded at that moment, so it matches the final
                                // state.
                                if (isExpanded) {
                                    openImage.setImageResource(R.drawable.to_shousuo);
                                } else {
                                    openImage.setImageResource(R.drawable.to_open);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                            }
                        });

                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Each frame writes the animated value straight into the layout
                                // height. For example, going from 160 to 480 over 500 ms, the
                                // height is about 320 halfway through.
                                int value = (int) animation.getAnimatedValue();
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                                layoutParams.height = value;
                                linearLayout.setLayoutParams(layoutParams);
                            }
                        });
                        // The duration is in milliseconds, so each expand or collapse takes half a
                        // second.
                        animator.setDuration(500);
                        animator.start();
                    }
                });
            }
            // Attached only when at least one traveler exists, whether or not the toggle is shown.
            infoLayout.addView(addTravelerInfo);
        }
    }

    /**
     * 联系人信息
     */
    private void addContactInfo(OrderDetailInfo.Data data) {
        View addContactInfo = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_detail_contact_info, null);
        LinearLayout linearLayout = (LinearLayout) addContactInfo.findViewById(R.id.order_detail_contact_info);
        TextView topicText = (TextView) addContactInfo.findViewById(R.id.order_detail_contact_info_topic);
        topicText.setText("联系人信息");
        String contactName = data.getLinkman_name();
        String contactTel = data.getLinkman_tel();
        String contactEmail = data.getLinkman_email();
        // Each addInfoItem call returns "1" when it adds a row and "" when it skips one. The
        // section is attached only if the joined string is non-empty; if name, phone and email are
        // all empty, no contact section appears.
        String contact = "";
        contact += addInfoItem(contactName, "姓名", linearLayout, false, false);
        contact += addInfoItem(contactTel, "手机", linearLayout, false, false);
        contact += addInfoItem(contactEmail, "邮箱", linearLayout, true, false);
        if (!TextUtils.isEmpty(contact)) {
            infoLayout.addView(addContactInfo);
        }
    }

    /**
     * 费用详情
     */
    private void addFeeDetails(OrderDetailInfo.Data data) {
        // The fee section is built only when the item list is non-null and non-empty; otherwise
        // even the total rows are left out.
        List<OrderDetailInfo.Data.Item> item = data.getTotal_items();
        if (item != null && item.size() > 0) {
            View addContactInfo = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_detail_contact_info, null);
            LinearLayout linearLayout = (LinearLayout) addContactInfo.findViewById(R.id.order_detail_contact_info);
            TextView topicText = (TextView) addContactInfo.findViewById(R.id.order_detail_contact_info_topic);
            topicText.setText("费用详情");
            for (OrderDetailInfo.Data.Item tempData : item) {
                View addFeeItem = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_detail_contact_info_item, null);
                TextView feeNameText = (TextView) addFeeItem.findViewById(R.id.order_detail_contact_name);
                TextView feeMoney = (TextView) addFeeItem.findViewById(R.id.order_detail_contact_value);
                // The value column is made INVISIBLE rather than GONE, so it still takes space
                // while the whole fee line goes into the name column.
                feeMoney.setVisibility(View.INVISIBLE);
                // Type "1" shows the amount string as given. Any other type must parse as a
                // double; it is shown as a negative through its absolute value. For example,
                // amount "-50", name "Adult" and count 2 become "-￥50.0/Adultx2", because a double
                // prints with ".0".
                if ("1".equals(tempData.getType())) {
                    String mWords = "￥" + tempData.getAmount() + "/" + tempData.getName() + "x" + tempData.getCount();
                    SpannableString s = new SpannableString(mWords);
                    // The red span runs from index 0 up to the first "/", so only the price part
                    // before the item name is coloured.
                    s.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_ff5454)), 0, mWords.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feeNameText.setText(s);
                } else {
                    String mWords = "-￥" + Math.abs(Double.parseDouble(tempData.getAmount())) + "/" + tempData.getName() + "x" + tempData.getCount();
                    SpannableString s = new SpannableString(mWords);
                    s.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_ff5454)), 0, mWords.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feeNameText.setText(s);

                }
                linearLayout.addView(addFeeItem);
            }
            String totalMoney = data.getTotal_amount();
            String acctualMoney = data.getTotal_pay_need();
            // Both totals use the accent colour. The second row is marked last so no divider
            // follows it, and either row is skipped if its value is empty.
            addInfoItem(totalMoney, "订单总额", linearLayout, false, true);
            addInfoItem(acctualMoney, "实际需支付", linearLayout, true, true);
            infoLayout.addView(addContactInfo);
        }
    }

    /**
     * 订单信息
     */
    private void addOrderInfo(OrderDetailInfo.Data data) {
        View addContactInfo = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_detail_contact_info, null);
        LinearLayout linearLayout = (LinearLayout) addContactInfo.findViewById(R.id.order_detail_contact_info);
        TextView topicText = (TextView) addContactInfo.findViewById(R.id.order_detail_contact_info_topic);
        topicText.setText("订单信息");
        String orderID = data.getUid();
        String projectID = data.getTour_id();
        String stageID = data.getBatch_uid();
        // The dates are converted the same way as the header times, so these fields must also
        // parse as integers.
        String startTime = DateUtil.formatDate(Long.parseLong(data.getBatch_start_at()) * 1000L);
        String endTime = DateUtil.formatDate(Long.parseLong(data.getBatch_end_at()) * 1000L);
        String numPeople = data.getTotal_sum();
        String payType = data.getPayment_label();
        String orderStatus = data.getStatus_label_short();
        // Same rule as the contact section: if all eight values are empty, the order section is
        // not attached.
        String contact = "";
        contact += addInfoItem(orderID, "订单编号", linearLayout, false, false);
        contact += addInfoItem(projectID, "活动编号", linearLayout, false, false);
        contact += addInfoItem(stageID, "批次编号", linearLayout, false, false);
        contact += addInfoItem(startTime, "出发时间", linearLayout, false, false);
        contact += addInfoItem(endTime, "返回时间", linearLayout, false, false);
        contact += addInfoItem(numPeople, "出游人数", linearLayout, false, false);
        contact += addInfoItem(payType, "支付方式", linearLayout, false, false);
        contact += addInfoItem(orderStatus, "订单状态", linearLayout, true, false);
        if (!TextUtils.isEmpty(contact)) {
            infoLayout.addView(addContactInfo);
        }
    }

    /**
     * 添加一行信息，值为空时不添加
     *
     * @param value        显示的值
     * @param validate     名称
     * @param linearLayout 添加到的布局
     * @param isLast       是否最后一行（隐藏分隔线）
     * @param isColor      值是否使用强调色
     * @return 已添加时为 "1"，否则为空串
     */
    private String addInfoItem(String value, String validate, LinearLayout linearLayout, boolean isLast, boolean isColor) {
        // The returned string is the only signal that a row was added; callers join the results
        // and test the combined string for emptiness.
        String result = "";
        if (!TextUtils.isEmpty(value)) {
            View addFeeItem = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_detail_contact_info_item, null);
            TextView feeNameText = (TextView) addFeeItem.findViewById(R.id.order_detail_contact_name);
            TextView feeMoney = (TextView) addFeeItem.findViewById(R.id.order_detail_contact_value);
            View lineView = addFeeItem.findViewById(R.id.order_detail_contact_info_item_line);
            // Only the row marked last hides its bottom divider; all others show it, so a section
            // ends without a trailing line.
            if (isLast) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            // A full-width colon is appended to the label, so "姓名" is shown as "姓名：".
            feeNameText.setText(validate + "：");
            if (isColor) {
                feeMoney.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
            } else {
                feeMoney.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
            }
            feeMoney.setText(value);
            linearLayout.addView(addFeeItem);
            result += "1";
        }
        return result;
    }

    @Override
    public void handleClick(View v) {
        // Clicks arrive here for the two views registered in initListeners.
        switch (v.getId()) {
            case R.id.order_detail_to_pay:
                MobclickAgent.onEvent(this, "OrderDetailToPayClick");
                if (orderData != null) {
                    Intent mIntent = new Intent(RenneVelApplication.getInstance(), PayActivity.class);
                    mIntent.putExtra("id", orderData.getId());
                    // The pay screen is started for a result with request code 560;
                    // onActivityResult checks the result code, not the request code, when deciding
                    // to close.
                    startActivityForResult(mIntent, 560);
                }
                break;
            case R.id.see_dayway:
                Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
                // Opens the tour screen for this order's tour id; the extra "dayway" is passed
                // with the value "dayway".
                intent.putExtra("id", orderData.getTour_id());
                intent.putExtra("dayway", "dayway");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Any PaySuccessEvent posted on the default bus closes this screen, whichever screen posted
     * it.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent finishPayEvent) {
        finish();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 560 from any started activity finishes this screen; other codes leave
        // it open.
        if (resultCode == 560) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the registration made in initEvents, so a later PaySuccessEvent cannot reach
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking begins under the fixed name "OrderDetailActivity" before the session
        // resume call, and onPause ends it in the same order.
        MobclickAgent.onPageStart("OrderDetailActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume under the same name, so each start is paired with an
        // end.
        MobclickAgent.onPageEnd("OrderDetailActivity");
        MobclickAgent.onPause(this);
    }
}
