/*
 * Shows the tours of one subject, a grid of related subjects, and a phone-and-chat sheet opened
 * from the title bar. initData sends the first request for the subject id taken from the intent.
 * initEvents starts a loading animation and finds the list and grid inside a layout inflated into
 * the scroll view. The reply arrives in showCollectList(HomeType.Data), which updates subjectId,
 * the title, the grid and the tour list, then hides the animation; it uses views found in
 * initEvents, so it must not run before them. Tapping a related subject, pulling to refresh and
 * retrying all go back through loadSubject.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.CollectAdapter;
import com.rennevel.hiniutrip.adapter.RelateSubjectAdapter2;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.HomeType;
import com.rennevel.hiniutrip.bean.HomeTypeRequest;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.callback.HomeTypeView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.presenter.TourListHandler;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.rennevel.hiniutrip.widget.ObservableSpecialScrollView;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XSpecialScrollView;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTypeSubjectActivity extends BaseActivity implements CollectView, HomeTypeView, UserView, XSpecialScrollView.PullRefreshListener {

    /**
     * Sends the tour-list request, whose reply comes back to showCollectList(HomeType.Data).
     */
    private TourListHandler tourPresenter;
    private ObservableSpecialScrollView scrollView;
    private NoScrollListView subjectListView;
    private NoScrollGridView relatedGridView;
    private CollectAdapter listAdapter;
    /**
     * The subject whose tours are shown. It starts as the intent's id and is replaced by the
     * server's main_val on each reply, so refresh and retry ask for the subject last shown.
     */
    private String subjectId;

    /**
     * Rebuilt on every tap of the phone icon. The tel, online and cancel cases dismiss this
     * instance, which is already set because those buttons live inside it.
     */
    private BottomDialog phoneDialog;

    //标题栏
    private RelativeLayout titleBar;
    private ImageView phoneIcon;
    private ImageView backButton;
    private TextView titleView;


    private ValueAnimator scrollAnimator;
    private int startY;
    private int endY;
    private int offsetY;
    private int lastOffset;

    /**
     * The loading image and its container, shown in showLoading and hidden only in hideLoading6.
     */
    private ImageView loadingView;
    private LinearLayout loadingLayout;
    private boolean loadingFlag;

    private LinearLayout phoneLayout;
    private UserInfoPresenter userInfoPresenter;

    private List<HomeType.Data.PageData.RelateSubject> relatedSubjects;
    /**
     * Sends favourite add and delete requests coming from the list adapter's listener.
     */
    private CollectRequest collectPresenter;

    @Override
    protected void initViews() {
        // Only reads the subject id; initData sends it right after.
        subjectId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        tourPresenter = new TourListHandler(this, this);
        collectPresenter = new CollectRequest(this, this);
        loadSubject(subjectId);
    }

    /**
     * Always asks for page 1 with 10 rows, keyed by main_key "subject" and main_val set to the id.
     * The request object travels as a JSON string body.
     */
    private void loadSubject(String id) {
        HomeTypeRequest request = new HomeTypeRequest();
        request.setPage("1");
        request.setPage_size("10");
        request.setMain_key("subject");
        request.setMain_val(id);
        String data = JSON.toJSONString(request);
        requestTourList(data);
    }

    private void requestTourList(String data) {
        tourPresenter.setUrl("lx/tour-list-v02");
        // URL params are cleared, so only the JSON body carries the query.
        tourPresenter.setParams(null);
        tourPresenter.requestTourList(false, data);
    }

    @Override
    public void initListeners() {

        // Phone taps are routed to handleClick, and the scroll view's pull callbacks to onRefresh
        // and onLoadMore.
        phoneLayout.setOnClickListener(this);
        scrollView.setIXScrollViewListener(this);

    }

    @Override
    public void initEvents() {

        // Starts the loading animation, which hideLoading6 hides once a reply has been handled.
        showLoading();

        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        phoneIcon = (ImageView) findViewById(R.id.title_right_iv);
        phoneLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        phoneIcon.setImageResource(R.drawable.white_phone);
        phoneIcon.setVisibility(View.VISIBLE);
        phoneIcon.setFocusable(true);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));


        scrollView = (ObservableSpecialScrollView) findViewById(R.id.home_type_subject_sv);

        getLayoutInflater();
        // The subject list and related grid live in this separately inflated layout handed to the
        // scroll view, so they are looked up on it and not on the activity.
        View listView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_type_subject_sv_item, null, false);
        // Both pull gestures start off. showCollectList turns refresh on once a reply has tours,
        // and load-more stays off because onLoadMore does nothing.
        scrollView.setPullLoadEnable(false);
        scrollView.setPullRefreshEnable(false);
        scrollView.setView(listView);
        subjectListView = (NoScrollListView) listView.findViewById(R.id.home_type_subject_lv);
        subjectListView.setFocusable(false);
        relatedGridView = (NoScrollGridView) listView.findViewById(R.id.home_type_subject_gv);

        loadingFlag = false;
    }

    public void showLoading() {

        loadingView = (ImageView) findViewById(R.id.loading_view);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_view_ll);
        loadingView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Plays the walk drawable through Glide, skipping the memory cache and keeping the fitted
        // result in the disk cache.
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.walk))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .fitCenter()
                .into(loadingView);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_type_subject;
    }

    @Override
    protected void onRetryLoad() {

        // Recreates both presenters before reloading the current subject.
        tourPresenter = new TourListHandler(this, this);
        collectPresenter = new CollectRequest(this, this);

        loadSubject(subjectId);

    }

    @Override
    public void setTitleView(TextView textView) {
        super.setTitleView(textView);
    }

    @Override
    public void handleClick(View v) {

        // Handles both the title-bar phone icon and the sheet's three buttons, because
        // createContentView points their clicks back at this activity.
        switch (v.getId()) {

            case R.id.title_right_iv_ll:
                phoneDialog = new BottomDialog() {

                    @Override
                    public View createContentView() {

                        View contentView = android.view.View.inflate(RenneVelApplication.getInstance(), R.layout.layout_phone_bottom, null);

                        TextView phoneCancel = (TextView) contentView.findViewById(R.id.phone_bottom_cancel);
                        TextView phoneOnline = (TextView) contentView.findViewById(R.id.phone_bottom_online);
                        TextView phoneTel = (TextView) contentView.findViewById(R.id.phone_bottom_tel);
                        // Shows the number stored under setting/tel; when none is stored, only the
                        // label appears.
                        phoneTel.setText("电话咨询 " + SpUtils.get("setting", "tel", ""));

                        phoneTel.setOnClickListener(HomeTypeSubjectActivity.this);
                        phoneOnline.setOnClickListener(HomeTypeSubjectActivity.this);
                        phoneCancel.setOnClickListener(HomeTypeSubjectActivity.this);

                        return contentView;
                    }
                };

                phoneDialog.createDialog(HomeTypeSubjectActivity.this).show();

                break;
            case R.id.phone_bottom_tel:
                //电话咨询统计
                Map<String, String> phoneTelMap = new HashMap<String, String>();
                // The tel and online buttons log the same event name and are told apart by the
                // type value.
                phoneTelMap.put("page", "评论列表");
                phoneTelMap.put("type", "电话咨询");
                MobclickAgent.onEvent(this, "TelButtonClick", phoneTelMap);

                String tel = "" + SpUtils.get("setting", "tel", "");
                // With no stored number the dialer is skipped, but the sheet still closes.
                // ACTION_DIAL only opens the dialer with the number filled in, leaving the user to
                // place the call.
                if (!TextUtils.isEmpty(tel)) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                phoneDialog.dismiss();
                break;
            case R.id.phone_bottom_online:
                //客服咨询统计
                Map<String, String> phoneOnlineMap = new HashMap<String, String>();
                phoneOnlineMap.put("page", "评论列表");
                phoneOnlineMap.put("type", "客服咨询");
                MobclickAgent.onEvent(this, "TelButtonClick", phoneOnlineMap);
                // A logged-in user's profile is fetched first, and the chat opens from
                // showUserInfo. A guest gets the chat at once, under a guest name and the device
                // id.
                if (AuthRequest.isLoggedIn()) {
                    userInfoPresenter = new UserInfoPresenter(this, this);
                    userInfoPresenter.setUrl("my/info");
                    userInfoPresenter.setParams(null);
                    userInfoPresenter.loadUserInfo(false);
                } else {
                    RenneVelApplication.openChat(this, "游客", RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(), "", "", null, "");
                }
                phoneDialog.dismiss();
                break;
            case R.id.phone_bottom_cancel:
                phoneDialog.dismiss();
                break;
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Opens nothing if the profile or its data is missing.
        if (userInfo != null) {
            UserInfo.Data data = userInfo.getData();
            if (data != null) {
                String mUsername = data.getNickname();
                String mUserId = data.getId();
                String mUserMobile = data.getCellphone();
                String show_name = data.getShow_name();
                String userAvatar = data.getAvatar();
                // The chat name joins id, nickname, show_name and cellphone with no separator. For
                // example, "7", "a", "b" and "c" give "7abc", and a null part appears as "null".
                RenneVelApplication.openChat(HomeTypeSubjectActivity.this, mUserId + mUsername + show_name + mUserMobile, RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(), "", "", null, userAvatar);
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void showCollectList(HomeType.Data result) {

        // The fail view is hidden first, so a reply that arrives after a retry clears it.
        hideFailView();

        if (result != null) {

            // Taking main_val makes subjectId follow the subject the server returned, which the
            // grid then marks and refresh reloads.
            subjectId = result.getMain_val();

            HomeType.Data.PageData page_data = result.getPage_data();

            if (page_data != null) {

                page_data.getBanner();

                String subject_label = page_data.getName();

                List<HomeType.Data.PageData.RelateSubject> related_subject = page_data.getRelated_subject();

                HomeTypeSubjectActivity.this.relatedSubjects = related_subject;

                titleView.setText(subject_label);

                // The grid is rebuilt only when related subjects exist; with none, the previous
                // grid stays as it was.
                if (related_subject != null && related_subject.size() > 0) {

                    showRelatedSubjects(related_subject);

                    List<String> labels = new ArrayList<String>();

                    for (HomeType.Data.PageData.RelateSubject relateSubject : related_subject) {
                        labels.add(relateSubject.getLabel());
                    }

                    int pos = 0;

                    for (HomeType.Data.PageData.RelateSubject relateSubject : related_subject) {
                        if (subjectId.equals(relateSubject.getId())) {
                            break;
                        }
                        pos += 1;
                    }

                }

            }

            final List<CollectItem> data = result.getList();

            // Pull-to-refresh is on only while there are tours. An empty reply also empties an
            // adapter that already exists.
            if (data != null && data.size() > 0) {
                scrollView.setPullRefreshEnable(true);
                // The adapter and its favourite listener are created on the first non-empty reply;
                // later replies only swap the rows.
                if (listAdapter == null) {

                    //首次加载
                    listAdapter = new CollectAdapter(data, this, false, false);
                    listAdapter.setListener(new CollectAdapter.CollectListener() {
                        @Override
                        public void onAllSelected(int count) {

                        }

                        @Override
                        public void onNoneSelected() {

                        }

                        @Override
                        public void onSelectionChanged(int selected) {

                        }

                        @Override
                        public void onCollect(CollectItem mItem) {
                            //收藏
                            collectPresenter.setUrl("my/collect-add");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("tour_id", mItem.getId());
                            map.put("entity_type", "1");
                            collectPresenter.setParams(map);
                            collectPresenter.addCollect(false);
                        }

                        @Override
                        public void onUncollect(CollectItem mItem) {
                            // Removes one favourite by sending [[id, "1"]] as JSON, for example
                            // [["42","1"]], with URL params cleared.
                            List<List<String>> delDatalist = new ArrayList<List<String>>();
                            List<String> delData = new ArrayList<String>();
                            delData.add(mItem.getId());
                            delData.add("1");
                            delDatalist.add(delData);
                            collectPresenter.setUrl("my/collect-delete");
                            collectPresenter.setParams(null);
                            LogUtils.log("hiniutrip", JSON.toJSONString(delDatalist));
                            collectPresenter.deleteCollect(false, JSON.toJSONString(delDatalist));
                        }
                    });
                    subjectListView.setAdapter(listAdapter);

                } else {
                    //其他加载
                    listAdapter.replaceItems(data);
                }

                // Set again on every non-empty reply. position is used directly as the adapter
                // index.
                subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
                        intent.putExtra("id", ((CollectItem) listAdapter.getItem(position)).getId());
                        startActivity(intent);
                    }
                });
            } else {
                scrollView.setPullRefreshEnable(false);
                if (listAdapter != null) {
                    listAdapter.replaceItems(new ArrayList<CollectItem>());
                }
            }
        }

        // Hides the animation even when the result is null.
        hideLoading6();
    }

    private void hideLoading6() {
        loadingView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The adapter marks the subject shown; a tap on another asks for its tours.
     */
    private void showRelatedSubjects(List<HomeType.Data.PageData.RelateSubject> subjects) {
        relatedGridView.setAdapter(new RelateSubjectAdapter2(subjects, null, subjectId));
        relatedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeType.Data.PageData.RelateSubject subject = (HomeType.Data.PageData.RelateSubject) parent.getItemAtPosition(position);
                // A null item reloads the current subject, and tapping the subject already shown
                // reloads it as well.
                loadSubject(subject == null ? subjectId : subject.getId());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reloads the current subject at once, then stops the pull indicator after one second,
        // whether or not the reply has come.
        loadSubject(subjectId);
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void showCollectList(CollectListBean.Data data) {

    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {

    }

    @Override
    public void hideLoading() {
        // Shows the fail view; the loading animation is left for hideLoading6 to hide.
        showFailView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Page start and end, together with resume and pause, are reported in pairs to the analytics
     * agent under this screen's name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeTypeSubjectActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeTypeSubjectActivity");
        MobclickAgent.onPause(this);
    }
}
