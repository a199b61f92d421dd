/*
 * Lets the user pick travellers from the same paged list that the manage screen uses, with the
 * selection handed in under "select" passed to the adapter. Pressing the bottom layout gathers the
 * rows whose is_use is "1" and posts their ids to "my/travel-person-select". confirmSelection,
 * called back through BaseListView, then returns adapter.getSelected() with result 529. Returning
 * from the add or edit screen reloads the list only for result codes 524, 526 or 528.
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
import com.rennevel.hiniutrip.adapter.CommonPeopleSelectAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CommonPeople;
import com.rennevel.hiniutrip.callback.BaseListView;
import com.rennevel.hiniutrip.presenter.RequestHelper;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.ConfirmDialog;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用出行人
 */
public class CommonPeopleChooseActivity extends BaseActivity implements BaseListView, XListView.XListViewListener {

    private TextView rightText;
    private LinearLayout rightTextLayout;
    private LinearLayout rightIconLayout;
    private ImageView rightIcon;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView backButton;
    private  XListView listView;
    private  LinearLayout addLayout;
    private  TextView deleteAllText;
    private  TextView deleteOneText;
    private  LinearLayout deleteLayout;
    private LinearLayout emptyLayout;

    /**
     * Comes from the "select" extra and may be null. Pressing the finish layout clears and refills
     * this same list, or creates a new one if it was null.
     */
    private List<CommonPeople.People.Info> selectedList;

    CommonPeopleSelectAdapter adapter;

    private int page;
    public static final int PAGE_SIZE = 10;
    private String title;
    private RequestHelper request;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Unchecked cast of the Serializable extra; the result is null when the caller passed
        // nothing.
        selectedList = (List<CommonPeople.People.Info>) intent.getSerializableExtra("select");
    }

    @Override
    protected void initData() {
        request = new RequestHelper(this, this);
        loadPage(1);
    }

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
        // No case in handleClick matches this layout, so its clicks reach the default branch and
        // do nothing.
        rightIconLayout.setOnClickListener(this);
        rightTextLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    public void initEvents() {
        findViewById(R.id.title_line).setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleText = (TextView) findViewById(R.id.tv_title);

        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        titleLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));

        rightIcon = (ImageView) findViewById(R.id.title_right_iv);


        backButton.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.white_arrow_back));
        rightIconLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        rightText = (TextView) findViewById(R.id.title_right_tv);
        rightTextLayout = (LinearLayout) findViewById(R.id.title_right_tv_ll);
        listView = (XListView) findViewById(R.id.commonpeople_listview);
        addLayout = (LinearLayout) findViewById(R.id.commonpeople_ll_add);
        deleteLayout = (LinearLayout) findViewById(R.id.commonpeople_delete);

        // The delete bar stays hidden on this screen. The finish layout is hidden until showPeople
        // receives a non-empty page.
        deleteLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);

        rightIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);

        rightText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        rightText.setText("添加");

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
        request = new RequestHelper(this, this);
        adapter = null;
        loadPage(1);
    }

    @Override
    public void setTitleView(TextView textView) {
        textView.setText("选择出行人");
    }

    @Override
    public void disableLoadMore() {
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

        // Only an empty first page shows the empty view. The delete bar needs no handling here
        // because initEvents already hid it.
        if (list == null || list.size() == 0) {
            if (adapter == null) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            if (adapter == null) {
                // The adapter receives the incoming selection along with the first page. Later
                // pages are appended through addPeople.
                adapter = new CommonPeopleSelectAdapter(list, selectedList);
                listView.setAdapter(adapter);
                adapter.setListener(new CommonPeopleSelectAdapter.OnEditClickListener() {
                    @Override
                    public void onEditClick(CommonPeople.People.Info info) {
                        Intent intent = new Intent(RenneVelApplication.getInstance(), CommonPeopleEditActivity.class);
                        intent.putExtra("info", info);
                        // Request code 527. A save on the edit screen returns 526, which
                        // onActivityResult handles with a reload.
                        startActivityForResult(intent, 527);
                    }
                });
            } else {
                adapter.addPeople(list);
            }
            // The finish button appears only once there is at least one row to choose from.
            addLayout.setVisibility(View.VISIBLE);
        }
        loading = false;
    }

    @Override
    public void reloadList() {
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
        // Requires a non-null adapter, because getSelected is called on it directly. The list is
        // cast to Serializable so that it can travel as an Intent extra.
        Intent intent = new Intent();
        intent.putExtra("select", (Serializable) adapter.getSelected());
        setResult(529, intent);
        finish();
    }

    /**
     * Reused on each press of the finish layout and cleared at the start of each one.
     */
    ArrayList<String> selectedIds = new ArrayList<>();

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv_ll:  //添加常用出行人
                Intent intent = new Intent(RenneVelApplication.getInstance(), CommonPeopleAddActivity.class);
                startActivityForResult(intent, 525);
                break;
            case R.id.commonpeople_ll_add: //完成
                if (adapter != null) {
                    List<CommonPeople.People.Info> list = adapter.getPeople();
                    selectedIds.clear();
                    if(selectedList != null) {
                        selectedList.clear();
                    }else{
                        selectedList = new ArrayList<>();
                    }
                    for (CommonPeople.People.Info info : list) {
                        // Each row's is_use must be non-null, since equals is called on it. Only
                        // "1" counts as selected.
                        if (info.getIs_use().equals("1")) {
                            selectedIds.add(info.getId());
                            selectedList.add(info);
                        }
                    }
                    // When nothing is selected, a prompt is shown and the break skips the request.
                    if (selectedIds.size() == 0) {
                        ConfirmDialog dialog = ConfirmDialog.create(this, new ConfirmDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                view.getId();
                            }
                        });
                        dialog.onWindowFocusChanged(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOkText("确定");
                        dialog.hideButtons();
                        dialog.setMessage("请选择出行人");
                        dialog.setOkTextColor(ResourceUtils.getColor2(R.color.dialog_green));
                        dialog.show();
                        break;
                    }
                    request.setUrl("my/travel-person-select");
                    request.setParams(null);
                    // Sends the chosen ids as a JSON array body, for example ["3","7"]. The
                    // parameters were cleared first so the paging values from loadPage are not
                    // sent along.
                    request.postJson(true, JSON.toJSONString(selectedIds));
                }
                break;
            default:
                break;
        }
    }

    private boolean loading;

    @Override
    public void onRefresh() {
        // Waits 3000 ms, then drops the adapter and reloads page one. The spinners stop right
        // after the request is sent, not when its response arrives.
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter = null;
                loadPage(1);
                finishLoading();
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // After 1000 ms the page advances and the request is sent even if no adapter exists
            // yet. loading stays true until showPeople clears it.
            ResourceUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page++;
                    loadPage(page);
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
        // Only codes 524 (add), 526 (edit save) and 528 rebuild the list from page one. Any other
        // code, including a cancel, leaves the list as it is.
        if (resultCode == 524) {
            adapter = null;
            loadPage(1);
        }
        if (resultCode == 526) {
            adapter = null;
            loadPage(1);
        }
        if (resultCode == 528) {
            adapter = null;
            loadPage(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommonPeopleChooseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommonPeopleChooseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void hideLoading() {
        // Shows the fail view; the next successful showPeople hides it.
        showFailView();
    }
}
