/*
 * Shows the signed-in user's profile from the my/info reply and opens an edit page for each row,
 * passing along the current value. Data flows from UserInfoPresenter into showUserInfo, which
 * caches it in userData; clicks are ignored until that has happened. When an edit page returns
 * with any result other than cancelled, the profile is loaded again. On leaving, the result code
 * is 548 when a lastPage extra was given and 31 otherwise.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.CircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人信息：显示 my/info 的资料，点击各行进入对应的修改页面，修改页返回后重新加载。
 * 返回时，从福利页（lastPage 为 weal / weal_photo）进入的返回 548，其余返回 31，调用方据此刷新。
 */
public class PersonalActivity extends BaseActivity implements UserView {

    private ImageView avatarImage;
    private TextView nicknameText, realNameText, userNameText, sexText, interestText, phoneText, emailText;
    private UserInfoPresenter userInfoPresenter;
    private UserInfo.Data userData;
    /**
     * Read from the incoming intent, forwarded to the phone and email edit pages, and used to pick
     * the result code when leaving.
     */
    private String lastPage;

    @Override
    protected void initViews() {
        lastPage = getIntent().getStringExtra("lastPage");
    }

    @Override
    public void initEvents() {
        avatarImage = (ImageView) findViewById(R.id.personal_avatar);
        nicknameText = (TextView) findViewById(R.id.personal_nickname);
        realNameText = (TextView) findViewById(R.id.personal_realname);
        userNameText = (TextView) findViewById(R.id.personal_username);
        sexText = (TextView) findViewById(R.id.personal_sex);
        interestText = (TextView) findViewById(R.id.personal_interest);
        phoneText = (TextView) findViewById(R.id.personal_phone);
        emailText = (TextView) findViewById(R.id.personal_email);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.personal_nickname_ll).setOnClickListener(this);
        findViewById(R.id.personal_realname_ll).setOnClickListener(this);
        findViewById(R.id.personal_username_ll).setOnClickListener(this);
        findViewById(R.id.personal_sex_ll).setOnClickListener(this);
        findViewById(R.id.personal_interest_ll).setOnClickListener(this);
        findViewById(R.id.personal_phone_ll).setOnClickListener(this);
        findViewById(R.id.personal_email_ll).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userInfoPresenter = new UserInfoPresenter(this, this);
        loadUserInfo();
    }

    private void loadUserInfo() {
        userInfoPresenter.setUrl("my/info");
        // The parameters are cleared because my/info takes none and the presenter may still hold
        // earlier ones.
        userInfoPresenter.setParams(null);
        userInfoPresenter.loadUserInfo(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("个人信息");
    }

    @Override
    protected void onRetryLoad() {
        loadUserInfo();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null reply or null data leaves the rows and userData as they were, so clicks stay
        // disabled until a full reply arrives.
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }
        userData = userInfo.getData();
        // The avatar is loaded only when a URL is present, so an empty value leaves the image
        // already shown.
        if (!TextUtils.isEmpty(userData.getAvatar())) {
            Glide.with(this).load(userData.getAvatar()).bitmapTransform(new CircleTransform(this)).into(avatarImage);
        }
        nicknameText.setText(userData.getNickname());
        realNameText.setText(userData.getReal_name());
        userNameText.setText(userData.getUsername());
        sexText.setText(sexLabel(userData.getSex()));
        // Interests are joined with "、", for example ["a", "b"] becomes "a、b", and a null list
        // shows an empty row.
        interestText.setText(userData.interest == null ? "" : TextUtils.join("、", userData.interest));
        phoneText.setText(userData.getCellphone());
        emailText.setText(userData.getEmail());
    }

    /**
     * my/info 的性别代码 "1" 男、"2" 女、其余保密，ChangeSexActivity 以文字比较
     */
    private String sexLabel(String sex) {
        // R.array.sex must hold at least three entries; "1" maps to labels[0], "2" to labels[1],
        // and any other value, null included, to labels[2].
        String[] labels = getResources().getStringArray(R.array.sex);
        if ("1".equals(sex)) {
            return labels[0];
        } else if ("2".equals(sex)) {
            return labels[1];
        }
        return labels[2];
    }

    @Override
    public void handleClick(View v) {
        // 资料加载之前不进入修改页面
        if (userData == null) {
            return;
        }
        // Each edit page gets its own request code, but onActivityResult does not read it; any
        // non-cancelled return reloads the whole profile.
        Intent intent;
        switch (v.getId()) {
            case R.id.personal_nickname_ll:
                intent = new Intent(RenneVelApplication.getInstance(), ChangeNickNameActivity.class);
                intent.putExtra("nickname", userData.getNickname());
                startActivityForResult(intent, 500);
                break;
            case R.id.personal_realname_ll:
                intent = new Intent(RenneVelApplication.getInstance(), ChangeRealNameActivity.class);
                intent.putExtra("name", userData.getReal_name());
                startActivityForResult(intent, 507);
                break;
            case R.id.personal_username_ll:
                intent = new Intent(RenneVelApplication.getInstance(), ChangeUserNameActivity.class);
                intent.putExtra("huiyuan", userData.getUsername());
                startActivityForResult(intent, 508);
                break;
            case R.id.personal_sex_ll:
                intent = new Intent(RenneVelApplication.getInstance(), ChangeSexActivity.class);
                // The sex page receives the display label from sexLabel, not the raw code.
                intent.putExtra("sex", sexLabel(userData.getSex()));
                startActivityForResult(intent, 509);
                break;
            case R.id.personal_interest_ll:
                intent = new Intent(RenneVelApplication.getInstance(), ChangeInterestActivity.class);
                // A null interest list is sent as an empty ArrayList so the edit page always
                // receives a list.
                intent.putExtra("interest", userData.interest == null ? new ArrayList<String>() : (Serializable) userData.interest);
                startActivityForResult(intent, 519);
                break;
            case R.id.personal_phone_ll:
                intent = new Intent(RenneVelApplication.getInstance(), ChangePhoneStep1Activity.class);
                // The phone and email pages both receive phone, email and lastPage.
                intent.putExtra("phone", userData.getCellphone());
                intent.putExtra("email", userData.getEmail());
                intent.putExtra("lastPage", lastPage);
                startActivityForResult(intent, 512);
                break;
            case R.id.personal_email_ll:
                intent = new Intent(RenneVelApplication.getInstance(), ChangeEmailStep1Activity.class);
                intent.putExtra("phone", userData.getCellphone());
                intent.putExtra("email", userData.getEmail());
                intent.putExtra("lastPage", lastPage);
                startActivityForResult(intent, 517);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改页以各自的结果码返回，返回键不设结果
        if (resultCode != RESULT_CANCELED) {
            loadUserInfo();
        }
    }

    @Override
    public void leftButton(View view) {
        // lastPage is checked only for null: null gives 31 and any other value, "weal" or not,
        // gives 548; the result is set before super runs so it is in place when the page closes.
        setResult(lastPage == null ? 31 : 548);
        super.leftButton(view);
    }

    @Override
    public void onBackPressed() {
        // Same result code as the title-bar back button, so both ways of leaving report the same
        // code.
        setResult(lastPage == null ? 31 : 548);
        super.onBackPressed();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so the analytics calls
        // stay paired.
        MobclickAgent.onPageStart("PersonalActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalActivity");
        MobclickAgent.onPause(this);
    }
}
