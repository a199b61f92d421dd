/*
 * Shows a shared-tour page made of a banner image, an intro text with one phrase tinted, and a
 * list of tours that can be opened or collected. initData sends the point-share-tour-info request
 * through PointPresenter. When showShareTourInfo is called with data, it fills the views that
 * initEvents left hidden, makes them visible and keeps the tour list in shareTourList. Item clicks
 * open TourDetailActivity for the tour at that position, and onCollect and onUncollect send add or
 * delete requests through the single CollectRequest instance. Both back paths return result code
 * 551 to the caller.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.CollectAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.GoodList;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.bean.ShareTourInfo;
import com.rennevel.hiniutrip.bean.WealInfo;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.callback.WealView;
import com.rennevel.hiniutrip.presenter.CollectRequest;
import com.rennevel.hiniutrip.presenter.PointPresenter;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈分享
 */

public class ShareFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, CollectAdapter.CollectListener, CollectView, WealView {

    private TextView titleView;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private ImageView bannerView;
    private TextView desView;
    private NoScrollListView shareListView;
    private LinearLayout topicLayout;

    private PointPresenter shareTourRequester;
    /**
     * Shared by onCollect and onUncollect, which point the same instance at different endpoints,
     * so each of them sets the URL and parameters again before sending.
     */
    private CollectRequest collectRequester;
    /**
     * Holds the list handed to the adapter so onItemClick can map a row position to a tour id; it
     * stays null until showShareTourInfo receives data.
     */
    private List<CollectItem> shareTourList;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The request goes out as soon as initData runs, with no parameters; the page is filled
        // only when showShareTourInfo is later called with the result.
        shareTourRequester = new PointPresenter(this,this);
        shareTourRequester.setUrl("lx/point-share-tour-info");
        shareTourRequester.setParams(null);
        shareTourRequester.loadShareTourInfo(false);
        collectRequester = new CollectRequest(this,this);
    }

    @Override
    public void initListeners() {
        // Relies on initEvents having already assigned shareListView; otherwise this call would
        // throw a NullPointerException.
        shareListView.setOnItemClickListener(this);
    }

    @Override
    public void initEvents() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        bannerView = (ImageView) findViewById(R.id.share_friend_banner);
        desView = (TextView) findViewById(R.id.share_friend_des);
        shareListView = (NoScrollListView) findViewById(R.id.share_friend_listview);
        shareListView.setFocusable(false);
        topicLayout = (LinearLayout) findViewById(R.id.share_friend_topic_ll);
        // The topic section and the intro are INVISIBLE rather than GONE, so they keep their space
        // in the layout while showShareTourInfo has not yet supplied data.
        topicLayout.setVisibility(View.INVISIBLE);
        desView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_friend;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void leftButton(View view) {
        // The title back button and system back both set 551 before finishing, so the caller sees
        // the same result either way.
        setResult(551);
        super.leftButton(view);
    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("朋友圈分享");
    }

    @Override
    public void onBackPressed() {
        setResult(551);
        super.onBackPressed();
    }

    @Override
    public void showWealInfo(WealInfo.Weal data) {

    }

    @Override
    public void showCollectList(MoneyList.Data data) {

    }

    @Override
    public void showInviteRegister(LetPeopleRegister.Data data) {

    }

    @Override
    public void showWealImage(InputStream inputStream) {

    }

    @Override
    public void showCollectList(GoodList.Data data) {

    }

    @Override
    public void showShareTourInfo(ShareTourInfo result) {
        // When the reply carries no data, nothing changes and the intro and topic section stay
        // hidden as initEvents left them.
        ShareTourInfo.Data data = result.getData();
        if (data != null) {
            String banner = data.getBanner_3x();
            String des = data.getIntro();
            // indexOf gives -1 when the phrase is absent, and the guard below then skips the span.
            // Example: with the three-character phrase at index 4, beginIndex is 4 and endIndex is
            // 7.
            int beginIndex = des.indexOf("样例游");
            int endIndex = beginIndex + "样例游".length();
            SpannableStringBuilder sps = new SpannableStringBuilder(des);
            // highlight the app name only when the intro contains it
            if (beginIndex >= 0) {
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the phrase take the
                // same color, while text inserted right before it does not.
                sps.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_00baad)), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            shareTourList = data.getShare_tour_list();
            // Glide shows ic_place while loading and center-crops the banner into the view.
            Glide.with(this).load(banner).placeholder(R.drawable.ic_place).centerCrop().into(bannerView);
            desView.setText(sps);
            desView.setVisibility(View.VISIBLE);
            // The activity is registered as the adapter's CollectListener, which is how onCollect
            // and onUncollect receive an item.
            CollectAdapter collectAdapter = new CollectAdapter(shareTourList, this,false,false);
            collectAdapter.setListener(this);
            shareListView.setAdapter(collectAdapter);
            topicLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
        // The row position is used directly as an index into shareTourList, the same list given to
        // the adapter.
        intent.putExtra("id", shareTourList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onAllSelected(int selectCount) {

    }

    @Override
    public void onNoneSelected() {

    }

    @Override
    public void onSelectionChanged(int selectCount) {

    }

    @Override
    public void onCollect(CollectItem item) {
        collectRequester.setUrl("my/collect-add");
        Map<String, String> args = new HashMap<>();
        args.put("tour_id", item.getId());
        // The same "1" is placed beside the id in onUncollect's delete pair.
        args.put("entity_type", "1");
        collectRequester.setParams(args);
        collectRequester.addCollect(true);
    }

    @Override
    public void onUncollect(CollectItem item) {
        // The delete body is a JSON array of [id, "1"] pairs; for an item id "42" it serializes to
        // [["42","1"]]. The params map is set to null, and this string is passed to deleteCollect
        // instead.
        List<List<String>> array = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        ids.add(item.getId());
        ids.add("1");
        array.add(ids);
        collectRequester.setUrl("my/collect-delete");
        collectRequester.setParams(null);
        LogUtils.log("sampletour",JSON.toJSONString(array));
        collectRequester.deleteCollect(false,JSON.toJSONString(array));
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

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name given to onPageStart here must match the one given to onPageEnd in onPause
        // for analytics to pair them.
        MobclickAgent.onPageStart( "ShareFriendActivity" );
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "ShareFriendActivity" );
        MobclickAgent.onPause( this );
    }
}
