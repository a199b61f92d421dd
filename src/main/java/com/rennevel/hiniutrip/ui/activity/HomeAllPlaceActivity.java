/*
 * Shows the full list of home destinations in a pull-to-refresh list and offers a phone or online
 * consultation dialog from the title bar. initEvents looks up the title bar and list, and initData
 * builds a CityHandler that reports back through this activity's CityView callbacks before
 * requesting the place list. Of those callbacks, only showHomePlaces and hideLoading do anything
 * here: the first fills the list and the second shows the fail view. Pull-to-refresh and
 * onRetryLoad repeat the same request. The dialog's buttons route back into handleClick, where the
 * online option either opens chat as a guest or fetches the profile through UserInfoPresenter and
 * opens chat in showUserInfo.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.HomePlaceAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.bean.CityList;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.bean.GetCity;
import com.rennevel.hiniutrip.bean.HomeAllPlace;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.CityView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.presenter.CityHandler;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAllPlaceActivity extends BaseActivity implements CityView, UserView
        , XListView.XListViewListener {
    /**
     * Pull-to-refresh list holding the places; initEvents turns refresh on and load-more off.
     */
    private XListView cityListView;

    /**
     * Presenter used by the first load, retries and refreshes; onRetryLoad replaces it with a new
     * instance.
     */
    private CityHandler infoRequest;

    private LinearLayout titleRightLayout;

    /**
     * Reassigned each time the title-bar phone button is tapped; the dialog-button cases dismiss
     * this instance, so they rely on that tap having created it first.
     */
    private BottomDialog phoneDialog;

    private RelativeLayout titleBar;

    private ImageView phoneIcon;

    private ImageView backButton;

    private TextView titleView;

    private NoScrollListView placeListView;

    private String[] cityNames;

    private LinearLayout contentLayout;

    /**
     * Last non-empty list passed to showHomePlaces; it backs the current adapter.
     */
    private List<HomeAllPlace.Data> placeList;

    /**
     * Initial load, retry and refresh all go through here, so the URL and params are set again
     * before every request.
     */
    private void loadPlaceInfo(){
        infoRequest.setUrl("lx/gate-place-to-info-v02");
        infoRequest.setParams(null);
        infoRequest.requestPlaces(true);
    }

    private UserInfoPresenter userInfoRequest;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The presenter must exist before loadPlaceInfo, which dereferences it.
        infoRequest = new CityHandler(this,this);

        loadPlaceInfo();
    }

    @Override
    public void initListeners() {
        // Relies on initEvents having run, because titleRightLayout and cityListView are looked up
        // there.
        titleRightLayout.setOnClickListener(this);
        cityListView.setXListViewListener(this);
    }

    @Override
    public void initEvents() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        phoneIcon = (ImageView) findViewById(R.id.title_right_iv);
        titleRightLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        phoneIcon.setImageResource(R.drawable.white_phone);
        phoneIcon.setVisibility(View.VISIBLE);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        cityListView = (XListView) findViewById(R.id.city_list);
        // With load-more off, the list never triggers onLoadMore; only pull-to-refresh is active.
        cityListView.setPullLoadEnable(false);
        cityListView.setPullRefreshEnable(true);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_all_place;
    }

    @Override
    protected void onRetryLoad() {
        // Same steps as initData, but with a fresh presenter, so a retry does not reuse the
        // earlier handler.
        infoRequest = new CityHandler(this,this);

        loadPlaceInfo();
    }

    @Override
    public void setTitleView(TextView titleText) {
        titleText.setText("全部目的地");
    }

    @Override
    public void handleClick(View v) {
        // One switch serves the title-bar button and the dialog's three buttons, because the
        // activity is registered as the click listener for all of them.
        switch (v.getId()){
            case R.id.title_right_iv_ll:
                // A new dialog is built on every tap, and its content is inflated from the
                // application context.
                phoneDialog = new BottomDialog() {
                    @Override
                    public View createContentView() {
                        View dialogContent = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_phone_bottom, null);
                        TextView cancelTv = (TextView) dialogContent.findViewById(R.id.phone_bottom_cancel);
                        TextView onlineTv = (TextView) dialogContent.findViewById(R.id.phone_bottom_online);
                        TextView telTv = (TextView) dialogContent.findViewById(R.id.phone_bottom_tel);
                        // Reads "tel" from the "setting" store; with nothing stored, the empty
                        // default leaves only the prefix text.
                        telTv.setText("电话咨询 " + SpUtils.get("setting", "tel",""));
                        telTv.setOnClickListener(HomeAllPlaceActivity.this);
                        onlineTv.setOnClickListener(HomeAllPlaceActivity.this);
                        cancelTv.setOnClickListener(HomeAllPlaceActivity.this);
                        return dialogContent;
                    }
                };
                phoneDialog.createDialog(HomeAllPlaceActivity.this).show();
                break;
            case R.id.phone_bottom_tel:
                //友盟
                Map<String, String> telMap = new HashMap<>();
                telMap.put("page","评论列表");
                telMap.put("type","电话咨询");
                MobclickAgent.onEvent(HomeAllPlaceActivity.this,"TelButtonClick",telMap);
                // Appending "" turns the stored value into a String; when it is empty, no dial
                // intent is sent, but the dialog is still dismissed.
                String telNumber = SpUtils.get("setting", "tel","") + "";
                if (!TextUtils.isEmpty(telNumber)){
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + telNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                phoneDialog.dismiss();
                break;
            case R.id.phone_bottom_online:
                //友盟
                Map<String, String> onlineMap = new HashMap<>();
                onlineMap.put("page","评论列表");
                onlineMap.put("type","客服咨询");
                MobclickAgent.onEvent(HomeAllPlaceActivity.this,"TelButtonClick",onlineMap);
                // A logged-in user's profile is fetched first, and chat opens later in
                // showUserInfo when the presenter delivers it; a guest gets chat right away, with
                // a fixed guest name and the device id.
                if (AuthRequest.isLoggedIn()){
                    userInfoRequest = new UserInfoPresenter(this,this);
                    userInfoRequest.setUrl("my/info");
                    userInfoRequest.setParams(null);
                    userInfoRequest.loadUserInfo(false);
                }else {
                    RenneVelApplication.openChat(HomeAllPlaceActivity.this,
                            "游客",
                            RenneVelApplication.getInstance().getDeviceId2(),
                            getFragmentManager(),
                            "",
                            "",
                            null,
                            "");
                }

                // Dismissed at once in both branches, even though the logged-in chat only opens
                // after the asynchronous reply.
                phoneDialog.dismiss();
                break;
            case R.id.phone_bottom_cancel:
                phoneDialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void showCityInfo(GetCity getCity) {

    }

    @Override
    public void showAllSubjects(AllSubject subj) {

    }

    @Override
    public void showCitySearch(List<CitySearch.Data> citySearchs) {
    }

    @Override
    public void showCityEmpty() {

    }

    @Override
    public void showCollectList(CityList.Data collectList) {

    }

    @Override
    public void showCityDetail(GetCity getCity) {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // If the user or its data is null, chat is not opened and nothing is shown.
        if (null != userInfo){
            UserInfo.Data data = userInfo.getData();
            if (null != data){
                String nickname = data.getNickname();
                String id = data.getId();
                String cellphone = data.getCellphone();
                String show_name = data.getShow_name();
                String avatar = data.getAvatar();
                // The chat name joins id, nickname, show name and phone with no separator; for
                // example, "12", "Ann", "A" and "555" give "12Ann A555" without the space, i.e.
                // "12AnnA555", and any null part appears as the text "null".
                RenneVelApplication.openChat(HomeAllPlaceActivity.this,
                    id + nickname + show_name + cellphone,
                    RenneVelApplication.getInstance().getDeviceId2(),
                    getFragmentManager(),
                    "",
                    "",
                    null,
                    avatar);
            }
        }
    }

    @Override
    public void onRefresh() {
        // After 1000 ms on the shared handler, the request is issued again and the refresh
        // indicator stops straight away, without waiting for the reply.
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPlaceInfo();
                cityListView.stopRefresh();
                cityListView.stopLoadMore();
            }
        }, 1000);
    }

    @Override
    public void hideLoading() {
        // The presenter's hideLoading callback shows the fail view; a later showHomePlaces hides
        // it again.
        showFailView();
    }

    @Override
    public void showHomePlaces(List<HomeAllPlace.Data> places) {
        // The fail view is hidden before the empty check, so even an empty or null result clears
        // it; in that case the current adapter stays in place.
        hideFailView();
        if (null == places || places.size() <= 0){
            return;
        }
        placeList = places;
        // Each non-empty result gets a new adapter, replacing whatever the list showed before.
        HomePlaceAdapter homePlaceAdapter = new HomePlaceAdapter(HomeAllPlaceActivity.this,placeList);
        cityListView.setAdapter(homePlaceAdapter);
        cityListView.setPullRefreshEnable(true);
    }

    @Override
    public void showHomeIndex(HomeIndexInfo.Data cityBean) {

    }

    @Override
    public void onLoadMore() { // pull-to-load stays off on this screen

    }

    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause, so the analytics library can time how long
        // this page is visible.
        MobclickAgent.onPageStart("HomeAllPlaceActivity");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeAllPlaceActivity");
        MobclickAgent.onPause(this);
    }
}
