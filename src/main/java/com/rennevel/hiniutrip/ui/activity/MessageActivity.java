/*
 * Shows the user's message groups in a list, loading them through a MessagePresenter that reports
 * back through the DataView callbacks. initData starts the first load. The adapter calls back into
 * deleteGroup and openGroupMessageList. A successful delete, a retry, or a child activity
 * returning result code 555 each reload the list. The presenter is shared state whose URL and
 * params are overwritten before every request, so each request must set both.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.GroupListAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.DeleteGroup;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.bean.GroupMessage;
import com.rennevel.hiniutrip.bean.UnReadMessageCount;
import com.rennevel.hiniutrip.presenter.MessagePresenter;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.view.DataView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity implements GroupListAdapter.OnGroupClickListener, GroupListAdapter.OnGroupDataListener, DataView {

    private ListView messageListView;
    private GroupListAdapter groupListAdapter;
    /**
     * Holds the last non-empty list received; an empty result does not clear it.
     */
    private List<GroupList.Data.Group> groups;
    /**
     * Created by loadGroupList; deleteGroup assumes initData has already run so this is not null.
     */
    private MessagePresenter presenter;
    private RelativeLayout topTitleBar;
    private TextView titleText;
    private ImageView backButton;
    private LinearLayout emptyView;
    private TextView emptyText;


    @Override
    public void initListeners() {

    }

    @Override
    protected void initData() {
        loadGroupList();
    }

    public void loadGroupList() {
        // A new presenter replaces the old one on every load. Params are reset to null so a group
        // id left by deleteGroup is not sent with the list request.
        presenter = new MessagePresenter(this, this);
        presenter.setUrl("my/user_msg_group_list_v02");
        presenter.setParams(null);
        presenter.loadGroupList(false);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {
        titleText = (TextView) findViewById(R.id.tv_title);
        topTitleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        topTitleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        messageListView = (ListView) findViewById(R.id.message_listview);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        // Starts hidden; only an empty or null group list in onGroupListLoaded makes it visible.
        emptyView.setVisibility(View.GONE);

    }

    @Override
    public void leftButton(View backBtn) {
        // Both the title-bar back button and the system back key finish with result code 553, so
        // the caller sees the same code either way.
        setResult(553);
        super.leftButton(backBtn);
    }

    @Override
    public void setTitleView(TextView tv) {
        tv.setText("我的消息");
    }

    @Override
    public void onBackPressed() {
        setResult(553);
        super.onBackPressed();
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onRetryLoad() {
        loadGroupList();
    }

    @Override
    public void onUnReadCountLoaded(UnReadMessageCount.Data data) {

    }

    @Override
    public void onGroupListLoaded(GroupList.Data data) {
        // The failure view is hidden for any result, even a null one, before the data is checked.
        hideFailView();
        if (data != null) {

            List<GroupList.Data.Group> groups = data.getList();
            // A null list and a zero-size list both fall through to the empty-state branch.
            if (groups !=null && groups.size()>0){
                this.groups = groups;
                // The adapter is built once, on the first non-empty result, with this activity as
                // both click and data listener; later loads only swap its data.
                if (groupListAdapter == null) {
                    groupListAdapter = new GroupListAdapter(groups, this, this);
                    groupListAdapter.setListener(this);
                    messageListView.setAdapter(groupListAdapter);
                } else {
                    groupListAdapter.setData(groups);
                }

            } else {
                // The adapter exists only if an earlier load returned groups, and clearing it
                // removes those stale rows.
                if (groupListAdapter != null) {
                    groupListAdapter.setData(new ArrayList<GroupList.Data.Group>());
                }
                emptyText.setText("暂无消息！");
                emptyView.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    public void onDeleteSuccess(DeleteGroup.Data data) {
        // Refetches the whole list instead of removing the deleted row locally.
        loadGroupList();
    }

    @Override
    public void onDeleteFailure(DeleteGroup.Data data) {

    }

    @Override
    public void onGroupMessageLoaded(GroupMessage.Data data) {

    }

    @Override
    public void deleteGroup(String groupId) {
        // Reuses the shared presenter and points it at the delete endpoint, with the group id sent
        // under message_group_id.
        presenter.setUrl("my/user_msg_group_set_delete");
        Map<String,String> map = new HashMap<>();
        map.put("message_group_id",groupId);
        presenter.setParams(map);
        presenter.deleteGroup(false);
    }

    @Override
    public void openGroupMessageList(String groupId) {
        Intent intent = new Intent(RenneVelApplication.getInstance(), GroupMessageListActivity.class);
        intent.putExtra("id",groupId);
        // Request code 555 marks this launch.
        startActivityForResult(intent, 555);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the child finishes with result code 555. The request code is not
        // checked, so any started activity that returns 555 triggers a reload.
        if (resultCode == 555){
            loadGroupList();
        }
    }

    @Override
    public void onRequestFinished() {
        // Shows the failure view after every finished request; a later onGroupListLoaded call
        // hides it again.
        showFailView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is paired with onPageEnd in onPause so each analytics page visit is opened
        // and closed.
        MobclickAgent.onPageStart("MessageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageActivity");
        MobclickAgent.onPause(this);
    }
}
