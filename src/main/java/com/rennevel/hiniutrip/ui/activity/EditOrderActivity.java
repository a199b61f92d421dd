/*
 * Runs the order-filling screen for a tour. It loads booking data for the tour id from the
 * launching intent and lets the user pick a batch and a traveler count for each price tier. Each
 * change is priced by the server, and the order is finally submitted as JSON. One shared
 * OrderRequest, pageRequest, is pointed at a new endpoint before each call, and results come back
 * through showEditOrder, showOrderMoney, showRefundMoney and showOrderError. Count edits are
 * staged in priceIndex, newCount, totalCount and pendingRecalc, and reach the row views only once
 * a price result arrives. The traveler prompt in commonPeopleText also serves as the completeness
 * check that validateForm runs before submission.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alex.alexswitch.ISwitch;
import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.EditOrderDateAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CommitOrder;
import com.rennevel.hiniutrip.bean.CommonPeople;
import com.rennevel.hiniutrip.bean.ComputeOrderMoney;
import com.rennevel.hiniutrip.bean.EditOrder;
import com.rennevel.hiniutrip.bean.OrderMoneyResult;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.OrderMoneyView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.presenter.OrderRequest;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.rennevel.hiniutrip.widget.ConfirmDialog;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 编辑订单页
 */
public class EditOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, ISwitch.OnISwitchOnClickListener, OrderMoneyView, UserView {
    /**
     * Both come from the launching intent in initViews. tourId becomes the tour_id request
     * parameter. timeId, when present, picks the initial batch by id in showEditOrder.
     */
    private String timeId;
    private String tourId;
    private TextView ruleContentText;
    private LinearLayout ruleContentLayout;
    private TextView totalPriceText;
    private ImageView ruleIcon;
    private ScrollView scrollView;
    private TextView ruleContentName;
    private TextView ruleContentValue;
    private LinearLayout ruleLayout;
    private ImageView ruleArrow;
    private LinearLayout dateLayout;
    private TextView insuranceText;
    private TextView commonPeopleText;
    private ImageView commonPeopleIcon;
    private TextView dateText;
    private ImageView dateIcon;
    private EditText emailEdit;
    private TextView tourDescText;
    private LinearLayout priceLayout;
    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Whether the insurance rule panel is expanded. toggleRuleContent flips it, and the animation
     * end listener picks the arrow icon from it.
     */
    private boolean ruleExpanded;
    private ValueAnimator ruleAnimator;
    /**
     * Natural height of ruleContentLayout in pixels. It is captured once in a global layout pass
     * in showEditOrder, before the panel is collapsed to 0, and toggleRuleContent animates between
     * 0 and this value.
     */
    private int ruleHeight;
    private LinearLayout tagLayout;
    private BottomDialog dateDialog;
    private TextView commitButton;
    private ImageView unusedIcon;
    private LinearLayout insuranceLayout;
    private LinearLayout linkManLayout;
    private LinearLayout commonPeopleLayout;
    private EditOrderDateAdapter batchAdapter;
    private BottomDialog priceDialog;
    private EditOrder.Data orderData;
    private LinearLayout bottomLayout;
    private OrderRequest pageRequest;
    /**
     * Remaining places in the selected batch, parsed from remain_num in selectBatch. The add and
     * remove handlers compare the summed row counts against it to enable or disable every add
     * button at once.
     */
    private int remainNum;
    private UserInfoPresenter userInfoRequest;
    private LinearLayout unusedLayout;
    private LinearLayout newUserLayout;
    private LinearLayout newUserDescLayout;
    private TextView newUserMoneyText;
    private TextView newUserText;
    private TextView newUserTitleText;
    private ISwitch switchView;
    private LinearLayout manyPeopleBottomLayout;
    private LinearLayout manyPeopleLayout;
    private TextView manyPeopleTitleText;
    private TextView manyPeopleMoneyText;
    private TextView manyPeopleText;
    private LinearLayout newUserManyPeopleLayout;
    private LinearLayout moneyLayout;
    /**
     * Mirrors the new-user switch. It is seeded from ct1's is_checked_default in showPromotions,
     * changed by the switch callbacks and forced off by showRefundMoney. recalcPrice and the
     * submit path turn it into is_use_ct1.
     */
    private boolean newUserChecked;
    /**
     * Travelers returned by CommonPeopleChooseActivity. They are passed back as the preselection
     * on the next launch, and their count is compared with the total traveler count to choose the
     * prompt text.
     */
    List<CommonPeople.People.Info> selectedPeople;
    /**
     * Reused buffer of [price index, count] string pairs. It is cleared and refilled from
     * selectedCounts before each price calculation or submission, then serialized as price_select.
     */
    private List<List<String>> priceSelect = new ArrayList<>();
    /**
     * Count per price row, keyed by the row's index in the batch price list. The comparator keeps
     * keys ascending, so price_select lists rows in index order: counts {2→1, 0→2} serialize as
     * [["0","2"],["2","1"]]. Only rows with a positive default count start with an entry; the add
     * and remove handlers insert other rows as they change.
     */
    private Map<Integer, Integer> selectedCounts = new TreeMap<>(new Comparator<Integer>() {
        @Override
        public int compare(Integer o1, Integer o2) {
            return compareIntegers(o1, o2);
        }

        public int compareIntegers(Integer n1, Integer n2) {
            return n1.compareTo(n2);
        }

    });
    /**
     * Per-row views keyed by the same price index as selectedCounts. selectBatch fills them and
     * the click handlers read countViews to total the displayed counts. Each put replaces whatever
     * was stored under that index.
     */
    private Map<Integer, TextView> countViews = new TreeMap<>();
    private Map<Integer, ImageView> addButtons = new TreeMap<>();
    private Map<Integer, ImageView> removeButtons = new TreeMap<>();

