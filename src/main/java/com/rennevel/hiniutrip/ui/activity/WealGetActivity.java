/*
 * Shows a paged list of point-exchange goods filtered by the "type" extra of the launching intent.
 * initViews turns that extra into a numeric goodType, and initData requests page 1 through a
 * PointPresenter. Results are handled by showCollectList(GoodList.Data), which builds the adapter
 * for the first page and appends each later page. Pull-to-refresh clears the adapter and reloads
 * page 1 after a delay. Load-more advances currentPage and is guarded by the loading flag. Both
 * back paths set result code 545.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.GoodGridAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.Good;
import com.rennevel.hiniutrip.bean.GoodList;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.bean.ShareTourInfo;
import com.rennevel.hiniutrip.bean.WealInfo;
import com.rennevel.hiniutrip.callback.WealView;
import com.rennevel.hiniutrip.presenter.PointPresenter;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按类型分页展示积分商品列表
 */
public class WealGetActivity extends BaseActivity implements WealView, XListView.XListViewListener {
    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout titleBar;
    private XListView listView;
    private GoodGridAdapter adapter;
    private PointPresenter requester;
    private String type;
    /**
     * Sent as good_type: 1 for "travel", 2 for "thing", 3 for "enjoy"; it stays 0 when the extra
     * is missing or unrecognised.
     */
    private int goodType;
    /**
     * Page number of the latest request; requestGoods sets it and onLoadMore adds one before
     * requesting.
     */
    private int currentPage;
    /**
     * Sent as page_size, and a page returning fewer items than this turns load-more off.
     */
    private static final int PAGE_SIZE = 10;
    private boolean loading;
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if ("thing".equals(type)){
            //抽取装备
            goodType = 2;
        }else if("travel".equals(type)){
            //抽取旅行
            goodType = 1;
        }else if("enjoy".equals(type)){
            //新品体验
            goodType = 3;
        }
    }

    @Override
    protected void initData() {
        requestGoods(1);
    }

    /**
     * Builds a new presenter and parameter map on every call; for example page 2 of "travel" sends
     * page=2, page_size=10, good_type=1.
     */
    public void requestGoods(int page) {
        currentPage = page;
        requester = new PointPresenter(this, this);
        requester.setUrl("lx/point-good-list");
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("page_size", PAGE_SIZE + "");
        params.put("good_type",goodType + "");
        requester.setParams(params);
        requester.loadGoodList(false);
    }

    @Override
    public void initListeners() {
        // Relies on listView having been found in initEvents first, otherwise this throws
        // NullPointerException.
        listView.setXListViewListener(this);
    }

    @Override
    public void initEvents() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        listView = (XListView) findViewById(R.id.good_listview);
        // Both pull gestures stay off until showCollectList receives a page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    @Override
    public void setTitleView(TextView titleView) {
        // An unrecognised or missing type leaves the title text as the layout set it.
        if ("thing".equals(type)){
            titleView.setText("抽取装备");
        }else if("travel".equals(type)){
            titleView.setText("抽取旅行");
        }else if("enjoy".equals(type)){
            titleView.setText("新品体验");
        }
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weal_get;
    }

    @Override
    protected void onRetryLoad() {
        initData();
    }

    @Override
    public void showWealInfo(WealInfo.Weal data) {

    }

    @Override
    public void showCollectList(MoneyList.Data data) {

    }

    @Override
    public void showInviteRegister(LetPeopleRegister.Data data) {

    }

    @Override
    public void showWealImage(InputStream inputStream) {

    }

    @Override
    public void showCollectList(GoodList.Data data) {
        // Clears any failure view before handling the response.
        hideFailView();
        if (data != null) {
            // page and page_count arrive as strings, so a non-numeric value makes parseInt throw
            // NumberFormatException.
            int page = Integer.parseInt(data.getPage());
            int page_count = Integer.parseInt(data.getPage_count());
            List<Good> goods = data.getList();
            if (page == page_count) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            // When goods is non-empty, the size checks below run after the page_count check and
            // overwrite its load-more setting.
            if (goods != null && goods.size() > 0) {
                if (adapter == null) {

                    // On the first page, 7 goods turn load-more off, while 10 goods turn it on.
                    if (goods.size() < PAGE_SIZE && page == 1) {
                        listView.setPullLoadEnable(false);
                    }else{
                        listView.setPullLoadEnable(true);
                    }
                    adapter = new GoodGridAdapter(goods, this);
                    listView.setAdapter(adapter);
                } else {
                    // On an appended page, any count under 10 is taken as the last page, for
                    // example 4 goods turn load-more off.
                    if (goods.size() < PAGE_SIZE) {
                        listView.setPullLoadEnable(false);
                    }else{
                        listView.setPullLoadEnable(true);
                    }
                    adapter.appendGoods(goods);
                }
                // Pull-to-refresh is enabled only once some goods have been shown.
                listView.setPullRefreshEnable(true);
            } else {
                //记录没有数据，屏蔽加载更多功能
                listView.setPullLoadEnable(false);
            }

        }
        // Cleared even when data is null, so a null response still lets the next load-more go
        // through.
        loading = false;
    }

    @Override
    public void showShareTourInfo(ShareTourInfo data) {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void leftButton(View view) {
        // Both back paths set result code 545 before closing, so the caller receives it whichever
        // way the user leaves.
        setResult(545);
        super.leftButton(view);
    }

    @Override
    public void onBackPressed() {
        setResult(545);
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Waits 3000 ms on the shared handler, then resets and reloads; the spinners stop as soon
        // as the request is issued, not when the response arrives.
        ResourceUtils.getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Dropping the adapter makes the next showCollectList build a new list from page 1
                // instead of appending it to the old items.
                adapter = null;
                requestGoods(1);
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
        // This flag blocks a second page request until showCollectList clears it.
        if (!loading){
            loading = true;
            // currentPage moves forward before the request, so for example a second load after
            // page 1 asks for page 2.
            currentPage++;
            requestGoods(currentPage);
            // The spinners stop after 1000 ms whether or not the page has arrived.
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
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking, paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("WealGetActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WealGetActivity");
        MobclickAgent.onPause(this);
    }
}
