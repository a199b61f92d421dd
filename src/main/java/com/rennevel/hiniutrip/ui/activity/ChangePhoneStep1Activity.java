/*
 * First step of adding or changing the phone number. The login password is asked for only when the
 * account already has a phone number or e-mail. That is first judged from the intent extras, then
 * again in showUserInfo, whose my/info response overwrites phone and email. Next posts the
 * password and the new number. onNextStep then opens ChangePhoneStep2Activity with request 510.
 * onActivityResult turns that screen's 511 result into 512 carrying the phone, or passes 548 on
 * unchanged, and closes this screen in both cases.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.InterestList;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.BaseView2;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.presenter.ApiPresenter;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangePhoneStep1Activity extends BaseActivity implements BaseView2, UserView {

    private LinearLayout passwordLayout;
    private View passwordLine;
    private EditText passwordEdit, phoneEdit;
    private TextView nextButton, passwordLabel, phoneLabel;
    /**
     * Time of the last accepted tap; it starts at 0, so the first tap always passes.
     */
    private long lastClickTime;

    /**
     * The number and e-mail already bound to the account, not the new number typed; they decide
     * whether a password is shown and required.
     */
    private String phone, email;
    private ApiPresenter presenter;
    private UserInfoPresenter userInfoPresenter;
    private String lastPage;

    @Override
    protected void initViews() {
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");
        lastPage = getIntent().getStringExtra("lastPage");
    }

    @Override
    protected void initData() {
        presenter = new ApiPresenter(this, this);
        // Two presenters: ApiPresenter for the submit and UserInfoPresenter for refreshing the
        // bound values.
        userInfoPresenter = new UserInfoPresenter(this, this);
        userInfoPresenter.setUrl("my/info");
        userInfoPresenter.loadUserInfo(false);
    }

    @Override
    public void initListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        // Row visibility is first decided from the intent values. showUserInfo later changes the
        // fields and updates this row to match.
        passwordLayout = (LinearLayout) findViewById(R.id.login_pwd_ll);
        passwordLine = findViewById(R.id.login_pwd_line);

        // the password is only asked for when a phone number or e-mail is already bound
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            passwordLayout.setVisibility(View.GONE);
            passwordLine.setVisibility(View.GONE);
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
            passwordLine.setVisibility(View.VISIBLE);
        }

        passwordLabel = (TextView) findViewById(R.id.change_info_text1);
        phoneLabel = (TextView) findViewById(R.id.change_info_text2);

        passwordEdit = (EditText) findViewById(R.id.change_info_edit1);
        phoneEdit = (EditText) findViewById(R.id.change_info_edit2);

        nextButton = (TextView) findViewById(R.id.change_info_button);

        passwordLabel.setText("登录密码");
        phoneLabel.setText("手机号");
        passwordEdit.setHint("请输入登录密码");
        phoneEdit.setHint("请输入新手机号");
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_step1;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView view) {
        if ("weal".equals(lastPage)) {
            view.setText("添加手机号1/2");
        } else {
            view.setText("手机号修改1/2");
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.change_info_button:
                // ignore taps within 500 ms of the previous one
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                if (validateInput()) {
                    presenter.setUrl("my/set-cellphone-step1");
                    Map<String, String> params = new HashMap<>();
                    String password = passwordEdit.getText().toString();
                    // This local shadows the phone field; it holds the new number typed, while
                    // this.phone is the bound one.
                    String phone = phoneEdit.getText().toString();
                    // When the row is hidden the password is sent as an empty string.
                    params.put("password", password);
                    params.put("cellphone", phone);
                    presenter.setParams(params);
                    presenter.submitPhoneStep1(true);
                }
                break;
        }
    }

    private boolean validateInput() {
        String password = passwordEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        // Uses the same condition as the row visibility, so a password is required exactly when
        // the row is shown.
        if ((!TextUtils.isEmpty(this.phone) || !TextUtils.isEmpty(this.email)) && TextUtils.isEmpty(password)) {
            ToastUtil.showWrongToast("密码不能为空").show();
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showWrongToast("手机号不能为空").show();
            return false;
        }

        return true;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onShowEmpty() {

    }

    @Override
    public void onNextStep() {
        Intent intent = new Intent(RenneVelApplication.getInstance(), ChangePhoneStep2Activity.class);
        // The number is read from the field again rather than taken from the submitted params.
        intent.putExtra("phone", phoneEdit.getText().toString());
        intent.putExtra("lastPage", lastPage);
        startActivityForResult(intent, 510);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSubmitSuccess() {

    }

    @Override
    public void onCodeSent(String time) {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showInterests(List<InterestList.Interest> data) {

    }

    @Override
    public void onDone() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for 511. Any other code, including a cancel, leaves this screen open.
        if (resultCode == 511) {
            String phone = data.getStringExtra("phone");
            Intent intent = new Intent();
            intent.putExtra("phone", phone);

            setResult(512, intent);
            finish();
        } else if (resultCode == 548) {
            // Step 2's 548 result is passed back without data.
            setResult(548);
            finish();
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null userInfo keeps the values and row state taken from the intent.
        if (userInfo != null) {
            UserInfo.Data data = userInfo.getData();
            phone = data.getCellphone();
            email = data.getEmail();
            // Same rule as in initEvents; for example, an empty cellphone with an e-mail set gives
            // VISIBLE.
            int rowVisibility = (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) ? View.GONE : View.VISIBLE;
            passwordLayout.setVisibility(rowVisibility);
            passwordLine.setVisibility(rowVisibility);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangePhoneStep1Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePhoneStep1Activity");
        MobclickAgent.onPause(this);
    }
}
