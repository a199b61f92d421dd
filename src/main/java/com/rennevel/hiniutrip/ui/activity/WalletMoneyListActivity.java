/*
 * Lists the wallet's money records, asking WalletPresenter for page 1 first and for the next page
 * on each pull-up. Replies arrive in initWalletList, which builds the adapter from the first page
 * and appends each later page to it, and turns pull-to-load on only while the reply's page is
 * below its page_count. Pull-down refresh drops the adapter so the next reply rebuilds the list
 * from page 1. The two flags stop a second refresh or load-more from starting before a reply
 * resets them, and the other WalletView callbacks are left empty.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.kotlin.PushUserInfoData;
import com.rennevel.hiniutrip.kotlin.WalletData;
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep1;
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep2;
import com.rennevel.hiniutrip.kotlin.WalletListData;
import com.rennevel.hiniutrip.presenter.WalletPresenter;
import com.rennevel.hiniutrip.util.DateUtil;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.view.WalletView;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包明细: the wallet's withdrawals and credits, newest first, a page at a time.
 */
public class WalletMoneyListActivity extends BaseActivity implements WalletView, XListView.XListViewListener {
    public static final int PAGE_SIZE = 10;

    private WalletListAdapter walletListAdapter;
    //当前页码
    private int page;
    /**
     * Set when a refresh or load-more starts and cleared only in initWalletList, so a further pull
     * is ignored until a reply arrives.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private XListView listView;
    private WalletPresenter presenter;

    @Override
    protected void initData() {
        loadPage(1);
    }

    public void loadPage(int page) {
        this.page = page;
        // A new presenter is made for every page, each with its own path and parameters.
        presenter = new WalletPresenter(this, this);
        presenter.setUrl("user-money/money-list");
        Map<String, String> map = new HashMap<>();
        // Parameters go as strings, for example page "2" with page_size "10".
        map.put("page", page + "");
        map.put("page_size", PAGE_SIZE + "");
        presenter.setParams(map);
        presenter.request(false);
    }

    @Override
    public void initListeners() {
        listView.setXListViewListener(this);
    }

    @Override
    public void initEvents() {
        ((RelativeLayout) findViewById(R.id.rl_top_title)).setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        ((TextView) findViewById(R.id.tv_title)).setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        ((ImageView) findViewById(R.id.btn_back)).setImageResource(R.drawable.white_arrow_back);
        listView = (XListView) findViewById(R.id.wallet_money_list_lv);
        // Both pulls start off; load-more is turned on by the first reply, and refresh once some
        // records have arrived.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_money_list;
    }

    @Override
    protected void onRetryLoad() {
        loadPage(page);
    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("明细");
    }

    @Override
    public void initWalletList(WalletListData data) {
        // Any reply reaching here hides the failure view, including one with no data.
        hideFailView();
        if (data != null) {
            List<WalletListData.Record> records = data.getList();
            // page and page_count arrive as strings and are parsed here: page "2" of "5" enables
            // load-more, while "5" of "5" turns it off.
            listView.setPullLoadEnable(Integer.parseInt(data.getPage()) < Integer.parseInt(data.getPage_count()));
            if (records != null && records.size() > 0) {
                // A null adapter means a first load or a refresh, so the rows are replaced;
                // otherwise this page is appended below the earlier ones.
                if (walletListAdapter == null) {
                    // The records are copied into a new ArrayList because addRecords later appends
                    // to the adapter's list.
                    walletListAdapter = new WalletListAdapter(new ArrayList<>(records));
                    listView.setAdapter(walletListAdapter);
                } else {
                    walletListAdapter.addRecords(records);
                }
                // Refresh is only offered once there is at least one record to refresh.
                listView.setPullRefreshEnable(true);
            }
        }
        // Both flags are cleared whatever the reply held, so the next pull can start.
        isLoadingMore = false;
        isRefreshing = false;
    }

    @Override
    public void initWallet(WalletData data) {

    }

    @Override
    public void initWalletMoney(WalletGetMoneyStep1 data) {

    }

    @Override
    public void initWalletMoneyStep2(WalletGetMoneyStep2 data) {

    }

    @Override
    public void pushUserInfoResult(PushUserInfoData data) {

    }

    @Override
    public void showLoadFail() {
        showFailView();
    }

    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            isRefreshing = true;
            // Clearing the adapter makes the next reply build a new one, so page 1 replaces the
            // rows instead of being appended.
            walletListAdapter = null;
            loadPage(1);
            // The pull indicators are stopped after 1000 ms whether or not the reply has arrived.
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
            // The page is advanced before sending, so from page 1 the request is for page 2.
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
        MobclickAgent.onPageStart("WalletMoneyListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WalletMoneyListActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * One row a record: its kind and amount in 元, its note and time.
     */
    static class WalletListAdapter extends BaseAdapter {

        private List<WalletListData.Record> records;

        WalletListAdapter(List<WalletListData.Record> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row is reused as it is; every field is set again below, so no text from an
         * earlier record stays.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_money_list_item, null, false);
            }
            WalletListData.Record record = records.get(position);
            ((TextView) convertView.findViewById(R.id.money_list_name)).setText(record.getWay_label());
            ((TextView) convertView.findViewById(R.id.money_list_count)).setText(record.getAmount() + "元");
            ((TextView) convertView.findViewById(R.id.money_list_type)).setText(record.getNote());
            ((TextView) convertView.findViewById(R.id.money_list_time)).setText(DateUtil.formatUnixSeconds(record.getCreated_at()));
            return convertView;
        }

        /**
         * Appends to the list passed to the constructor and redraws the rows.
         */
        void addRecords(List<WalletListData.Record> more) {
            records.addAll(more);
            notifyDataSetChanged();
        }
    }
}
