/*
 * Shows a paged, pull-to-refresh list of visitor comments for the tour whose id arrives in the
 * intent, ten per page. loadPage sends each request through one CommentListRequest, and replies
 * land in showCommentList, which builds a new adapter when adapter is null (first page, refresh or
 * retry) or appends to the current one. currPage and the isLoadData guard keep load-more requests
 * sequential. The title's right button opens a contact dialog that either dials the stored phone
 * number or opens the chat, first fetching the user's profile through UserInfoPresenter when
 * logged in. hideLoading shows the fail view, and onRetryLoad reloads from page one.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.CommentDetailAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CommentList;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.CommentView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.presenter.CommentListRequest;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游客评论
 */
public class CommentListActivity extends BaseActivity implements
        CommentView, UserView, XListView.XListViewListener {
    private static final int PAGE_SIZE = 10;
    private TextView titleTV;
    private ImageView leftImg;
    private LinearLayout rightLL;
    private RelativeLayout titleRL;
    private ImageView iconImg;
    private XListView listView;
    private String tourId;
    private CommentListRequest request;
    /**
     * Last page requested; load-more increments it and refresh or retry resets it to 1 through
     * loadPage.
     */
    private int currPage;
    private CommentDetailAdapter adapter;
    private CommentList.Data commentData;
    /**
     * True while a load-more request is pending; set in onLoadMore and cleared at the end of
     * showCommentList.
     */
    private boolean isLoadData;

    @Override
    protected void initViews() {
        tourId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        request = new CommentListRequest(this, this);
        loadPage(1);
    }

    private void loadPage(int page) {
        // Records the page before sending so the next load-more continues from the page actually
        // requested.
        currPage = page;
        // The same request object is reused, so the url and params are replaced on every call.
        request.setUrl("lx/tour-comment-list");
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("page_size", PAGE_SIZE + "");
        params.put("tour_id", tourId);
        request.setParams(params);
        request.sendRequest(true);
    }

    @Override
    public void initListeners() {
        // Depends on initEvents having found these views first.
        rightLL.setOnClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    public void initEvents() {
        titleRL = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleTV = (TextView) findViewById(R.id.tv_title);
        leftImg = (ImageView) findViewById(R.id.btn_back);
        iconImg = (ImageView) findViewById(R.id.title_right_iv);
        rightLL = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        listView = (XListView) findViewById(R.id.comment_detail_lv);
        iconImg.setImageResource(R.drawable.title_btn_phone);
        iconImg.setVisibility(View.VISIBLE);

        titleRL.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleTV.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        leftImg.setImageResource(R.drawable.back_white);
        // Only pull-to-refresh is enabled here; load-more is switched on per response in
        // showCommentList.
        listView.setPullRefreshEnable(true);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void onRetryLoad() {
        // Nulling the adapter makes the first reply rebuild the list instead of appending to stale
        // rows.
        request = new CommentListRequest(this, this);
        adapter = null;
        loadPage(1);
    }

    @Override
    public void setTitleView(TextView title) {
        title.setText("满意度");
    }

    @Override
    public void handleClick(View v) {
        // Filled only for the Umeng analytics events of the two contact buttons.
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.title_right_iv_ll:
                // Kept in bd so the tel and cancel branches can dismiss it.
                bd = new BottomDialog() {
                    @Override
                    public View createContentView() {
                        CommentListActivity.this.getLayoutInflater();
                        View view = LayoutInflater.from(CommentListActivity.this).inflate(
                                R.layout.layout_phone_bottom, null, false);
                        TextView cancel = (TextView) view.findViewById(
                                R.id.phone_bottom_cancel);
                        TextView online = (TextView) view.findViewById(
                                R.id.phone_bottom_online);
                        TextView tel = (TextView) view.findViewById(R.id.phone_bottom_tel);
                        tel.setText("电话咨询 " + SpUtils.get("setting", "tel", ""));
                        tel.setOnClickListener(CommentListActivity.this);
                        online.setOnClickListener(CommentListActivity.this);
                        cancel.setOnClickListener(CommentListActivity.this);
                        return view;
                    }
                };
                bd.createDialog(this).show();
                break;
            case R.id.phone_bottom_tel:
                map.put("page", "评论列表");
                map.put("type", "电话咨询");
                MobclickAgent.onEvent(CommentListActivity.this, "TelButtonClick", map);
                // Appending "" turns the stored value into a String; when it is empty nothing is
                // dialled and the dialog stays open.
                String tel2 = SpUtils.get("setting", "tel", "") + "";
                if (!TextUtils.isEmpty(tel2)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel2));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    bd.dismiss();
                }
                break;
            case R.id.phone_bottom_online:
                map.put("page", "评论列表");
                map.put("type", "客服咨询");
                MobclickAgent.onEvent(CommentListActivity.this, "TelButtonClick", map);
                // Logged-in users get their profile loaded first and the chat opens later in
                // showUserInfo; guests open it at once as "游客" with the device id.
                if (AuthRequest.isLoggedIn()) {
                    // logged-in users open the chat with their profile, see showUserInfo
                    presenter = new UserInfoPresenter(this, this);
                    presenter.setUrl("my/info");
                    presenter.setParams(null);
                    presenter.loadUserInfo(false);
                } else {
                    RenneVelApplication.openChat(this, "游客",
                            RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(),
                            "", "", null, "");
                }
                break;
            case R.id.phone_bottom_cancel:
                bd.dismiss();
                break;
            default:
                break;
        }
    }

    BottomDialog bd;
    private UserInfoPresenter presenter;

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            UserInfo.Data data = userInfo.getData();
            if (data != null) {
                String name = data.getNickname();
                String id = data.getId();
                String phone = data.getCellphone();
                String extensionName = data.getShow_name();
                // The chat display name concatenates id, nickname, show name and phone, e.g. "12",
                // "n", "s", "p" give "12nsp"; a null part becomes the text "null".
                RenneVelApplication.openChat(this, id + name + extensionName + phone,
                        RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(),
                        "", "", null, "");
            }
        }
    }

    @Override
    public void showCommentList(CommentList.Data data) {
        hideFailView();
        if (data != null) {
            commentData = data;
            // Load-more is turned off on the last page, e.g. page "3" of page_count "3";
            // non-numeric values throw NumberFormatException.
            if (Integer.parseInt(data.getPage()) == Integer.parseInt(data
                    .getPage_count())) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            // Rows are added only when tour info is present and the page is non-empty; otherwise
            // the existing adapter is left as it was.
            CommentList.Data.Info info = data.getTour_info();
            if (info != null) {
                List<CommentList.Data.Comment> details = data.getList();
                if (details != null && details.size() > 0) {
                    // A null adapter means page one after start, refresh or retry, so a new
                    // adapter replaces the list; otherwise the page is appended.
                    if (adapter == null) {
                        adapter = new CommentDetailAdapter(details, info, this);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addComments(details);
                    }
                }
            }
        }
        isLoadData = false;
    }

    @Override
    public void onRefresh() {
        // The adapter is dropped at once, but page one is requested only after 3000 ms, and the
        // refresh indicator stops when the request is sent, not when its reply arrives.
        adapter = null;
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage(1);
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
        // The guard stops a second load-more from bumping currPage before the pending page has
        // been shown; the indicators stop after 1000 ms whatever the reply.
        if (!isLoadData) {
            isLoadData = true;
            currPage++;
            loadPage(currPage);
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
    public void hideLoading() {
        // Reached when loading fails; showCommentList hides this view again on the next successful
        // reply.
        showFailView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommentListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentListActivity");
        MobclickAgent.onPause(this);
    }
}
