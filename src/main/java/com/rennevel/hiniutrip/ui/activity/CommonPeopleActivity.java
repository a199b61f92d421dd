/*
 * Shows the user's saved travellers as a list fetched ten at a time from "my/travel-person-list",
 * and lets the user open the add and edit screens or delete one entry. Results come back from
 * RequestHelper through the BaseListView callbacks this class implements. showPeople builds the
 * adapter from the first non-empty page and appends every later page to it. Setting adapter to
 * null before loadPage(1) is how each full reload is marked, because showPeople treats a null
 * adapter as meaning the next page is the first one.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.CommonPeopleManageAdapter;
import com.rennevel.hiniutrip.adapter.MessageGroupAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CommonPeople;
import com.rennevel.hiniutrip.callback.BaseListView;
import com.rennevel.hiniutrip.presenter.RequestHelper;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用出行人
 */
public class CommonPeopleActivity extends BaseActivity implements CommonPeopleManageAdapter.OnEditListener, MessageGroupAdapter.MessageItemClickListener, BaseListView, XListView.XListViewListener {

    private TextView rightText;
    private LinearLayout rightLayout;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView backButton;
    private XListView listView;
    private LinearLayout addLayout;
    private TextView deleteAllText;
    private TextView deleteOneText;
    private LinearLayout deleteLayout;
    private LinearLayout emptyLayout;

    /**
     * Null means the next showPeople result is treated as page one. Every reload path clears it
     * before calling loadPage(1), so the old rows are replaced rather than appended to.
     */
    CommonPeopleManageAdapter adapter;

    /**
     * Page number most recently requested; onLoadMore advances it by one, for example from 1 to 2.
     */
    private int page;
    public static final int PAGE_SIZE = 10;
    private String title;
    private RequestHelper request;

    @Override
    protected void initViews() {
        // Read here so that setTitleView can display it later. It is null when the caller passed
        // no "title" extra.
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {
        request = new RequestHelper(this, this);
        loadPage(1);
    }

    /**
     * Records the page and sends both values as string parameters, so page 2 goes out as page=2
     * and page_size=10. The list arrives through showPeople, and a failure arrives through
     * hideLoading.
     */
    public void loadPage(int page) {
        this.page = page;

        request.setUrl("my/travel-person-list");
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("page_size", PAGE_SIZE + "");
        request.setParams(params);
        request.send(false);
    }

    @Override
    public void initListeners() {
        // Depends on the fields found in initEvents; if this ran before them, each call would hit
        // a null view.
        rightLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        deleteAllText.setOnClickListener(this);
        deleteOneText.setOnClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    public void initEvents() {
        rightText = (TextView) findViewById(R.id.title_right_tv);
        rightText.setText("添加");
        rightText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        rightText.setVisibility(View.VISIBLE);
        rightLayout = (LinearLayout) findViewById(R.id.title_right_tv_ll);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.btn_back);

        backButton.setImageResource(R.drawable.white_arrow_back);
        titleLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));

        findViewById(R.id.title_line).setVisibility(View.GONE);

