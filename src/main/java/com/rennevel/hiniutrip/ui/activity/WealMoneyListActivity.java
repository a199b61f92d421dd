/*
 * Shows a paged list of point records (牛币明细), fetched through PointPresenter from "my/point-list"
 * at ten records per page. initData requests page 1. The XListView's pull-to-refresh and
 * pull-to-load callbacks reset or advance the page and request again. showCollectList receives
 * each page: it builds the adapter on the first delivery and appends later ones. The page number,
 * the adapter reference and the two busy flags are shared between the request side and that
 * callback, and clearing the adapter before a refresh is what makes the next delivery replace the
 * rows instead of appending to them.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.MoneyListAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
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
 *
 * 牛币明细
 */
public class WealMoneyListActivity extends BaseActivity implements WealView, XListView.XListViewListener {
    /**
     * Sent as page_size and compared against the size of each returned page; a page shorter than
     * this is treated as the last one and turns pull-to-load off.
     */
    public static final int PAGE_SIZE = 10;
    private TextView titleTextView;
    private RelativeLayout titleBarLayout;
    private ImageView backButton;


    private MoneyListAdapter moneyListAdapter;
    //当前页码
    private int page;
    /**
     * These flags are set in onRefresh and onLoadMore so that repeated gestures are dropped while
     * a request is out; both are cleared only at the end of showCollectList.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private XListView listView;
    private PointPresenter presenter;
    @Override
    protected void initIntent() {

    }

    @Override
    protected void initData() {
        loadPage(1);
    }

    /**
     * Records the requested page so onRetryLoad and onLoadMore can work from it, then builds a new
     * presenter on every call; page 3 sends page="3" and page_size="10".
     */
    public void loadPage(int page) {
        this.page = page;
        presenter = new PointPresenter(this,this);
        presenter.setUrl("my/point-list");
        Map<String, String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("page_size",PAGE_SIZE+"");
        presenter.setParams(map);
        presenter.loadPointList(false);
    }


    @Override
    public void initListeners() {
        listView.setXListViewListener(this);
    }

    @Override
    public void initEvents() {
        titleTextView = (TextView) findViewById(R.id.tv_title);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBarLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleTextView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        listView = (XListView) this.findViewById(R.id.money_list_lv);
        // Both pull gestures start disabled; showCollectList enables them once data has arrived.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }


    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_list;
    }

    @Override
    protected void onRetryLoad() {
        loadPage(page);
    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("牛币明细");
    }

    @Override
    public void hideLoading() {
        // The presenter's hideLoading callback puts up the fail view; showCollectList hides it
        // again on every delivery, so it stays visible until a page is delivered.
        showFailView();
    }

    @Override
    public void showWealImage(InputStream is) {

    }

    @Override
    public void showWealInfo(WealInfo.Weal wealInfo) {

    }

    @Override
    public void showCollectList(MoneyList.Data data) {
        hideFailView();
        // Null data leaves the list untouched but still clears both busy flags below.
        if(data!=null){
            String point=data.getUser_point();
            List<MoneyList.Data.Money> moneyList=data.getList();
            String pageStr=data.getPage();
            // page and page_count arrive as strings and go through Integer.parseInt, so a
            // non-numeric value throws here; on the last page (e.g. page 2 of 2) pull-to-load is
            // turned off, though the branches below can set it again.
            int current=Integer.parseInt(pageStr);
            if(current==Integer.parseInt(data.getPage_count())){
                listView.setPullLoadEnable(false);
            }else{
                listView.setPullLoadEnable(true);
            }
            if(moneyList!=null && moneyList.size()>0){
                if (moneyListAdapter == null) {
                    // On the first delivery (no adapter yet), a short first page means nothing
                    // more to load: 7 rows on page 1 disables pull-to-load, while 10 rows enables
                    // it even if page_count said this was the last page.
                    if(moneyList.size()<PAGE_SIZE && current==1){
                        listView.setPullLoadEnable(false);
                    }else{
                        listView.setPullLoadEnable(true);
                    }
                    moneyListAdapter = new MoneyListAdapter(moneyList,point);
                    listView.setAdapter(moneyListAdapter);
                } else {
                    // When appending, only the row count decides: a page of 10 rows keeps loading
                    // enabled, a page of 4 rows stops it.
                    if(moneyList.size()<PAGE_SIZE){
                        listView.setPullLoadEnable(false);
                    }else{
                        listView.setPullLoadEnable(true);
                    }
                    moneyListAdapter.addMoneyList(moneyList);
                }
                // Pull-to-refresh is allowed once at least one non-empty page has been shown.
                listView.setPullRefreshEnable(true);
            }else {
                // An empty page adds nothing and stops further loading.
                listView.setPullLoadEnable(false);
            }
        }
        isLoadingMore = false;
        isRefreshing = false;
    }

    @Override
    public void showInviteRegister(LetPeopleRegister.Data data) {

    }

    @Override
    public void showCollectList(GoodList.Data data) {

    }

    @Override
    public void showShareTourInfo(ShareTourInfo info) {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            isRefreshing = true;
            // Dropping the adapter makes showCollectList build a new one from page 1 instead of
            // appending to the old rows.
            moneyListAdapter = null;
            loadPage(1);
            // The list's spinners are stopped on a fixed one-second timer, not when the data
            // arrives.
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
        if (!isLoadingMore) {
            isLoadingMore = true;
            // Advances from the last requested page; after page 2 this requests page 3.
            page++;
            loadPage(page);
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
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WealMoneyListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WealMoneyListActivity");
        MobclickAgent.onPause(this);
    }
}
