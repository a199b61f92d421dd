/*
 * Lists the tours the user recently viewed, page by page, with the same layout and the same list,
 * edit and delete behaviour as the collection screen. Two requesters share the work. A
 * FootApiRequest loads pages from the recent-view list endpoint and deletes selected records. A
 * CollectRequest adds or removes one row from the user's collection when the adapter reports a
 * toggle. Page responses arrive in showCollectItem, which builds the adapter for page 1 and
 * appends later pages. showCollectCleared, refresh and retry drop the adapter and reload page 1
 * while keeping the edit-mode flag.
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
import com.rennevel.hiniutrip.callback.CollectManageView;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.presenter.FootApiRequest;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFootActivity extends BaseActivity implements AdapterView.OnItemClickListener, CollectAdapter.CollectListener, CollectView, CollectManageView, XListView.XListViewListener
{

    /**
     * Items per page; a page shorter than this is treated as the last and turns off pull-up
     * loading.
     */
    public static final int PAGE_SIZE = 10;
    private RelativeLayout titleBar;
    private TextView titleText;
    private ImageView backButton;
    private TextView rightText;
    private ImageView rightIcon;
    private LinearLayout rightIconLayout;
    private LinearLayout rightTextLayout;
    private XListView listView;
    private CollectAdapter adapter;
    /**
     * Used for paging and bulk deletion of viewing records; its URL and params are overwritten by
     * a delete, so loadPage resets them every time.
     */
    private FootApiRequest footRequester;
    /**
     * Kept separate from the paging requester, so collect and uncollect calls never disturb the
     * URL and params used for page loads.
     */
    private CollectRequest collectRequester;
    /**
     * Last page requested; showCollectItem uses it to decide whether an empty response means no
     * records at all or only the end of the list.
     */
    private int currentPage;
    /**
     * Stops overlapping load-more requests; it is cleared only when a page is appended to an
     * existing adapter.
     */
    private boolean loadingMore;
    /**
     * Edit mode saved from the old adapter before it is discarded, so the rebuilt adapter starts
     * in the same mode.
     */
    private boolean editMode = false;
    private LinearLayout deleteLayout;
    private TextView deleteText;
    private TextView selectAllText;
    private LinearLayout emptyView;
    private TextView emptyText;
    private View avoidLine;

    @Override
    protected void initViews()
    {

    }

    @Override
    protected void initData()
    {
        footRequester = new FootApiRequest(this, this);
        collectRequester = new CollectRequest(this, this);
        // Both requesters must exist before the first page request; onRetryLoad rebuilds both.
        loadPage(1);
    }

    private void loadPage(int page)
    {
        // currentPage is set before the request goes out, so the empty-response check compares
        // against the page just requested.
        currentPage = page;
        footRequester.setUrl("my/recent-view-list");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", page + "");
        paramsMap.put("page_size", PAGE_SIZE + "");
        footRequester.setParams(paramsMap);

        footRequester.load(true);
    }

    @Override
    public void initListeners()
    {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        rightIconLayout.setOnClickListener(this);
        rightTextLayout.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void initEvents()
    {
        listView = (XListView) findViewById(R.id.collect_listview);

        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        emptyText = (TextView) findViewById(R.id.empty_text);

        rightIcon = (ImageView) findViewById(R.id.title_right_iv);
        rightIconLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.commonpeople_delete);
        rightText = (TextView) findViewById(R.id.title_right_tv);
        rightTextLayout = (LinearLayout) findViewById(R.id.title_right_tv_ll);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleText = (TextView) findViewById(R.id.tv_title);

        View lineView = findViewById(R.id.title_line);
        lineView.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);

        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        rightText.setText("取消");
        rightText.setVisibility(View.GONE);

        avoidLine = findViewById(R.id.avoid_listview_line);

        selectAllText = (TextView) findViewById(R.id.collect_delete_all);
        deleteText = (TextView) findViewById(R.id.collect_delete_one);
        deleteLayout = (LinearLayout) findViewById(R.id.collect_delete);
        // Both pull gestures start disabled and are turned on by showCollectItem once the first
        // response shows what is available.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_mycollect;
    }

    @Override
    protected void onRetryLoad()
    {
        footRequester = new FootApiRequest(this, this);
        collectRequester = new CollectRequest(this, this);
        // Dropping the adapter makes page 1's response build a fresh list instead of appending to
        // stale rows.
        adapter = null;
        loadPage(1);
    }

    @Override
    public void setTitleView(TextView titleText) {
        titleText.setText("我的足迹");
    }

    /**
     * 停止下拉刷新以及还原上拉加载
     */
    private void stopListRefresh()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions run one ahead of adapter indexes; position 0 is skipped, and position 2 opens
        // adapter item 1.
        if (position - 1 >= 0)
        {
            Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
            intent.putExtra("id", ((CollectItem)adapter.getItem(position  - 1)).getId());
            startActivity(intent);
        }
    }

    @Override
    public void showCollectItem(CollectListBean.Data data)
    {
        hideFailView();
        if (data != null)
        {
            // page and page_count are numeric strings; Integer.parseInt throws
            // NumberFormatException if either is missing or malformed.
            int page = Integer.parseInt(data.getPage());
            // For example, page "2" of page_count "2" disables pull-up loading, though the size
            // checks below can override it.
            if (page == Integer.parseInt(data.getPage_count()))
            {
                listView.setPullLoadEnable(false);
            }
            else
            {
                listView.setPullLoadEnable(true);
            }
            List<CollectItem> list = data.getList();
            if (list != null && list.size() > 0)
            {
                if (adapter == null)
                {
                    // A new adapter holding fewer than PAGE_SIZE items on page 1 means the list is
                    // complete, so loading more stays off.
                    if (list.size() < PAGE_SIZE && page == 1)
                    {
                        listView.setPullLoadEnable(false);
                    }
                    else
                    {
                        listView.setPullLoadEnable(true);
                    }
                    // The adapter gets this activity as its listener, so row toggles come back to
                    // onCollect, onUncollect and the selection callbacks.
                    adapter = new CollectAdapter(list, this, false, editMode);
                    adapter.setListener(this);
                    listView.setAdapter(adapter);

                }
                else
                {
                    // When appending, a short page such as 4 of 10 items marks the end of the
                    // list.
                    if (list.size() < PAGE_SIZE)
                    {
                        listView.setPullLoadEnable(false);
                    }
                    else
                    {
                        listView.setPullLoadEnable(true);
                    }
                    adapter.appendItems(list);
                    // loadingMore is cleared here only, when a page has been appended to an
                    // existing adapter, which re-arms onLoadMore.
                    loadingMore = false;
                }

                // Bar and title controls follow the adapter's mode on every page, because a
                // rebuilt adapter may already be in edit mode.
                if (!adapter.isEditMode())
                {
                    deleteLayout.setVisibility(View.GONE);
                    rightIcon.setImageResource(R.drawable.commonpeople_delete);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.GONE);
                    listView.setPullRefreshEnable(true);
                }
                else
                {
                    listView.setPullRefreshEnable(false);
                    deleteLayout.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // An empty page 1 hides the list and all edit controls and shows the no-records
                // message; an empty later page only ends pull-up loading.
                if (currentPage == 1)
                {
                    listView.setPullLoadEnable(false);
                    listView.setPullRefreshEnable(false);
                    listView.setVisibility(View.GONE);
                    emptyText.setText("您还没有任何足迹");
                    avoidLine.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.GONE);
                    rightIcon.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                }
                else
                {
                    avoidLine.setVisibility(View.VISIBLE);
                    listView.setPullLoadEnable(false);
                }
            }
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showCollectCleared()
    {
        // Resets the selection and the delete bar labels, saves edit mode, then rebuilds the list
        // from page 1.
        adapter.getSelected().clear();
        onNoneSelected();
        if (adapter != null)
        {
            editMode = adapter.isEditMode();
        }
        adapter = null;
        loadPage(1);
    }

    @Override
    public void showCollectList(CollectListBean.Data data) {

    }

    @Override
    public void showCollectRefresh() {

    }

    @Override
    public void showError()
    {

    }

    @Override
    public void onRefresh()
    {
        // Refresh waits one second, then saves edit mode, drops the adapter, reloads page 1 and
        // stops both indicators.
        ResourceUtils.getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (adapter != null)
                {
                    editMode = adapter.isEditMode();
                }
                adapter = null;
                loadPage(1);
                stopListRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore()
    {
        // A second pull while a load-more is pending returns without sending another request.
        if (!loadingMore)
        {
            loadingMore = true;
        }
        else
        {
            return;
        }
        if (adapter != null)
        {
            editMode = adapter.isEditMode();
        }
        // For example, with pages 1 and 2 shown, currentPage becomes 3 and page 3 is requested.
        currentPage++;
        loadPage(currentPage);
        // The indicators stop on a fixed one-second timer, not when the response arrives.
        ResourceUtils.getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                stopListRefresh();
            }
        }, 1000);
    }

    @Override
    public void handleClick(View v)
    {
        switch (v.getId())
        {
            case R.id.collect_delete_all:
                if (adapter != null)
                {
                    // Select-all toggles: if every row is already selected it clears them,
                    // otherwise it selects all.
                    if (adapter.getSelected().size() == adapter.getCount())
                    {
                        adapter.clearSelection();
                    }
                    else
                    {
                        adapter.selectAll();
                    }
                }
                break;
            case R.id.collect_delete_one:
                if (adapter != null && adapter.getSelected().size() > 0)
                {
                    // Selected records become [id, "1"] pairs, so two selected items "a" and "b"
                    // serialize as [["a","1"],["b","1"]].
                    List<List<String>> paramsList = new ArrayList<>();
                    for(CollectItem item : adapter.getSelected())
                    {
                        List<String> params = new ArrayList<>();
                        params.add(item.getId());
                        params.add("1");
                        paramsList.add(params);
                    }
                    // Viewing records are deleted through the foot requester's postJson, not
                    // through the collect endpoint used on the collection screen.
                    footRequester.setUrl("my/recent-view-delete");
                    footRequester.setParams(null);
                    footRequester.postJson(true, JSON.toJSONString(paramsList));
                }
                break;
            case R.id.title_right_iv_ll:
                if (adapter != null)
                {
                    editMode = true;
                    adapter.setEditMode(editMode);
                    rightIcon.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                    listView.setPullRefreshEnable(false);
                    // On this screen the divider line appears with the delete bar in edit mode and
                    // is hidden again when edit mode is cancelled.
                    avoidLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.title_right_tv_ll:
                if (adapter != null)
                {
                    editMode = false;
                    adapter.setEditMode(editMode);
                    // Resetting the selection when leaving edit mode means no row stays checked
                    // after the delete bar disappears.
                    adapter.resetSelection();
                    avoidLine.setVisibility(View.GONE);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    listView.setPullRefreshEnable(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoneSelected()
    {
        // No selection: the delete button turns grey and loses its count.
        deleteText.setTextColor(ResourceUtils.getColor2(R.color.color_d8d8d8));
        deleteText.setText("删除");
        selectAllText.setText("全选");
    }

    @Override
    public void onSelectionChanged(int size)
    {
        // A partial selection shows its size, for example "删除(2)", and keeps the plain select-all
        // label.
        deleteText.setTextColor(ResourceUtils.getColor2(R.color.color_f77d79));
        deleteText.setText("删除(" + size +")");
        selectAllText.setText("全选");
    }

    @Override
    public void onCollect(CollectItem item)
    {
        // Adding a viewed tour to the collection sends its id as tour_id with entity_type "1" as a
        // parameter map, not as a JSON body.
        collectRequester.setUrl("my/collect-add");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tour_id", item.getId());
        paramsMap.put("entity_type", "1");
        collectRequester.setParams(paramsMap);

        collectRequester.addCollect(true);
    }

    @Override
    public void onUncollect(CollectItem item) {
        // Uncollect sends the same [id, "1"] pair format as bulk delete, as a single-element list.
        List<List<String>> paramsList = new ArrayList<>();
        List<String> params = new ArrayList<>();
        params.add(item.getId());
        params.add("1");
        paramsList.add(params);

        collectRequester.setUrl("my/collect-delete");
        collectRequester.setParams(null);
        LogUtils.log("travelapp", JSON.toJSONString(paramsList));
        collectRequester.deleteCollect(false, JSON.toJSONString(paramsList));
    }

    @Override
    public void onAllSelected(int size)
    {
        // With every row selected, the select-all label switches to its cancel form, in step with
        // the toggle in handleClick.
        deleteText.setTextColor(ResourceUtils.getColor2(R.color.color_f77d79));
        deleteText.setText("删除(" + size +")");
        selectAllText.setText("取消全选");
    }

    @Override
    public void hideLoading() {
        // The loading-finished signal shows the fail view; showCollectItem hides it on the next
        // successful page.
        showFailView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyFootActivity");
        MobclickAgent.onResume( this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFootActivity");
        MobclickAgent.onPause( this);
    }
}