        listView = (XListView) findViewById(R.id.commonpeople_listview);
        addLayout = (LinearLayout) findViewById(R.id.commonpeople_ll_add);
        // Nothing else in this class makes this layout visible again, so it stays hidden on this
        // screen.
        addLayout.setVisibility(View.GONE);
        deleteAllText = (TextView) findViewById(R.id.commonpeople_delete_all);
        deleteOneText = (TextView) findViewById(R.id.commonpeople_delete_one);
        deleteLayout = (LinearLayout) findViewById(R.id.commonpeople_delete);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_view);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commonpeople;
    }

    @Override
    protected void onRetryLoad() {
        // A fresh helper and a null adapter make a retry rebuild the list from page one.
        request = new RequestHelper(this, this);
        adapter = null;
        loadPage(1);
    }

    @Override
    public void setTitleView(TextView textView) {
        textView.setText(title);
    }

    @Override
    public void disableLoadMore() {
        // Turns off both pull-to-load and pull-to-refresh. enableLoadMore turns only loading back
        // on and keeps refresh off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }

    @Override
    public void enableLoadMore() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
    }

    @Override
    public void showPeople(List<CommonPeople.People.Info> list) {
        hideFailView();

        // A null or empty first page (no adapter yet) shows the empty view and hides the delete bar;
        // an empty later page keeps the rows.
        if (list == null || list.size() == 0) {
            // The adapter is null only while the first page is loading, so an empty result for a
            // later page leaves the shown rows alone.
            if (adapter == null) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The first non-empty page creates the adapter and registers this activity for edit
            // clicks. Later pages go through addPeople.
            if (adapter == null) {
                adapter = new CommonPeopleManageAdapter(list, this);
                adapter.setOnEditListener(this);
                listView.setAdapter(adapter);
            } else {
                adapter.addPeople(list);
            }
        }
        // Clearing the flag lets onLoadMore send its next request.
        loading = false;
    }

    @Override
    public void reloadList() {
        // Requests page one again with no adapter, so the list is rebuilt from scratch.
        adapter = null;
        loadPage(1);
    }

    @Override
    public void onAddSuccess() {

    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void confirmSelection() {

    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv_ll:  //添加常用出行人
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "添加常用出行人");
                MobclickAgent.onEvent(this, "CommonPeopleAddOrEditClick", params);
                Intent intent = new Intent(RenneVelApplication.getInstance(), CommonPeopleAddActivity.class);
                // Request code 525. onActivityResult ignores the codes and reloads in every case.
                startActivityForResult(intent, 525);
                break;
        }
    }

    @Override
    public void onEdit(CommonPeople.People.Info info) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "编辑常用出行人");
        MobclickAgent.onEvent(this, "CommonPeopleAddOrEditClick", params);

        // The person is passed under "info", which CommonPeopleEditActivity reads as a
        // Serializable.
        Intent intent = new Intent(RenneVelApplication.getInstance(), CommonPeopleEditActivity.class);
        intent.putExtra("info", info);
        startActivityForResult(intent, 527);
    }

    @Override
    public void leftButton(View view) {
        // Result code 31 is set before the base class handles the back press, so the caller
        // receives it.
        setResult(31);
        super.leftButton(view);
    }

    /**
     * Set by onLoadMore and cleared only by showPeople, which keeps a second load-more from firing
     * while one is still pending.
     */
    private boolean loading;

    @Override
    public void onRefresh() {
        // Drops the adapter and reloads page one. The spinners stop after a fixed 1000 ms, whether
        // or not the response has arrived by then.
        if (adapter != null) {
            adapter = null;
        }
        loadPage(1);
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoading();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced even when there is no adapter, but a request is sent only when one
        // exists. In that case loading stays true until some later showPeople call.
        if (!loading) {
            loading = true;
            page++;
            if (adapter != null) {
                loadPage(page);
            }
            ResourceUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoading();
                }
            }, 1000);
        }
    }

    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a child screen reloads from page one, including a cancel.
        adapter = null;
        loadPage(1);
    }

    @Override
    public void hideLoading() {
        // A failed or finished request shows the fail view here, and the next successful
        // showPeople hides it again.
        showFailView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking starts here and is ended by the matching calls in onPause.
        MobclickAgent.onPageStart("CommonPeopleActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommonPeopleActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(String id) {
        //删除
        ArrayList<String> ids = new ArrayList<>();
        // The single id is sent as a JSON array in the body, for example ["42"].
        ids.add(id);
        request.setUrl("my/travel-person-delete");
        // Clears the paging parameters left on the shared helper by loadPage so that they are not
        // sent with the delete.
        request.setParams(null);
        request.sendJson(true, JSON.toJSONString(ids));
    }

}
