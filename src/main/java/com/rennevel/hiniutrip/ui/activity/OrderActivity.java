/*
 * Lists the user's orders as a paged pull-to-refresh list, filtered according to the title the
 * activity was started with, and handles the actions on each order. The title sets filterType.
 * loadOrders builds the request parameters on the shared OrderPresenter, and the presenter's
 * callback showOrderList turns the pull gestures on or off and either replaces the rows (page 1)
 * or appends to them. Delete and cancel reuse the same presenter with another URL, while pay,
 * itinerary and review open other activities. Retry, the empty-result callback, one activity
 * result code and OrderListRefreshEvent all reload from page 1.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.OrderAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.OrderDetailInfo;
import com.rennevel.hiniutrip.bean.OrderInfo;
import com.rennevel.hiniutrip.callback.OrderDetailView;
import com.rennevel.hiniutrip.event.OrderListRefreshEvent;
import com.rennevel.hiniutrip.presenter.OrderPresenter;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */
public class OrderActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OrderAdapter.OrderActionListener, OrderDetailView, XListView.XListViewListener {

    /**
     * Sent as page_size on every list request.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * The page last requested: loadOrders records it, onLoadMore increments it before loading, and
     * any loadOrders(1) call resets it to 1.
     */
    private int page = 1;

    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private ImageView rightIcon;
    private TextView rightText;
    private LinearLayout emptyView;
    private TextView emptyText;

    private XListView orderList;
    private String title;
    /**
     * Stays empty when the title matches none of the known titles. initEvents then shows the empty
     * view, but initData still sends a request with an empty filter_type.
     */
    private String filterType = "";

    /**
     * Passed to OrderAdapter. A page-1 result is copied into it with clear and addAll; the field
     * itself is never reassigned.
     */
    private List<OrderInfo.Data.Order> orders = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private OrderPresenter orderPresenter;


    /**
     * 是否正在刷新
     */
    private boolean refreshing;
    /**
     * 是否正在加载更多
     */
    private boolean loadingMore;

    @Override
    protected void initIntent() {
        title = getIntent().getStringExtra("title");
        // Titles are compared as exact strings, and each known title maps to the filter_type value
        // the order-list request expects.
        if ("我的订单".equals(title)) {
            filterType = "all";
        } else if ("待支付".equals(title)) {
            filterType = "un_pay";
        } else if ("待出行".equals(title)) {
            filterType = "paid";
        } else if ("待点评".equals(title)) {
            filterType = "un_comment";
        }
    }

    @Override
    protected void initData() {
        orderPresenter = new OrderPresenter(this, this);
        loadOrders(1);
    }


    /**
     * Only records the page and configures the presenter; the result arrives later through
     * showOrderList. The URL has to be set again on every call because onDelete and onCancel point
     * the same presenter at other endpoints.
     */
    private void loadOrders(int pageNo) {
        page = pageNo;

        orderPresenter.setUrl("my/order-list");
        HashMap<String, String> bodyParams = new HashMap<>();
        // Numbers are sent as strings; for example, page 3 sends page=3 and page_size=10.
        bodyParams.put("page", pageNo + "");
        bodyParams.put("page_size", PAGE_SIZE + "");
        bodyParams.put("filter_type", filterType);
        orderPresenter.setParams(bodyParams);
        orderPresenter.loadOrderList(true);
    }

    @Override
    public void initListeners() {
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // reloads page 1.
        EventBus.getDefault().register(this);

        orderList.setOnItemClickListener(this);
        orderList.setXListViewListener(this);
    }


