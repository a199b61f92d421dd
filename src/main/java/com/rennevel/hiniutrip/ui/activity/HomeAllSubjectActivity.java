/*
 * Shows every subject group as a titled section holding a three-column grid of subjects, and
 * offers a phone or online consultation dialog from the title bar. initData builds a CityHandler
 * with this activity as its CityView and requests the subject data. The reply arrives in
 * showAllSubjects, which inflates one section per group into subjectContainer, and tapping a grid
 * cell opens HomeTypeSubjectActivity with that subject's id. hideLoading shows the fail view and
 * showAllSubjects hides it, while onRetryLoad repeats the request with a new presenter.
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

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.SubjectAdapter;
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
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAllSubjectActivity extends BaseActivity implements CityView, UserView {
    /**
     * Presenter that delivers the subject data to showAllSubjects; initData and onRetryLoad each
     * create a new one.
     */
    private CityHandler infoRequest;

    private LinearLayout titleRightLayout;

    /**
     * Reassigned each time the title-bar phone button is tapped; the tel, online and cancel cases
     * dismiss this instance, so it must already exist when they run.
     */
    private BottomDialog phoneDialog;

    private RelativeLayout titleBar;

    private ImageView phoneIcon;

    private ImageView backButton;

    private TextView titleView;

    /**
     * Parent of all subject sections; it is hidden when the data is empty and shown once the
     * sections are built.
     */
    private LinearLayout subjectContainer;

    /**
     * Created only when a logged-in user picks online consultation; its reply comes back through
     * showUserInfo.
     */
    private UserInfoPresenter userInfoRequest;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Must be assigned before loadSubjectInfo, which uses it.
        infoRequest = new CityHandler(this,this);

        loadSubjectInfo();
    }

    /**
     * The URL and params are set again before every request, so a retry issues exactly the same
     * call as the first load.
     */
    private void loadSubjectInfo(){
        infoRequest.setUrl("lx/gate-subject-info-v02");
        infoRequest.setParams(null);
        infoRequest.requestSubjects(true);
    }

    @Override
    public void initListeners() {
        // Depends on initEvents having looked up titleRightLayout.
        titleRightLayout.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleRightLayout = (LinearLayout) findViewById(R.id.title_right_iv_ll);
        phoneIcon = (ImageView) findViewById(R.id.title_right_iv);
        phoneIcon.setImageResource(R.drawable.white_phone);
        phoneIcon.setVisibility(View.VISIBLE);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        // Container that showAllSubjects fills with one view per subject group.
        subjectContainer = (LinearLayout) findViewById(R.id.home_all_subject_ll);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_all_subject;
    }

    @Override
    protected void onRetryLoad() {
        // A retry builds a new presenter and repeats the initial request.
        infoRequest = new CityHandler(this,this);

        loadSubjectInfo();
    }

    @Override
    public void setTitleView(TextView titleText) {
        titleText.setText("全部主题");
    }

    @Override
    public void showHomeIndex(HomeIndexInfo.Data cityBean) {

    }

    @Override
    public void showCityInfo(GetCity getCity) {

    }

    @Override
    public void showAllSubjects(final AllSubject subj) {
        // The fail view is hidden first; null or empty data then hides the container and returns,
        // so no sections are drawn.
        hideFailView();
        List<AllSubject.Data> data = subj.getData();
        if (null == data || data.size() <= 0){
            subjectContainer.setVisibility(View.GONE);
            return;
        }
        // Each group becomes a header view showing its title, with its "more" icon hidden and a
        // grid of its subjects added into the header's bottom area.
        for (AllSubject.Data da :
                data) {
            final String title = da.getTitle();
            getLayoutInflater();
            // Inflated with a null parent, so the layout_* attributes on the XML root are not
            // applied; addView later gives the view the container's default parameters.
            View convertView = LayoutInflater.from(RenneVelApplication.getInstance())
                    .inflate(R.layout.fragment_home_recommand_middle_toptitle, null, false);
            TextView titleText = (TextView) convertView.findViewById(R.id.fragment_home_recommand_title_name);
            ImageView subjectIcon = (ImageView) convertView.findViewById(R.id.fragment_home_recommand_title_more);
            LinearLayout bottomLayout =
                    (LinearLayout) convertView.findViewById(R.id.fragment_home_recommand_title_bottom);
            titleText.setText(title);
            // Declared final so the click listener can capture it; each section's listener indexes
            // only its own group's list.
            final List<AllSubject.Data.Subject> subjects = da.getList();
            subjectIcon.setVisibility(View.GONE);
            // The grid is built in code: full width, wrapped height, 13 dp side margins and 40 dp
            // below it, with dpToPx converting to pixels.
            NoScrollGridView noScrollGridView = new NoScrollGridView(RenneVelApplication.getInstance());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ResourceUtils.dpToPx(13);
            params.leftMargin = ResourceUtils.dpToPx(13);
            params.bottomMargin = ResourceUtils.dpToPx(40);
            noScrollGridView.setLayoutParams(params);
            // Three columns with 7 dp horizontal and 20 dp vertical spacing; for example, 7
            // subjects fill rows of 3, 3 and 1.
            noScrollGridView.setNumColumns(3);
            noScrollGridView.setHorizontalSpacing(ResourceUtils.dpToPx(7));
            noScrollGridView.setVerticalSpacing(ResourceUtils.dpToPx(20));
            SubjectAdapter subjectAdapter = new SubjectAdapter(subjects,HomeAllSubjectActivity.this);
            noScrollGridView.setAdapter(subjectAdapter);
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes this group's subjects, and that subject's id is
                    // passed under the key "id".
                    Intent intent2SubjectList = new Intent(RenneVelApplication.getInstance(), HomeTypeSubjectActivity.class);
                    intent2SubjectList.putExtra("id",subjects.get(position).getId());
                    startActivity(intent2SubjectList);
                }
            });
            // The grid goes into its header and the header into the container, so sections appear
            // in data order.
            bottomLayout.addView(noScrollGridView);
            subjectContainer.addView(convertView);
        }
        // Shown only after the loop, so a non-empty reply undoes any earlier hiding by an empty
        // one.
        subjectContainer.setVisibility(View.VISIBLE);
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
    public void showHomePlaces(List<HomeAllPlace.Data> places) {

    }

    @Override
    public void handleClick(View v) {
        // Handles both the title-bar button and the dialog's buttons, because the activity is the
        // click listener for all of them.
        switch (v.getId()){
            case R.id.title_right_iv_ll:
                // A new dialog is built per tap; its three buttons point back to this activity's
                // click handling.
                phoneDialog = new BottomDialog() {
                    @Override
                    public View createContentView() {
                        View dialogContent = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_phone_bottom, null);
                        TextView cancelTv = (TextView) dialogContent.findViewById(R.id.phone_bottom_cancel);
                        TextView onlineTv = (TextView) dialogContent.findViewById(R.id.phone_bottom_online);
                        TextView telTv = (TextView) dialogContent.findViewById(R.id.phone_bottom_tel);
                        // The label shows the number stored under "tel" in "setting", or only the
                        // prefix when none is stored.
                        telTv.setText("电话咨询 " + SpUtils.get("setting", "tel",""));
                        telTv.setOnClickListener(HomeAllSubjectActivity.this);
                        onlineTv.setOnClickListener(HomeAllSubjectActivity.this);
                        cancelTv.setOnClickListener(HomeAllSubjectActivity.this);
                        return dialogContent;
                    }
                };
                phoneDialog.createDialog(HomeAllSubjectActivity.this).show();
                break;
            case R.id.phone_bottom_tel:
                //友盟
                Map<String, String> telMap = new HashMap<>();
                telMap.put("page","评论列表");
                telMap.put("type","电话咨询");
                MobclickAgent.onEvent(HomeAllSubjectActivity.this,"TelButtonClick",telMap);
                // Appending "" yields a String; an empty number skips dialing, but the dialog is
                // still dismissed below.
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
                MobclickAgent.onEvent(HomeAllSubjectActivity.this,"TelButtonClick",onlineMap);
                // A logged-in user's profile is loaded first, and chat opens in showUserInfo once
                // it arrives; otherwise chat opens immediately as a guest, identified by the
                // device id.
                if (AuthRequest.isLoggedIn()){
                    userInfoRequest = new UserInfoPresenter(this,this);
                    userInfoRequest.setUrl("my/info");
                    userInfoRequest.setParams(null);
                    userInfoRequest.loadUserInfo(false);
                }else {
                    RenneVelApplication.openChat(HomeAllSubjectActivity.this,
                            "游客",
                            RenneVelApplication.getInstance().getDeviceId2(),
                            getFragmentManager(),
                            "",
                            "",
                            null,
                            "");
                }

                // The dialog closes right away in both branches, before any asynchronous profile
                // reply.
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
    public void showUserInfo(UserInfo userInfo) {
        // Nothing happens when the user or its data is null, so chat stays closed.
        if (null != userInfo){
            UserInfo.Data data = userInfo.getData();
            if (null != data){
                String nickname = data.getNickname();
                String id = data.getId();
                String cellphone = data.getCellphone();
                String show_name = data.getShow_name();
                String avatar = data.getAvatar();
                // The chat name is the plain concatenation id + nickname + show name + phone; for
                // example, "7", "Bo", "B" and "123" give "7BoB123", and a null part becomes
                // "null".
                RenneVelApplication.openChat(HomeAllSubjectActivity.this,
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
    public void hideLoading() {
        // Shows the fail view whenever the presenter calls hideLoading; a later successful
        // showAllSubjects hides it.
        showFailView();
    }

    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause, so the analytics library can time how long
        // this page is visible.
        MobclickAgent.onPageStart("HomeAllSubjectActivity");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeAllSubjectActivity");
        MobclickAgent.onPause(this);
    }
}
