/*
 * Shows a list of tours handed over by the launching screen and lets the user refresh it, page
 * through further search results, open a tour, or add and remove it as a favourite. initViews
 * reads the intent extras, initEvents builds the views and the adapter from them, and
 * initListeners then wires the list and adapter, so it relies on initEvents having run.
 * loadSearchResults stores the query in fields and sends it through SearchHandler. The reply comes
 * back through showSearchResult, which uses the stored page to either replace or append rows.
 * Favourite changes go out through CollectRequest.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.CollectAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.HomeSearch;
import com.rennevel.hiniutrip.bean.KeySearch;
import com.rennevel.hiniutrip.bean.SearchResult;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.callback.SearchView;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.presenter.SearchHandler;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener, CollectAdapter.CollectListener, CollectView, SearchView, XListView.XListViewListener {

    /**
     * Sends the search request whose reply comes back through showSearchResult.
     */
    private SearchHandler searchPresenter;
    /**
     * Sends add and delete calls for a tour's favourite state.
     */
    private CollectRequest collectPresenter;

    private XListView listView;
    private CollectAdapter adapter;
    private TextView titleView;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private LinearLayout emptyLayout;
    private TextView emptyResearchButton;

    /**
     * type, label and param together form the query. loadSearchResults overwrites them on every
     * call, and refresh, load-more and retry reuse them.
     */
    private String type;
    private String label;
    /**
     * Page number of the last request. showSearchResult replaces the adapter's items when it is 1
     * and appends for any other value.
     */
    private int page;
    /**
     * Rows passed in by the launching screen. The adapter starts from this list, and a null or
     * empty list shows the empty layout with both pull gestures off.
     */
    private List<CollectItem> items;
    /**
     * Read from the intent, and false when the extra is absent. It only decides whether
     * pull-to-load starts enabled; after that, showSearchResult sets load-more directly.
     */
    private boolean hasMore;
    private String param;
    private String keyword;
    private String subtitle;
    private String sortOrder;


    /**
     * Blocks overlapping load-more requests. showSearchResult clears it after every response,
     * including a null one.
     */
    private boolean loadingMore;
    /**
     * Sent as page_size with every search request.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Reads the intent extras only, and initEvents needs items and hasMore from here. page starts
     * at 1 because the passed list stands for the first page, so the first load-more asks for page
     * 2.
     */
    @Override
    protected void initViews() {
        //传进来的id
        param = getIntent().getStringExtra("id");
        //传进来的type
        type = getIntent().getStringExtra("type");
        //列表标题的label
        label = getIntent().getStringExtra("label");
        //传进来的景点列表
        items = (List<CollectItem>) getIntent().getSerializableExtra("list");
        page = 1;
        //是否还有更多数据
        hasMore = getIntent().getBooleanExtra("hasMore", false);
    }

    @Override
    protected void initData() {
        searchPresenter = new SearchHandler(this, this);
        collectPresenter = new CollectRequest(this, this);

    }

    /**
     * Stores its arguments in the fields so showSearchResult can tell a first page from a later
     * one, and so refresh and load-more reuse the same query.
     */
    private void loadSearchResults(String type, String label, String id, int page) {
        this.type = type;
        this.param = id;
        this.label = label;
        this.page = page;
        searchPresenter.setUrl("lx/search-result-list");
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("label", label);
        map.put("param", id);
        // Both numbers go out as strings; for example, page 3 is sent as "3" and the page size as
        // "10".
        map.put("page", "" + page);
        map.put("page_size", "" + PAGE_SIZE);
        searchPresenter.setParams(map);
        searchPresenter.requestSearchResult(false);
    }

    /**
     * Uses listView and adapter, which are created in initEvents, so it must run after that. The
     * list, the adapter and the empty-research button all call back into this activity.
     */
    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        adapter.setListener(this);
        emptyResearchButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {

        titleView = (TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        listView = (XListView) findViewById(R.id.search_list);
        emptyLayout = (LinearLayout) findViewById(R.id.search_empty_ll);
        emptyResearchButton = (TextView) findViewById(R.id.empty_research);


        // Sets the starting state for the passed list. With rows, pull-to-refresh is on and
        // pull-to-load follows hasMore. With null or no rows, both are off and the empty layout
        // shows, so no page can be pulled from this state.
        if (items != null && items.size() > 0) {
            if (hasMore) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            listView.setPullRefreshEnable(true);
            emptyLayout.setVisibility(View.GONE);
        } else {
            //此状态无数据
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(false);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is built even when items is null. Later pages reach it only through
        // replaceItems and appendItems.
        adapter = new CollectAdapter(items, this, false, false);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void setTitleView(TextView textView) {
        textView.setText(label);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_search_list;
    }

    /**
     * Retry restarts from page 1, so the reply replaces the list rather than appending to it.
     */
    @Override
    protected void onRetryLoad() {
        loadSearchResults(type, label, param, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != adapter) {
            // Subtracts one because the list's positions run one ahead of the adapter's indexes;
            // tapping position 1 opens the adapter's first item.
            CollectItem collectItem = (CollectItem) adapter.getItem(position - 1);
            Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
            intent.putExtra("id", collectItem.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Waits one second, then asks for page 1 again. Resetting page to 1 makes showSearchResult
        // replace the rows. The indicators stop as soon as the request is sent, not when its reply
        // arrives.
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSearchResults(HomeSearchListActivity.this.type, HomeSearchListActivity.this.label, HomeSearchListActivity.this.param, 1);
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        //loadMore
        if (!loadingMore) {
            loadingMore = true;
            page += 1;
            loadSearchResults(this.type, this.label, this.param, this.page);
            // Hides the header and footer after one second, whether or not the reply has come.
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
    public void showSearchIndex(HomeSearch.Data list) {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void showSuggestions(KeySearch.Data list) {

    }

    @Override
    public void showSearchResult(SearchResult.Data result) {

        // A null result changes nothing, but loadingMore is still cleared below.
        if (result != null) {

            // These rows go to replaceItems when the stored page is 1 and to appendItems
            // otherwise.
            List<CollectItem> items = result.getList();
            //加载更多的控制
            if (Integer.parseInt(result.getPage()) == Integer.parseInt(result.getPage_count())) {
                listView.setPullLoadEnable(false);
            } else if (items != null && items.size() != 0) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }

            //数据初始化
            if (page == 1) {
                //首次加载
                adapter.replaceItems(items);
            } else {
                //加载更多
                adapter.appendItems(items);
            }
        }

        loadingMore = false;
    }

    @Override
    public void onAllSelected(int count) {

    }

    @Override
    public void onNoneSelected() {

    }

    @Override
    public void onSelectionChanged(int selected) {

    }

    /**
     * Asks the server to favourite the tour, sending its id with entity_type "1".
     */
    @Override
    public void onCollect(CollectItem item) {
        //收藏
        collectPresenter.setUrl("my/collect-add");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tour_id", item.getId());
        map.put("entity_type", "1");
        collectPresenter.setParams(map);
        collectPresenter.addCollect(false);
    }

    @Override
    public void onUncollect(CollectItem item) {
        // The delete call carries a JSON list of [id, "1"] pairs as its body, with URL params
        // cleared. One tour with id "42" becomes [["42","1"]].
        List<List<String>> delDatalist = new ArrayList<List<String>>();
        List<String> data = new ArrayList<String>();
        data.add(item.getId());
        data.add("1");
        delDatalist.add(data);
        collectPresenter.setUrl("my/collect-delete");
        collectPresenter.setParams(null);
        LogUtils.log("hiniutrip", JSON.toJSONString(delDatalist));
        collectPresenter.deleteCollect(false, JSON.toJSONString(delDatalist));
    }

    @Override
    public void showCollectList(CollectListBean.Data list) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
    }

    @Override
    public void handleClick(View v) {
        // The empty-research button returns result code 559 to the launching activity and closes
        // this screen.
        switch (v.getId()) {
            case R.id.empty_research:
                setResult(559);
                finish();
                break;
        }
    }

    /**
     * Shows the fail view, from which onRetryLoad reloads page 1.
     */
    @Override
    public void hideLoading() {
        showFailView();
    }

    /**
     * Page start and end, together with resume and pause, are reported in pairs to the analytics
     * agent under this screen's name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeSearchListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeSearchListActivity");
        MobclickAgent.onPause(this);
    }
}
