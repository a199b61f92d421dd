/*
 * Shows the messages of one group, identified by the "id" extra, as a paged pull-to-refresh list.
 * initData and onRetryLoad first mark the whole group read through a MessageHandler. That handler
 * reports back through the GroupView callbacks, and showGroupDeleteResult then loads page 1.
 * showMessages builds the adapter from the first non-empty page, appends later pages, and turns
 * pull-to-load on or off from the page numbers and sizes. The page and loading fields link
 * onLoadMore to showMessages. Tapping a message marks it read and opens a web page, a tour or an
 * order, depending on its target type.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.holder.IntHolder;
import com.rennevel.hiniutrip.holder.GroupMessageBackEvent;
import com.rennevel.hiniutrip.adapter.GroupMessageAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.DeleteGroup;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.bean.GroupMessage;
import com.rennevel.hiniutrip.bean.UnReadMessageCount;
import com.rennevel.hiniutrip.presenter.MessageHandler;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.callback.GroupView;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * <p>
 * 消息分组列表的Activity
 */
public class GroupMessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, GroupMessageAdapter.MessageClickListener, GroupView, XListView.XListViewListener {

    /**
     * Items requested per page. A page shorter than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 10;
    private XListView listView;
    private GroupMessageAdapter adapter;
    private MessageHandler groupPresenter;
    private LinearLayout emptyLayout;
    private TextView titleText;
    private TextView emptyText;
    private ImageView backButton;
    private RelativeLayout titleBar;
    private String groupId;
    /**
     * Set in onLoadMore and cleared only at the end of showMessages. A second pull before a page
     * arrives therefore does not skip a page number.
     */
    private boolean loading;
    /**
     * The last page requested. showMessages checks it to tell an empty group (page 1) from the end
     * of the list.
     */
    private int page;

    @Override
    protected void initViews() {
        groupId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        groupPresenter = new MessageHandler(this, this);
        // 标记分组已读
        markGroupRead();
    }

    private void markGroupRead() {
        // One handler serves all three requests, so each method sets url and params right before
        // it calls the handler.
        groupPresenter.setUrl("my/user_msg_group_set_read");
        Map<String, String> params = new HashMap<>();
        params.put("message_group_id", groupId);
        groupPresenter.setParams(params);
        groupPresenter.requestGroupRead(false);
    }

    /***
     * 获取分组消息
     */
    public void loadPage(int page) {
        // Stored before the request so showMessages and onLoadMore work from the page actually
        // asked for.
        this.page = page;
        groupPresenter.setUrl("my/user_msg_list");
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("page_size", "" + PAGE_SIZE);
        map.put("msg_group_id", groupId);
        groupPresenter.setParams(map);
        groupPresenter.requestMessageList(false);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    public void initEvents() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        listView = (XListView) findViewById(R.id.group_message_listview);
        // Both pulls stay off until showMessages receives a non-empty page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        // 没有数据时的显示布局设置
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void leftButton(View view) {
        // The back arrow and system back post the same two events, so listeners react the same way
        // whichever is used.
        EventBus.getDefault().post(new IntHolder(0));
        EventBus.getDefault().post(new GroupMessageBackEvent());
        super.leftButton(view);
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new IntHolder(0));
        EventBus.getDefault().post(new GroupMessageBackEvent());
        super.onBackPressed();
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_message;
    }

    @Override
    protected void onRetryLoad() {
        groupPresenter = new MessageHandler(this, this);
        // 标记分组已读
        markGroupRead();
    }

    @Override
    public void showUnreadCount(UnReadMessageCount.Data data) {

    }

    @Override
    public void showGroupList(GroupList.Data data) {

    }

    @Override
    public void showDeletedGroup(DeleteGroup.Data data) {

    }

    @Override
    public void showGroupDeleteResult(DeleteGroup.Data data) {
        // In the shown code, only this callback and onRefresh load page 1, so the list first
        // appears once the handler reports through here.
        loadPage(1);
    }