    /**
     * Reads the tour id and optional batch id, which initData and showEditOrder rely on.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        tourId = intent.getStringExtra("id");
        timeId = intent.getStringExtra("timeid");
    }

    @Override
    protected void initData() {
        // Configures the shared request for the booking page with tour_id and loading enabled.
        // onRetryLoad runs this setup again.
        pageRequest = new OrderRequest(this, this);
        pageRequest.setUrl("lx/order-page-book-v02");
        Map<String, String> params = new HashMap<>();
        params.put("tour_id", tourId);
        pageRequest.setParams(params);
        pageRequest.setLoading(true);
        userInfoRequest = new UserInfoPresenter(this, this);
    }

    @Override
    public void initListeners() {
        // Every view registered here is looked up in initEvents, so that lookup has to have run
        // first. The ids handled in handleClick match these views, and the switch reports to
        // onNewUserChecked and onNewUserUnchecked.
        ruleIcon.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        commonPeopleLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        switchView.setOnISwitchOnClickListener(this);
        newUserDescLayout.setOnClickListener(this);
        manyPeopleBottomLayout.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        ruleArrow = (ImageView) findViewById(R.id.edit_order_rule_arrow);
        commitButton = (TextView) findViewById(R.id.edit_order_commit);
        insuranceText = (TextView) findViewById(R.id.edit_order_baoxian_iv);
        commonPeopleText = (TextView) findViewById(R.id.edit_order_commonpeople);
        commonPeopleIcon = (ImageView) findViewById(R.id.edit_order_commonpeople_iv);
        dateText = (TextView) findViewById(R.id.edit_order_date);
        dateIcon = (ImageView) findViewById(R.id.edit_order_date_iv);
        emailEdit = (EditText) findViewById(R.id.edit_order_email);
        tourDescText = (TextView) findViewById(R.id.edit_order_des);
        nameEdit = (EditText) findViewById(R.id.edit_order_name);
        phoneEdit = (EditText) findViewById(R.id.edit_order_phone);
        scrollView = (ScrollView) findViewById(R.id.edit_order_sv);
        totalPriceText = (TextView) findViewById(R.id.edit_order_total_price);
        ruleIcon = (ImageView) findViewById(R.id.edit_order_rule);
        ruleContentText = (TextView) findViewById(R.id.edit_order_rule_content);
        ruleContentLayout = (LinearLayout) findViewById(R.id.edit_order_rule_content_ll);
        ruleContentName = (TextView) findViewById(R.id.edit_order_rule_content_name);
        ruleContentValue = (TextView) findViewById(R.id.edit_order_rule_content_value);
        ruleLayout = (LinearLayout) findViewById(R.id.edit_order_rule_ll);
        commonPeopleLayout = (LinearLayout) findViewById(R.id.edit_order_commonpeople_ll);
        dateLayout = (LinearLayout) findViewById(R.id.edit_order_date_ll);
        tagLayout = (LinearLayout) findViewById(R.id.edit_order_tag_ll);
        priceLayout = (LinearLayout) findViewById(R.id.edit_order_price_ll);
        linkManLayout = (LinearLayout) findViewById(R.id.edit_order_link_man);
        insuranceLayout = (LinearLayout) findViewById(R.id.edit_order_baoxian_ll);
        bottomLayout = (LinearLayout) findViewById(R.id.edit_order_bottom);
        // The bottom price bar stays hidden until showEditOrder finds a usable batch and shows it.
        bottomLayout.setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        ((RelativeLayout) findViewById(R.id.rl_top_title)).setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.white_arrow_back));
        findViewById(R.id.title_line).setVisibility(View.GONE);
        newUserLayout = (LinearLayout) findViewById(R.id.edit_order_newuser_ll);
        newUserDescLayout = (LinearLayout) findViewById(R.id.edit_order_newuser_des_ll);
        newUserMoneyText = (TextView) findViewById(R.id.edit_order_newuser_money);
        newUserText = (TextView) findViewById(R.id.edit_order_newuser_text);
        newUserTitleText = (TextView) findViewById(R.id.edit_order_newuser_title);
        switchView = (ISwitch) findViewById(R.id.edit_order_switch);
        manyPeopleBottomLayout = (LinearLayout) findViewById(R.id.edit_order_manypeople_bottom_ll);
        manyPeopleLayout = (LinearLayout) findViewById(R.id.edit_order_manypeople_ll);
        manyPeopleTitleText = (TextView) findViewById(R.id.edit_order_manypeople_title);
        manyPeopleMoneyText = (TextView) findViewById(R.id.edit_order_manypeople_money);
        manyPeopleText = (TextView) findViewById(R.id.edit_order_manypeople_text);
        newUserManyPeopleLayout = (LinearLayout) findViewById(R.id.edit_order_newuser_manypeople_ll);
        moneyLayout = (LinearLayout) findViewById(R.id.edit_order_money_ll);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_order;
    }

    @Override
    protected void onRetryLoad() {
        initData();
    }

    @Override
    public void setTitleView(TextView textView) {
        textView.setText("填写订单");
    }

    /**
     * Renders the booking page. If no batch has status "1", it toasts, hides the scroll view and
     * returns before orderData is stored. Otherwise it fills the tour name and tags, then the
     * promotions. It then picks a batch, prefills the contact fields and the insurance block,
     * resets the total to ￥0 and prepares the collapsible rule panel. When data is null, only the
     * scroll view is made visible.
     */
    @Override
    public void showEditOrder(EditOrder editOrder) {
        EditOrder.Data data = editOrder.getData();
        if (data != null) {
            List<EditOrder.Data.Batch> batch_list = data.getBatch_list();
            // Finds the first batch with status "1". i stops at that index, or equals the size
            // when none qualifies; for statuses ["0","1","1"], i ends at 1.
            int i = 0;
            for (; i < batch_list.size(); i++) {
                EditOrder.Data.Batch batch = batch_list.get(i);
                if (batch.getStatus().equals("1")) {
                    break;
                }
            }
            if (i == batch_list.size()) {
                ToastUtil.showTextToast("该活动暂无批次").show();
                scrollView.setVisibility(View.GONE);
                return;
            }
            orderData = data;
            EditOrder.Data.Tour tour = data.getTour();
            if (tour != null) {
                String name = tour.getName();
                if (TextUtils.isEmpty(name)) {
                    tourDescText.setVisibility(View.GONE);
                } else {
                    tourDescText.setVisibility(View.VISIBLE);
                    tourDescText.setText(name);
                }

                List<String> tags = tour.getTag();
                if (tags != null && tags.size() > 0) {
                    showTags(tags);
                    tagLayout.setVisibility(View.VISIBLE);
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
            }
            showPromotions(data);
            List<EditOrder.Data.Batch> batchList = data.getBatch_list();
            if (batchList != null && batchList.size() > 0) {
                dateLayout.setVisibility(View.VISIBLE);
                // With a batch id from the intent, the batch with that id is selected whatever its
                // status. If no id matches, no batch is selected and no price rows are built.
                if (!TextUtils.isEmpty(timeId)) {
                    Iterator<EditOrder.Data.Batch> iterator = batchList.iterator();
                    while (iterator.hasNext()) {
                        EditOrder.Data.Batch next = iterator.next();
                        String id = next.getId();
                        if (timeId.equals(id)) {
                            selectBatch(next);
                            break;
                        }
                    }
                } else {
                    // Without a batch id, the first status "1" batch is chosen. The scan above
                    // returned early when there was none, so i stays inside the list.
                    for (i = 0; i < batchList.size(); i++) {
                        EditOrder.Data.Batch batch = batchList.get(i);
                        if (batch.getStatus().equals("1")) {
                            break;
                        }
                    }
                    selectBatch(batchList.get(i));
                }
            } else {
                dateLayout.setVisibility(View.GONE);
            }
            EditOrder.Data.LinkMan linkman_sug = data.getLinkman_sug();
            if (linkman_sug != null) {
                linkManLayout.setVisibility(View.VISIBLE);
                String email = linkman_sug.getLinkman_email();
                String name = linkman_sug.getLinkman_name();
                String phone = linkman_sug.getLinkman_tel();
                emailEdit.setText(email);
                // Each prefilled field gets its cursor at the end, so typing appends to the
                // suggestion.
                emailEdit.setSelection(emailEdit.length());
                nameEdit.setText(name);
                nameEdit.setSelection(nameEdit.length());
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phoneEdit.length());
            } else {
                linkManLayout.setVisibility(View.GONE);
            }

            EditOrder.Data.Insurance insurance = data.getInsurance();
            if (insurance != null) {
                insuranceLayout.setVisibility(View.VISIBLE);
                String intro = insurance.getIntro();
                String label1 = insurance.getLabel1();
                String label2 = insurance.getLabel2();
                String name = insurance.getName();
                ruleContentName.setText(name);
                ruleContentValue.setText(label1 + "  " + label2);
                ruleContentText.setText(intro);
                ruleArrow.setImageResource(R.drawable.tour_detail_arrow_down);
            } else {
                insuranceLayout.setVisibility(View.GONE);
            }
            // The rule icon acts as the terms-agreement checkbox. It starts selected, handleClick
            // toggles it, and validateForm rejects submission while it is unselected.
            ruleIcon.setImageResource(R.drawable.edit_order_rule_selector);
            ruleIcon.setSelected(true);
            totalPriceText.setText("实付：￥0");
            bottomLayout.setVisibility(View.VISIBLE);
            // Hiding the panel, attaching a one-shot layout listener and showing it again forces a
            // fresh layout pass. The listener removes itself, records the natural height into
            // ruleHeight, then sets the height to 0 so the panel starts collapsed. If the panel
            // measured 300 px, the first toggle animates from 0 to 300.
            ruleContentLayout.setVisibility(View.GONE);
            ruleContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ruleContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ruleHeight = ruleContentLayout.getHeight();
                    ViewGroup.LayoutParams layoutParams = ruleContentLayout.getLayoutParams();
                    layoutParams.height = 0;
                    ruleContentLayout.setLayoutParams(layoutParams);
                }
            });
            ruleContentLayout.setVisibility(View.VISIBLE);
        }
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds one row per price tier of the batch: label, price, default count and add/remove
     * buttons, then requests a price calculation. It clears countViews and selectedCounts and
     * parses remain_num and each default_num with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. The traveler prompt resets to ask for one traveler.
     */
    private void selectBatch(EditOrder.Data.Batch batch) {
        priceLayout.removeAllViews();
        dateText.setText(batch.getLabel());
        List<EditOrder.Data.Batch.Price> prices = batch.getPrice();
        remainNum = Integer.parseInt(batch.getRemain_num());
        countViews.clear();
        selectedCounts.clear();
        if (prices != null && prices.size() > 0) {
            for (int j = 0; j < prices.size(); j++) {
                EditOrder.Data.Batch.Price price = prices.get(j);
                View itemView = getLayoutInflater().from(RenneVelApplication.getInstance()).inflate(R.layout.layout_edit_order_price, null, false);
                TextView count = (TextView) itemView.findViewById(R.id.edit_order_count);
                TextView priceName = (TextView) itemView.findViewById(R.id.edit_order_price_name);
                TextView priceValue = (TextView) itemView.findViewById(R.id.edit_order_price_value);
                ImageView add = (ImageView) itemView.findViewById(R.id.edit_order_add);
                ImageView remove = (ImageView) itemView.findViewById(R.id.edit_order_remove);
                priceName.setText(price.getLabel());
                priceValue.setText("￥" + price.getPrice() + "/人起");
                String defaultNum = price.getDefault_num();
                count.setText(defaultNum);
                // Rows with a positive default count are seeded into selectedCounts, so the first
                // calculation already prices them. For example, default_num "2" on row 0 yields
                // the entry 0→2.
                if (Integer.parseInt(defaultNum) > 0) {
                    countViews.put(j, count);
                }
                add.setImageResource(R.drawable.edit_order_add_enable);
                remove.setImageResource(R.drawable.edit_order_remove);
                int theCount = Integer.parseInt(count.getText().toString());

                commonPeopleText.setText("请选择1位出行人");
                if (theCount > 0) {
                    remove.setImageResource(R.drawable.edit_order_remove_enable);
                    remove.setClickable(true);
                    selectedCounts.put(j, Integer.parseInt(price.getDefault_num()));
                } else {
                    remove.setImageResource(R.drawable.edit_order_remove);
                    remove.setClickable(false);
                }
                add.setClickable(true);
                // index captures j for the listeners below and keys this row in every map.
                int index = j;
                // Stages an increment for this row and checks capacity. totalCount is the sum of
                // all displayed counts plus one. Reaching remainNum exactly disables every add
                // button but still records the new count; exceeding it disables them and returns
                // without recording. With remainNum 3 and rows showing 1 and 1, a tap gives a
                // total of 3: the row is recorded as 2 and all add buttons turn off. The row text
                // itself changes later, in onSkip, when the price result arrives.
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int theCount = Integer.parseInt(count.getText().toString());
                        priceIndex = index;
                        newCount = theCount + 1;
                        totalCount = 0;
                        pendingRecalc = true;
                        Set<Integer> integers = countViews.keySet();
                        Iterator<Integer> iterator = integers.iterator();
                        while (iterator.hasNext()) {
                            Integer next = iterator.next();
                            int integer = next.intValue();
                            String countStr = countViews.get(integer).getText().toString();
                            totalCount += Integer.parseInt(countStr);
                        }

                        totalCount += 1;
                        if (totalCount == remainNum) {
                            Set<Integer> keys = addButtons.keySet();
                            Iterator<Integer> keyIterator = keys.iterator();
                            while (keyIterator.hasNext()) {
                                Integer keyValue = keyIterator.next();
                                ImageView addBtn = addButtons.get(keyValue);
                                addBtn.setClickable(false);
                                addBtn.setImageResource(R.drawable.edit_order_add);
                            }
                        } else if (totalCount > remainNum) {
                            Set<Integer> keys = addButtons.keySet();
                            Iterator<Integer> keyIterator = keys.iterator();
                            while (keyIterator.hasNext()) {
                                Integer keyValue = keyIterator.next();
                                ImageView addBtn = addButtons.get(keyValue);
                                addBtn.setClickable(false);
                                addBtn.setImageResource(R.drawable.edit_order_add);
                            }
                            return;
                        }
                        // The staged value goes into selectedCounts before recalcPrice, so the
                        // calculation request includes it.
                        selectedCounts.put(index, newCount);
                        recalcPrice();
                    }
                });

                // Stages a decrement. totalCount is the displayed sum minus one. Below remainNum
                // all add buttons are re-enabled; otherwise they stay disabled. A total of 0 or
                // less shows the at-least-one-traveler toast and leaves selectedCounts unchanged,
                // so with rows showing 1 and 0 the last traveler cannot be removed. A row brought
                // down to 0 keeps an entry with count 0, which is still sent.
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int theCount = Integer.parseInt(count.getText().toString());
                        priceIndex = index;
                        newCount = theCount - 1;
                        totalCount = 0;
                        pendingRecalc = true;
                        Set<Integer> integers = countViews.keySet();
                        Iterator<Integer> iterator = integers.iterator();
                        while (iterator.hasNext()) {
                            Integer next = iterator.next();
                            int integer = next.intValue();
                            String countStr = countViews.get(integer).getText().toString();
                            totalCount += Integer.parseInt(countStr);
                        }
                        totalCount -= 1;
                        if (totalCount < remainNum) {
                            Set<Integer> keys = addButtons.keySet();
                            Iterator<Integer> keyIterator = keys.iterator();
                            while (keyIterator.hasNext()) {
                                Integer keyValue = keyIterator.next();
                                ImageView addBtn = addButtons.get(keyValue);
                                addBtn.setClickable(true);
                                addBtn.setImageResource(R.drawable.edit_order_add_enable);
                            }
                        } else {
                            Set<Integer> keys = addButtons.keySet();
                            Iterator<Integer> keyIterator = keys.iterator();
                            while (keyIterator.hasNext()) {
                                Integer keyValue = keyIterator.next();
                                ImageView addBtn = addButtons.get(keyValue);
                                addBtn.setClickable(false);
                                addBtn.setImageResource(R.drawable.edit_order_add);
                            }
                        }
                        if (totalCount <= 0) {
                            ToastUtil.showTextToast("最少一人出行").show();
                            return;
                        } else {
                            selectedCounts.put(index, newCount);
                            recalcPrice();
                        }
                    }
                });
                countViews.put(j, count);
                addButtons.put(j, add);
                removeButtons.put(j, remove);
                // Remove is tappable only when the starting count is positive, matching the icon
                // chosen above.
                remove.setClickable(theCount > 0);
                priceLayout.addView(itemView);
            }
            priceLayout.setVisibility(View.VISIBLE);
            // Prices the default counts as soon as the rows exist.
            recalcPrice();
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a ComputeOrderMoney for the batch whose label equals the date text set by
     * selectBatch. It carries that batch's id, its price_md5, the price_select pairs and
     * is_use_ct1, and is posted as JSON to the calculation endpoint. is_use_ct1 is "1" only when
     * ct1's is_show is "1" and the switch is on. Nothing is sent while orderData is null.
     */
    private void recalcPrice() {
        String selectName = dateText.getText().toString();

        if (orderData != null) {
            for (int i = 0; i < orderData.getBatch_list().size(); i++) {
                EditOrder.Data.Batch currentBatch = orderData.getBatch_list().get(i);
                String id = currentBatch.getId();
                String priceMd5 = currentBatch.getPrice_md5();
                String label = currentBatch.getLabel();
                if (selectName.equals(label)) {
                    ComputeOrderMoney computeOrderMoney = new ComputeOrderMoney();
                    computeOrderMoney.setBatch_id(id);
                    computeOrderMoney.setBatch_price_md5(priceMd5);
                    priceSelect.clear();
                    for (Integer index : selectedCounts.keySet()) {
                        List<String> item = new ArrayList<>();
                        item.add("" + index);
                        String count = "" + selectedCounts.get(index);
                        item.add(count);
                        priceSelect.add(item);
                    }
                    if ("1".equals(orderData.getCt1().getIs_show()) && newUserChecked) {
                        computeOrderMoney.setIs_use_ct1("1");
                    } else {
                        computeOrderMoney.setIs_use_ct1("0");
                    }
                    computeOrderMoney.setPrice_select(priceSelect);
                    String jsonString = JSON.toJSONString(computeOrderMoney);
                    //请求计算订单费用接口
                    pageRequest.setUrl("lx/tour-book-calc");
                    // Clears the tour_id map that initData stored on this shared request, leaving
                    // the JSON passed to calcOrder as the payload.
                    pageRequest.setParams(null);
                    pageRequest.calcOrder(false, jsonString);
                }
            }
        }
    }

    /**
     * Sets the new-user switch from ct1's is_checked_default and shows the promotion block
     * according to each is_show. If both flags are empty, or both are "0", the whole block is
     * hidden; otherwise it shows, with each row visible only for "1". For ct1 "1" and ct2 "0",
     * only the new-user row appears. For one flag empty and the other "0", the block shows with
     * both rows hidden. ct1 and ct2 are dereferenced unconditionally, so both must be present.
     */
    private void showPromotions(EditOrder.Data data) {
        EditOrder.Data.NewUser newUser = data.getCt1();
        EditOrder.Data.ManyPeople manyPeople = data.getCt2();
        String newUserShow = newUser.getIs_show();
        String manypeopleShow = manyPeople.getIs_show();
        String newUserLabel = newUser.getLabel();
        String manypewopleLabel = manyPeople.getLabel();
        String manyPeopleRule = manyPeople.getRule();
        String newUserRule = newUser.getRule();

        String newUserAmount = newUser.getAmount();

        if ("1".equals(newUser.getIs_checked_default())) {
            switchView.setIsOpen(true);
            newUserChecked = true;
        } else {
            switchView.setIsOpen(false);
            newUserChecked = false;
        }

        if (TextUtils.isEmpty(newUserShow) && TextUtils.isEmpty(manypeopleShow)){
            newUserManyPeopleLayout.setVisibility(View.GONE);
        }else if ("0".equals(newUserShow) && "0".equals(manypeopleShow)){
            newUserManyPeopleLayout.setVisibility(View.GONE);
        }else {
            newUserManyPeopleLayout.setVisibility(View.VISIBLE);
            if ("1".equals(newUserShow)) {
                newUserTitleText.setText("新用户专享");
                newUserText.setText(newUserLabel);
                newUserMoneyText.setText("￥" + newUserAmount);
                newUserLayout.setVisibility(View.VISIBLE);
            } else {
                newUserLayout.setVisibility(View.GONE);
            }
            if ("1".equals(manypeopleShow)) {
                // The many-people discount starts at ￥0. showOrderMoney replaces it with
                // ct2_total_amount after each calculation.
                manyPeopleMoneyText.setText("￥0");
                manyPeopleText.setText(manypewopleLabel);
                manyPeopleTitleText.setText("多人同行减免");
                manyPeopleLayout.setVisibility(View.VISIBLE);
            } else {
                manyPeopleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes this screen and opens PayActivity with the id it receives.
     */
    @Override
    public void showOrderError(String id) {
        finish();
        Intent intent = new Intent(RenneVelApplication.getInstance(), PayActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    /**
     * Staged edit shared between the add/remove handlers and onSkip: the row index, its new count,
     * and the total across rows after the edit. They hold only the most recent tap.
     */
    int priceIndex;
    int newCount;
    int totalCount;

    /**
     * Applies the staged edit to the views. It writes newCount into the row's count text and
     * enables the remove button only for a positive count. For a positive total, it also rewrites
     * the traveler prompt. When selectedPeople matches the total, the prompt reads as done;
     * otherwise it asks for that many, which validateForm treats as incomplete. For example, a
     * total of 3 with two chosen people gives the 请选择3 prompt.
     */
    public void onSkip() {
        countViews.get(priceIndex).setText("" + newCount);
        ImageView imageView = removeButtons.get(priceIndex);
        if (newCount > 0) {
            imageView.setImageResource(R.drawable.edit_order_remove_enable);
            imageView.setClickable(true);
        } else {
            imageView.setImageResource(R.drawable.edit_order_remove);
            imageView.setClickable(false);
        }

        if (totalCount > 0) {
            if (selectedPeople != null && totalCount == selectedPeople.size()){
                commonPeopleText.setText("已选择" + totalCount + "位出行人");
            }else {
                commonPeopleText.setText("请选择" + totalCount + "位出行人");
            }
        }
    }

    /**
     * Set by the add and remove handlers so that the next showOrderMoney applies the staged edit.
     * The switch callbacks clear it, so the recalculation they trigger does not reapply a count
     * edit.
     */
    boolean pendingRecalc = false;

    /**
     * Renders a calculation result. It first applies the staged count if one is pending, then
     * shows the payable total, the many-people discount and a rebuilt breakdown list. Items of
     * type "1" show their count and unit amount in gray. Other types show total_amount in red as a
     * deduction: "-50" parses to -50.0 and shows as -￥50.0, while 0 shows ￥0. A non-numeric
     * total_amount throws NumberFormatException.
     */
    @Override
    public void showOrderMoney(OrderMoneyResult.Data data) {
        if (pendingRecalc) {
            onSkip();
            pendingRecalc = false;
        }
        String ct2_total_amount = data.getCt2_total_amount();
        String total_pay_need = data.getTotal_pay_need();
        totalPriceText.setText("实付：￥" + total_pay_need);
        // Cleared first, so each result replaces the previous rows instead of appending to them.
        moneyLayout.removeAllViews();
        manyPeopleMoneyText.setText("￥" + ct2_total_amount);
        List<OrderMoneyResult.Data.OrderItem> total_items = data.getTotal_items();
        for (int i = 0; i < total_items.size(); i++) {
            OrderMoneyResult.Data.OrderItem orderItem = total_items.get(i);
            String name = orderItem.getName();
            String type = orderItem.getType();
            String count = orderItem.getCount();
            String total_amount = orderItem.getTotal_amount();
            String amount = orderItem.getAmount();

            View itemView = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_edit_order_money, null);
            TextView title = (TextView) itemView.findViewById(R.id.edit_order_money_title);
            TextView countView = (TextView) itemView.findViewById(R.id.edit_order_money_count);
            TextView money = (TextView) itemView.findViewById(R.id.edit_order_money);
            title.setText(name);
            countView.setVisibility(View.INVISIBLE);
            if ("1".equals(type)) {
                countView.setText("x" + count);
                countView.setVisibility(View.VISIBLE);
                money.setTextColor(ResourceUtils.getColor2(R.color.color_999999));
                money.setText("￥" + amount);
            } else {
                countView.setVisibility(View.INVISIBLE);
                money.setTextColor(ResourceUtils.getColor2(R.color.color_f54944));
                double doubleValue = Double.parseDouble(total_amount);
                if (doubleValue == 0) {
                    money.setText("￥0");
                } else {
                    money.setText("-￥" + Math.abs(doubleValue));
                }
            }
            moneyLayout.addView(itemView);
        }
    }

    /**
     * Turns the new-user switch and flag off, then renders the result like a normal calculation,
     * so later requests send is_use_ct1 "0".
     */
    @Override
    public void showRefundMoney(OrderMoneyResult.Data data) {
        switchView.setIsOpen(false);
        newUserChecked = false;
        showOrderMoney(data);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Flips ruleExpanded and animates ruleContentLayout's height over 500 ms between 0 and
     * ruleHeight in the matching direction. The arrow icon changes only when the animation ends. A
     * new animator is built on every tap and starts from a fixed end point, not from the current
     * height.
     */
    private void toggleRuleContent() {
        if (ruleExpanded) {
            ruleExpanded = false;
            ruleAnimator = ValueAnimator.ofInt(new int[]{ruleHeight, 0});
        } else {
            ruleExpanded = true;
            ruleAnimator = ValueAnimator.ofInt(new int[]{0, ruleHeight});
        }
        ruleAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                if (ruleExpanded) {
                    ruleArrow.setImageResource(R.drawable.tour_detail_arrow_up);
                } else {
                    ruleArrow.setImageResource(R.drawable.tour_detail_arrow_down);
                }
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        ruleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ruleContentLayout.getLayoutParams();
                layoutParams.height = height;
                ruleContentLayout.setLayoutParams(layoutParams);
            }
        });
        ruleAnimator.setDuration(500L);
        ruleAnimator.start();

    }

    /**
     * Lays out tag text views in rows that wrap at the screen width minus 13 dp on each side, with
     * 13 dp between tags and 5 dp above each row. tagLayout is appended to, not cleared, so each
     * call adds rows.
     */
    private void showTags(List<String> tags) {

        LinearLayout tagLayoutContent = new LinearLayout(this);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-1, -2);
        tagParams.setMargins(0, (int) ResourceUtils.dpToPx(5), 0, 0);
        tagLayoutContent.setLayoutParams(tagParams);

        tagLayout.measure(0, 0);
        float onLineSpace = ResourceUtils.getScreenWidth() - ResourceUtils.dpToPx(13) * 2;

        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(-2, -2);
        textViewParams.setMargins(ResourceUtils.dpToPx(13), 0, 0, 0);
        boolean flag = false;

        // lineSpace is the width left on the current row; each placed tag costs its measured width
        // plus 13 dp.
        float lineSpace = onLineSpace;
        for (int i = 0; i < tags.size(); i++) {
            if (flag) {
                tagLayout.addView(tagLayoutContent);
                tagLayoutContent = new LinearLayout(this);
                tagLayoutContent.setLayoutParams(tagParams);
                flag = false;
            }
            TextView tag = (TextView) getLayoutInflater().inflate(R.layout.tag_textview, null);
            tag.setText(tags.get(i));
            tag.measure(0, 0);
            // A tag wider than a whole row closes the current row and goes alone into a new one.
            // flag then makes the next tag start yet another row.
            if (onLineSpace < tag.getMeasuredWidth()) {
                tagLayout.addView(tagLayoutContent);
                tagLayoutContent = new LinearLayout(this);
                tagLayoutContent.setLayoutParams(tagParams);
                tagLayoutContent.addView(tag);
                flag = true;
                continue;
            } else if (lineSpace < tag.getMeasuredWidth()) {
                lineSpace = onLineSpace;
                --i;
                flag = true;
                continue;
            } else {
                lineSpace -= tag.getMeasuredWidth() + ResourceUtils.dpToPx(13);
                // The first tag in a row keeps default params; later ones get the 13 dp left
                // margin.
                if (tagLayoutContent.getChildCount() == 0) {
                    tagLayoutContent.addView(tag);
                } else {
                    tag.setLayoutParams(textViewParams);
                    tagLayoutContent.addView(tag);
                }
            }
        }

        // The row in progress when the loop ends has not been attached yet, so it is added here;
        // removing it first keeps it from ever being attached twice.
        tagLayout.removeView(tagLayoutContent);
        tagLayout.addView(tagLayoutContent);

    }

    /**
     * Dispatches clicks by view id.
     */
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            // Toggles the terms-agreement state that validateForm checks.
            case R.id.edit_order_rule:
                if (ruleIcon.isSelected()) {
                    ruleIcon.setSelected(false);
                } else {
                    ruleIcon.setSelected(true);
                }
                break;
            case R.id.edit_order_rule_ll:
                toggleRuleContent();
                break;
            // A new bottom dialog is built on every tap, listing all batches through a fresh
            // EditOrderDateAdapter. Item taps go to onItemClick, and the cancel button comes back
            // here as edit_order_cancel. orderData must already be set.
            case R.id.edit_order_date_ll:
                MobclickAgent.onEvent(this, "EditOrderDateButtonClick");//选择日期
                dateDialog = new BottomDialog() {

                    @Override
                    public View createContentView() {
                        View dialogView = getLayoutInflater().from(EditOrderActivity.this).inflate(R.layout.layout_edit_order_date, null, false);
                        TextView cancelText = (TextView) dialogView.findViewById(R.id.edit_order_cancel);
                        ListView listView = (ListView) dialogView.findViewById(R.id.lv);
                        listView.setOnItemClickListener(EditOrderActivity.this);
                        cancelText.setOnClickListener(EditOrderActivity.this);
                        batchAdapter = new EditOrderDateAdapter(orderData.getBatch_list());
                        listView.setAdapter(batchAdapter);
                        return dialogView;
                    }
                };
                dateDialog.createDialog(this).show();
                break;
            case R.id.edit_order_cancel:
                dateDialog.dismiss();
                break;
            // Once validateForm passes, builds a CommitOrder for the batch whose label matches the
            // date text. It holds the contact fields, the price_select pairs from selectedCounts
            // and is_use_ct1 from the switch, and is posted as JSON to the order endpoint on the
            // same shared request.
            case R.id.edit_order_commit:
                MobclickAgent.onEvent(this, "EditOrderSubmitButtonClick");//点击提交
                if (validateForm()) {
                    String selectName = dateText.getText().toString();
                    if (orderData != null) {
                        for (int i = 0; i < orderData.getBatch_list().size(); i++) {
                            EditOrder.Data.Batch currentBatch = orderData.getBatch_list().get(i);
                            String id = currentBatch.getId();
                            String priceMd5 = currentBatch.getPrice_md5();
                            String label = currentBatch.getLabel();
                            if (selectName.equals(label)) {
                                CommitOrder commitOrder = new CommitOrder();
                                commitOrder.setBatch_id(id);
                                commitOrder.setBatch_price_md5(priceMd5);
                                commitOrder.setLinkman_email(emailEdit.getText().toString());
                                commitOrder.setLinkman_name(nameEdit.getText().toString());
                                commitOrder.setLinkman_tel(phoneEdit.getText().toString());

                                priceSelect.clear();
                                for (Integer index : selectedCounts.keySet()) {
                                    List<String> item = new ArrayList<>();
                                    item.add("" + index);
                                    String count = "" + selectedCounts.get(index);
                                    item.add(count);
                                    priceSelect.add(item);
                                }

                                if (newUserChecked) {
                                    commitOrder.setIs_use_ct1("1");
                                } else {
                                    commitOrder.setIs_use_ct1("0");
                                }

                                commitOrder.setPrice_select(priceSelect);
                                String jsonString = JSON.toJSONString(commitOrder);
                                //请求提交订单接口
                                pageRequest.setUrl("lx/tour-order-new");
                                pageRequest.setParams(null);
                                pageRequest.submitOrder(false, jsonString);
                            }
                        }
                    }
                }
                break;
            // Opens the traveler picker with the current selection. Its answer comes back to
            // onActivityResult, which acts on result code 529.
            case R.id.edit_order_commonpeople_ll:
                MobclickAgent.onEvent(this, "EditOrderPeopleButtonClick");//点击常用联系人按钮
                Intent intent = new Intent(RenneVelApplication.getInstance(), CommonPeopleChooseActivity.class);
                intent.putExtra("select",(Serializable) selectedPeople);
                startActivityForResult(intent, 540);
                break;
            // Rule texts come from ct1 and ct2 of the loaded page, so these taps need orderData.
            case R.id.edit_order_newuser_des_ll:
                showRuleDialog("新用户专享活动规则",orderData.getCt1().getRule());
                break;
            case R.id.edit_order_manypeople_bottom_ll:
                showRuleDialog("多人同行活动规则",orderData.getCt2().getRule());
                break;
            default:
                break;
        }
    }

    /**
     * Shows a centered one-button dialog, 75% of the screen width, with the given title and text.
     * The back key and the button dismiss it; a touch outside does not.
     */
    public void showRuleDialog(String topTitle, String content) {
        final Dialog dialog = new Dialog(this, R.style.CustomProgressDialog);
        View dialogView = getLayoutInflater().from(RenneVelApplication.getInstance()).inflate(R.layout.layout_single_dialog, null, false);
        dialog.setContentView(dialogView);

        TextView contentView = (TextView) dialogView.findViewById(R.id.dialog_single_content);
        TextView okText = (TextView) dialogView.findViewById(R.id.dialog_single_ok);
        TextView topTitleText = (TextView) dialogView.findViewById(R.id.dialog_single_title);

        topTitleText.setText(topTitle);
        contentView.setText(content);

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (ResourceUtils.getScreenWidth() * 0.75);
        window.setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    ConfirmDialog alertDialog;

    /**
     * Returns true only when every check passes; otherwise it shows the first failing message in a
     * newly created ConfirmDialog. Checks run in this order: total displayed count above 0,
     * traveler prompt not asking to 请选择, terms accepted, then name, phone and email non-empty.
     */
    private boolean validateForm() {
        boolean flag = false;

        alertDialog = ConfirmDialog.create(this, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                v.getId();
            }
        });
        alertDialog.onWindowFocusChanged(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOkText("确定");
        alertDialog.hideButtons();
        alertDialog.setOkTextColor(ResourceUtils.getColor2(R.color.dialog_green));

        int count = 0;
        Set<Integer> keys = countViews.keySet();
        Iterator<Integer> iterator = keys.iterator();

        while (iterator.hasNext()) {
            Integer next = iterator.next();
            int integer = next.intValue();
            String countStr = countViews.get(integer).getText().toString();
            count += Integer.parseInt(countStr);
        }

        if (count == 0) {
            alertDialog.setMessage("请选择报名人数");
            alertDialog.show();
        } else {
            // The prompt text is the traveler-count check: onSkip and onActivityResult write a 请选择
            // prompt whenever the chosen people do not match the count.
            String toastText = commonPeopleText.getText().toString();
            if (toastText.contains("请选择")) {
                alertDialog.setMessage(toastText);
                alertDialog.show();
            } else if (!ruleIcon.isSelected()) {
                alertDialog.setMessage("请同意条款说明");
                alertDialog.show();
            } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                alertDialog.setMessage("联系人姓名不能为空");
                alertDialog.show();
            } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                alertDialog.setMessage("联系人手机号不能为空");
                alertDialog.show();
            } else if (TextUtils.isEmpty(emailEdit.getText().toString())) {
                alertDialog.setMessage("联系人邮箱不能为空");
                alertDialog.show();
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Opens a chat through RenneVelApplication.connectAndOpenChat with the user's id, the device
     * id, the avatar, and the tour name and tags. The second argument joins id, nickname, display
     * name and phone in that order. It reads orderData's tour, so the page must already be loaded.
     */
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
                RenneVelApplication.connectAndOpenChat(this, id + nickname + show_name + cellphone, RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(), id, orderData.getTour().getName()
                        , orderData.getTour().getTag(), avatar);
            }
        }
    }

    /**
     * Only batches with status "1" react: their counts are reset, the rows are rebuilt for the
     * batch and the dialog closes. Tapping other rows leaves the dialog open and the current
     * selection unchanged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (batchAdapter != null) {
            EditOrder.Data.Batch batch = (EditOrder.Data.Batch) batchAdapter.getItem(position);
            if ("1".equals(batch.getStatus())){
                selectedCounts.clear();
                selectBatch(batch);
                if (dateDialog != null) {
                    dateDialog.dismiss();
                }
            }
        }
    }

    /**
     * Handles the traveler picker's result code 529 whatever the request code. It sums the
     * displayed counts and compares the sum with the size of the returned list. Equal sizes show
     * the chosen-count text; otherwise a 请选择 prompt asks for the total. An empty returned list
     * leaves the text as it was, and missing data shows the prompt. With counts 2 and 1 and two
     * people returned, the text asks for 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 529){
            int totalCount = 0;
            Set<Integer> keys = countViews.keySet();
            Iterator<Integer> iterator = keys.iterator();
            while (iterator.hasNext()) {
                Integer next = iterator.next();
                int integer = next.intValue();
                String countStr = countViews.get(integer).getText().toString();
                totalCount += Integer.parseInt(countStr);
            }
            if (data != null){
                selectedPeople = (List<CommonPeople.People.Info>) data.getSerializableExtra("select");
                if (selectedPeople != null && selectedPeople.size() > 0) {
                    if (selectedPeople.size() == totalCount) {
                        commonPeopleText.setText("已选择" + selectedPeople.size() + "位出行人");
                    }else {
                        commonPeopleText.setText("请选择" + (totalCount) + "位出行人");
                    }
                }
            }else {
                commonPeopleText.setText("请选择" + (totalCount) + "位出行人");
            }
        }
    }

    /**
     * Starts page timing and session tracking for analytics; onPause ends both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditOrderActivity");//编辑订单页
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditOrderActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Both switch callbacks clear pendingRecalc before recalculating, so showOrderMoney does not
     * reapply a count edit.
     */
    @Override
    public void onNewUserChecked() {
        newUserChecked = true;
        pendingRecalc = false;
        recalcPrice();
    }

    @Override
    public void onNewUserUnchecked() {
        newUserChecked = false;
        pendingRecalc = false;
        recalcPrice();
    }

    /**
     * Clears the view and count maps before the base teardown.
     */
    @Override
    protected void onDestroy() {
        addButtons.clear();
        removeButtons.clear();
        selectedCounts.clear();
        countViews.clear();
        priceSelect.clear();
        super.onDestroy();
    }
}