    @Override
    public void initEvents() {
        orderList = (XListView) findViewById(R.id.order_listview);
        rightIcon = (ImageView) findViewById(R.id.title_right_iv);
        rightIcon.setVisibility(View.GONE);
        rightText = (TextView) findViewById(R.id.title_right_tv);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        rightText.setVisibility(View.GONE);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));


        // Both pull gestures start disabled; showOrderList enables them depending on the response.
        orderList.setPullRefreshEnable(false);
        orderList.setPullLoadEnable(false);

        orderAdapter = new OrderAdapter(orders, this);
        orderList.setAdapter(orderAdapter);
        orderAdapter.setListener(this);

        // With no title, or a title that is not recognised, the empty message is shown straight
        // away.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(filterType)) {
            orderList.setVisibility(View.GONE);
            emptyText.setText("非常抱歉，没有找到任何订单");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            orderList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void onRetryLoad() {
        // Retry throws away the old presenter, along with the URL and parameters it held, and
        // loads page 1 again.
        orderPresenter = new OrderPresenter(this, this);
        loadOrders(1);
    }

    @Override
    public void setTitleView(TextView tvTitle) {
        tvTitle.setText(title);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before the adapter is read, so position 0 is ignored
        // and position 1 opens the first order.
        if (position - 1 < 0 || orderAdapter == null)
            return;

        Intent intent = new Intent(RenneVelApplication.getInstance(), OrderDetailActivity.class);
        intent.putExtra("orderid", ((OrderInfo.Data.Order) orderAdapter.getItem(position - 1)).getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Repeated pulls are dropped until showOrderList clears the flag.
        if (refreshing) {
            return;
        }
        refreshing = true;

        // The page-1 load starts after 1000 ms. The pull indicators are stopped right after the
        // request is issued, not when the response arrives.
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOrders(1);
                stopListLoading();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // The page is advanced before the request; for example, with page 2 showing, the next pull
        // requests page 3.
        page++;

        loadOrders(page);

        // The indicators stop after a fixed 1000 ms, whenever the response actually arrives.
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopListLoading();
            }
        }, 1000);
    }

    private void stopListLoading() {
        orderList.stopRefresh();
        orderList.stopLoadMore();
    }

    @Override
    public void showOrderList(OrderInfo info) {
        hideLoading();

        if (info != null) {
            OrderInfo.Data data = info.getData();
            if (data != null) {
                // page and page_count arrive as strings. Integer.parseInt throws
                // NumberFormatException if either one is not numeric.
                int pageNo = Integer.parseInt(data.getPage());
                // Load-more stays available only while the returned page differs from page_count;
                // for example, page 2 of 3 enables it and page 3 of 3 disables it.
                if (pageNo == Integer.parseInt(data.getPage_count())) {
                    orderList.setPullLoadEnable(false);
                } else {
                    orderList.setPullLoadEnable(true);
                }

                // This local variable hides the XListView field of the same name, so the view is
                // reached through this.orderList below.
                List<OrderInfo.Data.Order> orderList = data.getList();
                if (orderList != null) {

                    // An empty first page means there are no orders, so the list and both gestures
                    // are switched off and the empty view is shown. An empty later page leaves the
                    // rows already shown untouched.
                    if (pageNo == 1 && orderList.size() == 0) {
                        this.orderList.setPullLoadEnable(false);
                        this.orderList.setPullRefreshEnable(false);
                        this.orderList.setVisibility(View.GONE);
                        emptyText.setText("非常抱歉，没有找到任何订单");
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        this.orderList.setPullRefreshEnable(true);
                        this.orderList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        if (orderList != null && orderList.size() > 0) {

                            // Page 1 replaces the rows so that a refresh does not duplicate them;
                            // later pages are added through the adapter.
                            if (pageNo == 1) {
                                orders.clear();
                                orders.addAll(orderList);
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                orderAdapter.addOrders(orderList);
                            }
                        }
                    }
                }
            }
        }

        // Both flags are cleared on every call, even when info or data is null, so the next pull
        // or load-more is accepted.
        refreshing = false;
        loadingMore = false;
    }

    @Override
    public void showOrderEmpty() {
        // An empty-result callback requests page 1 again, which also resets page.
        loadOrders(1);
    }

    @Override
    public void showOrderDetail(OrderDetailInfo info) {

    }

    @Override
    public void showOrderStatus(String data) {
    }

    @Override
    public void showOrderInfo(String title, String shareUrl, String shareThumb, String h_title, String h_content, String h_footer, String downloadDesc) {

    }


    @Override
    public void onDelete(String orderId) {
//        删除订单
        Map<String, String> map = new HashMap<>();
        map.put("type", "删除订单");
        // Every order action reports the same MineOrderStatusClick event, told apart only by the
        // type value.
        MobclickAgent.onEvent(this, "MineOrderStatusClick", map);

        // The list is not reloaded here. The presenter keeps the order-delete URL until the next
        // loadOrders call resets it.
        orderPresenter.setUrl("my/order-delete");
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("order_id", orderId);
        orderPresenter.setParams(bodyParams);
        orderPresenter.deleteOrder(true);
    }

    @Override
    public void onCancel(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "取消订单");
        MobclickAgent.onEvent(this, "MineOrderStatusClick", map);
//        取消订单
        orderPresenter.setUrl("my/order-cancel");
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("order_id", orderId);
        orderPresenter.setParams(bodyParams);
        // As with delete, the presenter keeps the order-cancel URL and parameters until loadOrders
        // sets the list request again.
        orderPresenter.cancelOrder(true);
    }

    @Override
    public void onPay(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "立即支付");
        MobclickAgent.onEvent(this, "MineOrderStatusClick", map);
//        立即支付
        Intent intent = new Intent(RenneVelApplication.getInstance(), PayActivity.class);
        // Only the order id is passed to PayActivity; the list is not refreshed when this activity
        // returns.
        intent.putExtra("id", orderId);
        startActivity(intent);
    }

    @Override
    public void onViewItinerary(OrderInfo.Data.Order order) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "查看行程");
        MobclickAgent.onEvent(this, "MineOrderStatusClick", map);

        Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
        intent.putExtra("id", order.getTour_id());
        // The tour id, not the order id, is what TourDetailActivity receives, together with a
        // constant dayway extra.
        intent.putExtra("dayway", "dayway");
        startActivity(intent);
    }

    @Override
    public void onReview(OrderInfo.Data.Order order) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "立即点评");
        MobclickAgent.onEvent(this, "MineOrderStatusClick", map);
//        点评
        Intent intent = new Intent(RenneVelApplication.getInstance(), CommentActivity.class);
        // The whole order object goes into the intent, so it has to be Serializable or Parcelable
        // for putExtra to accept it.
        intent.putExtra("data", order);

        // Request code 1 is never checked in onActivityResult; only the result code decides
        // whether the list reloads.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this exact result code, from any activity started for a result, reloads page 1;
        // other results, including a cancel, leave the list as it is.
        if (resultCode == 0x219) {
            // 刷新订单列表
            loadOrders(1);
        }
    }

    @Subscribe
    public void onEventMainThread(OrderListRefreshEvent event) {
        // Reloads from page 1 so that the list is rebuilt instead of appended to.
        loadOrders(1);
    }

    public void onRequestStart() {
        // Public hook that shows the loading indicator; showOrderList hides it again when a list
        // response arrives.
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initListeners, so the bus stops delivering refresh events
        // to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name must be the same in onPageStart and onPageEnd so the analytics can pair
        // the two calls.
        MobclickAgent.onPageStart("OrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderActivity");
        MobclickAgent.onPause(this);
    }
}