    @Override
    public void showMessages(GroupMessage.Data data) {
        hideFailView();
        if (data != null) {
            String title = data.getGroup_title();
            titleText.setText(title);
            // Both values arrive as strings. For example, page "3" with page_count "3" turns
            // load-more off at first, though the size checks below may turn it on again.
            int currentPage = Integer.parseInt(data.getPage());
            if (currentPage == Integer.parseInt(data.getPage_count())) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            List<GroupMessage.Data.Message> list = data.getList();
            if (list != null && list.size() > 0) {
                // 控制加载更多的显示
                if (adapter == null) {
                    // Example: a first page of 4 messages turns load-more off. A first page of
                    // exactly 10 leaves it on, even if it is the only page.
                    if (list.size() < PAGE_SIZE && currentPage == 1) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    adapter = new GroupMessageAdapter(list, title, this);
                    adapter.setMessageClickListener(this);
                    listView.setAdapter(adapter);
                } else {
                    // Appended pages count only their own size. A later page of 10 keeps load-more
                    // on, so the next request may return empty and reach the else branch.
                    if (list.size() < PAGE_SIZE) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    adapter.appendMessages(list);
                }
                listView.setPullRefreshEnable(true);
            } else {
                // The empty view appears only when page 1 is empty. An empty later page just stops
                // further loading.
                if (page == 1) {
                    emptyText.setText("暂无消息！");
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                listView.setPullLoadEnable(false);
            }
        }
        loading = false;
    }

    @Override
    public void hideLoading() {
        // Shows the fail view. showMessages hides it again whenever it runs.
        showFailView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the rest are shifted by one, so list row n maps to adapter
        // item n - 1.
        if (adapter == null || position == 0) {
            return;
        }
        GroupMessage.Data.Message message = (GroupMessage.Data.Message) adapter.getItem(position - 1);
        // 跳转到不同的页面
        String type = message.getTarget_type();
        String param = message.getTarget_param();

        // The message is marked read before navigating, for any target type.
        markMessageRead(message.getId());
        // Type 1 treats param as a web URL, 2 as a tour id and 3 as an order id. Any other value
        // only marks the message read.
        switch (Integer.parseInt(type)) {
            case 1:
                // The Application context only builds the component name. The launch itself goes
                // through this activity's startActivity.
                Intent webIntent = new Intent(RenneVelApplication.getInstance(), MessageWebViewActivity.class);
                webIntent.putExtra("url", param);
                startActivity(webIntent);
                break;
            case 2:
                Intent tourIntent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
                tourIntent.putExtra("id", param);
                startActivity(tourIntent);
                break;
            case 3:
                Intent orderIntent = new Intent(RenneVelApplication.getInstance(), OrderDetailActivity.class);
                orderIntent.putExtra("orderid", param);
                startActivity(orderIntent);
                break;

        }
    }


    @Override
    public void onRefresh() {
        // 在联网获取消息列表之前，先标记分组已读
        markGroupRead();
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the adapter makes showMessages build a fresh one for page 1 instead of
                // appending to the old rows.
                adapter = null;
                loadPage(1);
                // The indicators stop as soon as the request is sent, not when its result arrives.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // The page number advances before the request. loading keeps it from advancing again
            // until showMessages runs.
            page++;
            loadPage(page);
            // After one second the indicators stop, whether or not the page has arrived.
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
    public void onMessageClick(String id) {
        // A click reported by the adapter only marks the message read and does not navigate.
        markMessageRead(id);
    }

    /***
     * 标记消息已读
     */
    public void markMessageRead(String messageId) {
        groupPresenter.setUrl("my/user_msg_set_read");
        Map<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        groupPresenter.setParams(params);
        groupPresenter.requestMessageSetRead(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GroupMessageListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupMessageListActivity");
        MobclickAgent.onPause(this);
    }
}
