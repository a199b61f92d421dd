/*
 * Runs the first step of setting an email on the account: it collects the login password and the
 * new address and posts them to my/set-email-step1 through ApiPresenter. The phone and email
 * extras describe what is already bound; when both are empty, the password row is hidden and not
 * required. The presenter answers through the BaseView2 callbacks, of which only onNextStep acts,
 * opening step two for a result. onActivityResult then relays step two's outcome to this screen's
 * caller and closes. The lastPage extra picks between an add and a change title and is passed on
 * to step two.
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
import com.rennevel.hiniutrip.callback.BaseView2;
import com.rennevel.hiniutrip.presenter.ApiPresenter;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改邮箱号1
 */
public class ChangeEmailStep1Activity extends BaseActivity implements BaseView2 {

    private LinearLayout passwordLayout;
    private View passwordLine;

    private TextView passwordLabel;
    private TextView newEmailLabel;

    private EditText passwordInput;
    private EditText newEmailInput;

    private TextView nextButton;

    /**
     * Phone number and email already bound to the account, taken from the launching intent; not
     * the new address the user types.
     */
    private String phone;
    private String email;
    /**
     * Caller tag; "weal" selects the add-email title and is forwarded to step two.
     */
    private String lastPage;

    @Override
    protected void initViews() {
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");
        lastPage = getIntent().getStringExtra("lastPage");
    }

    @Override
    protected void initData() {
        // Created here with this activity as view; handleClick relies on it, so initData must run
        // before the button can be tapped.
        emailPresenter = new ApiPresenter(this,this);
    }

    @Override
    public void initListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {

        passwordLayout = (LinearLayout) findViewById(R.id.login_pwd_ll);
        passwordLine = findViewById(R.id.login_pwd_line);
        // The password row is hidden when neither phone nor email is bound, matching
        // validateInput, which then skips the password check.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)){
            passwordLayout.setVisibility(View.GONE);
            passwordLine.setVisibility(View.GONE);
        }else {
            passwordLayout.setVisibility(View.VISIBLE);
            passwordLine.setVisibility(View.VISIBLE);
        }
        passwordLabel = (TextView) findViewById(R.id.change_info_text1);
        newEmailLabel = (TextView) findViewById(R.id.change_info_text2);

        passwordInput = (EditText) findViewById(R.id.change_info_edit1);
        newEmailInput = (EditText) findViewById(R.id.change_info_edit2);

        nextButton = (TextView) findViewById(R.id.change_info_button);

        passwordLabel.setText("登录密码");
        newEmailLabel.setText("新邮箱号");

        passwordInput.setHint("请输入登录密码");
        newEmailInput.setHint("请输入新邮箱号");

        nextButton.setText("下一步，验证新邮箱");
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_emzil_step1;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView titleView) {
        if ("weal".equals(lastPage)){
            titleView.setText("添加邮箱号1/2");
        }else {
            titleView.setText("邮箱号修改1/2");
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.change_info_button:
                if (validateInput()){
                    emailPresenter.setUrl("my/set-email-step1");
                    Map<String,String> params = new HashMap<String,String>();
                    String password = passwordInput.getText().toString();
                    // This local email shadows the field, so the new address typed by the user is
                    // sent, not the one already bound.
                    String email = newEmailInput.getText().toString();
                    params.put("password",password);
                    params.put("email",email);
                    emailPresenter.setParams(params);
                    emailPresenter.postRequest(true);
                }
                break;

        }

    }
    private boolean validateInput() {

        // Returns true only when the new email is non-empty and, if a phone or email is already
        // bound, the password is non-empty too; the first missing field gets a toast. The address
        // format is not checked.
        boolean result = false;

        String password = passwordInput.getText().toString();
        String email = newEmailInput.getText().toString();
        // this.email is the bound address from the intent, while the local email is the new input.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(this.email)){
            // 未绑定手机和邮箱时无需登录密码
        }else if (TextUtils.isEmpty(password)){
            ToastUtil.showWrongToast("密码不能为空").show();
            return result;
        }
        if (TextUtils.isEmpty(email)){
            ToastUtil.showWrongToast("邮箱号不能为空").show();
            return result;
        }

        result = true;

        return result;
    }
    private ApiPresenter emailPresenter;
    private UserInfoPresenter verifier;

    @Override
    public void onSkip() {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNextStep() {
        // Sends the new address from the input and the caller tag to step two; request code 514 is
        // never checked, as onActivityResult looks only at resultCode.
        Intent intent = new Intent(RenneVelApplication.getInstance(),ChangeEmailStep2Activity.class);
        intent.putExtra("email",newEmailInput.getText().toString());
        intent.putExtra("lastPage",lastPage);
        startActivityForResult(intent, 514);
    }

    @Override
    public void onSubmitSuccess() {

    }

    @Override
    public void onCodeSent(String msg) {

    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void showInterests(List<InterestList.Interest> interests) {

    }

    @Override
    public void onShowEmpty() {

    }

    @Override
    public void hideLoading() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 516 means step two finished with an address, returned to this screen's caller
        // under 517, so data must then be non-null with an email extra. 548 is passed through
        // unchanged, and any other result leaves this screen open.
        if (resultCode == 516){
            String email = data.getStringExtra("email");
            Intent intent = new Intent();
            intent.putExtra("email",email);
            setResult(517,intent);
            finish();
        }else if (resultCode == 548){
            setResult(548);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangeEmailStep1Activity");
        MobclickAgent.onResume(ChangeEmailStep1Activity.this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeEmailStep1Activity");
        MobclickAgent.onPause(ChangeEmailStep1Activity.this);
    }
}
