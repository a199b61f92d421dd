/*
 * Shows the signed-in user's message groups and a list of recommended activities. loadData creates
 * the MessageHandler and registers with EventBus. Online and logged in, it requests
 * "my/user_msg_group_list_v3"; offline and logged in, it parses the cached JSON stored under
 * "setting"/"message" instead. Both paths render through showGroupList, which fills or updates two
 * adapters and posts IntHolder events about unread messages. A LoginResultEvent triggers a fresh
 * request once the user is logged in. Tapping a group opens GroupMessageListActivity, and tapping
 * a recommendation opens either a tour detail page or a web view, depending on its target type.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.MessageGroupAdapter;
import com.rennevel.hiniutrip.adapter.RecommendAdapter;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.DeleteGroup;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.bean.GroupMessage;
import com.rennevel.hiniutrip.bean.UnReadMessageCount;
import com.rennevel.hiniutrip.callback.GroupView;
import com.rennevel.hiniutrip.holder.IntHolder;
import com.rennevel.hiniutrip.holder.LoginResultEvent;
import com.rennevel.hiniutrip.presenter.MessageHandler;
import com.rennevel.hiniutrip.ui.activity.GroupMessageListActivity;
import com.rennevel.hiniutrip.ui.activity.LoginActivity;
import com.rennevel.hiniutrip.ui.activity.MessageWebViewActivity;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MessageGroupAdapter.GroupClickListener, GroupView {

    private TextView titleText;
    private RelativeLayout titleBar;

    private TextView loginButton;
    private NoScrollListView messageListView, recommendListView;
    private LinearLayout noLoginLayout, recommendLayout;
    private MessageHandler groupRequest;
    private RecommendAdapter recommendAdapter;
    private MessageGroupAdapter messageAdapter;
    private List<GroupList.Data.Message> groupMessages;

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // The handler must exist before requestGroupList runs, including the later call from
        // refreshOnLogin. This registration is paired with the unregister in onDestroy, so
        // loadData should run once per instance.
        groupRequest = new MessageHandler(getContext(), this);
        //注册
        EventBus.getDefault().register(this);
        //根据是否有网络和是否登录执行不同操作
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
            // When logged out, no request is made here and the views keep the state the layout
            // gives them.
            if (AuthRequest.isLoggedIn()) {
                requestGroupList();
            }
        } else {
            if (AuthRequest.isLoggedIn()) {
                // An empty default means nothing is cached, and nothing is shown. Otherwise the
                // stored JSON is parsed into the same GroupList type the network returns.
                String message = (String) SpUtils.get("setting", "message", "");
                if (!TextUtils.isEmpty(message)) {
                    GroupList groupList = JSON.parseObject(message, GroupList.class);
                    if (groupList != null) {
                        GroupList.Data data = groupList.getData();
                        showGroupList(data);
                    }
                }
            }
        }
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListener() {
        // The views used here come from createEmptyView, so this must run after it.
        loginButton.setOnClickListener(this);
        recommendListView.setOnItemClickListener(this);
    }

    @Override
    public View createEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message, null);

        //后退键=不显示
        View backButton = view.findViewById(R.id.btn_back);
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        backButton.setVisibility(View.INVISIBLE);

        //初始化控件
        titleText = (TextView) view.findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_top_title);
        //设置
        titleText.setText("我的消息");
        titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        //根据id获得控件
        loginButton = (TextView) view.findViewById(R.id.message_login);
        noLoginLayout = (LinearLayout) view.findViewById(R.id.message_no_login_ll);
        recommendLayout = (LinearLayout) view.findViewById(R.id.message_recommand_ll);
        messageListView = (NoScrollListView) view.findViewById(R.id.message_listview);//消息
        recommendListView = (NoScrollListView) view.findViewById(R.id.message_recommand_listview);//活动推荐
        return view;
    }

    /**
     * 获取群聊
     */
    public void requestGroupList() {
        //获取地址
        groupRequest.setUrl("my/user_msg_group_list_v3");
        //参数（无意义）
        groupRequest.setParams(null);
        //网络请求
        groupRequest.requestGroupList(false);
    }

    /**
     * 单击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_login:
                Intent intent = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                intent.putExtra("page", 555);
                startActivity(intent);
                break;
        }
    }

    /**
     * 订阅事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(LoginResultEvent event) {
        // The event's contents are not read; login state is checked again through AuthRequest.
        if (!AuthRequest.isLoggedIn()) {   //没有登陆就什么都不做
            return;
        } else {    //登陆了就刷新列表
            refreshOnLogin();
        }
    }

    /**
     * Only shows the prompt; refreshOnLogin is what hides it again.
     */
    public void showNoLogin() {
        noLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 登陆后请求数据
     */
    public void refreshOnLogin() {
        noLoginLayout.setVisibility(View.GONE);
        requestGroupList();
    }

    @Override
    public void showUnreadCount(UnReadMessageCount.Data data) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showGroupList(GroupList.Data data) {
        if (data != null) { //数据不是空的
            // IntHolder(0) is posted for every non-null result, and IntHolder(1) follows only when
            // the unread count is above zero. A count of "3" sends 0 then 1, while "0" sends only
            // 0.
            EventBus.getDefault().post(new IntHolder(0));
            List<GroupList.Data.Message> messages = data.getGroup_list();//获取消息列表
            if (messages != null && messages.size() > 0) {    //不为空
                // A null or empty group list leaves groupMessages and the adapter untouched, so
                // previously shown groups stay on screen.
                groupMessages = messages;
                // The adapter and its click listener are set up once, and later lists are handed
                // over through setMessages.
                if (messageAdapter == null) {   //适配器没有
                    messageAdapter = new MessageGroupAdapter(messages, getContext());//创建适配器，设置监听
                    messageAdapter.setGroupClickListener(this);
                    messageListView.setAdapter(messageAdapter);//设置适配器
                } else {    //适配器有了
                    messageAdapter.setMessages(messages);
                }
            }
            String unRead = data.getCount_un_read();//未读个数
            // The count arrives as a string, and Integer.parseInt throws NumberFormatException if
            // it is null or not numeric.
            int count = Integer.parseInt(unRead);
            if (count > 0) {
                EventBus.getDefault().post(new IntHolder(1));
            }
            List<GroupList.Data.Recommend> recommends = data.getRecommend();
            // The section and its list are shown or hidden together, and the adapter is created
            // once, then reused through setRecommends.
            if (recommends != null && recommends.size() > 0) {
                recommendLayout.setVisibility(View.VISIBLE);
                recommendListView.setVisibility(View.VISIBLE);
                if (recommendAdapter == null) {
                    recommendAdapter = new RecommendAdapter(getContext(), recommends);
                    recommendListView.setAdapter(recommendAdapter);
                } else {
                    recommendAdapter.setRecommends(recommends);
                }
            } else {
                recommendLayout.setVisibility(View.GONE);
                recommendListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showDeletedGroup(DeleteGroup.Data data) {

    }

    @Override
    public void showGroupDeleteResult(DeleteGroup.Data data) {

    }

    @Override
    public void showMessages(GroupMessage.Data data) {

    }

    @Override
    public void onGroupClick(String group_id) {
        // The group id from the adapter's callback is passed on as the "id" extra.
        Intent intent = new Intent(RenneVelApplication.getInstance(), GroupMessageListActivity.class);
        intent.putExtra("id", group_id);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without an adapter no recommendations have been shown, so the click is ignored.
        if (recommendAdapter != null) {
            GroupList.Data.Recommend recommend = (GroupList.Data.Recommend) recommendAdapter.getItem(position);
            String param = recommend.getTarget_param();
            String targetType = recommend.getTarget_type();
            // A switch on a String throws NullPointerException when the type is null. Types other
            // than "tour" and "url" do nothing. target_param is the tour id in one case and the
            // page URL in the other.
            switch (targetType) {
                case "tour": //跳转到详情页
                    Intent toTour = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
                    toTour.putExtra("id", param);
                    startActivity(toTour);
                    break;
                case "url":
                    Intent toUrl = new Intent(RenneVelApplication.getInstance(), MessageWebViewActivity.class);
                    toUrl.putExtra("url", param);
                    startActivity(toUrl);
                    break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageFragment");
    }

    @Override
    public void onDestroy() {
        //注销
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
