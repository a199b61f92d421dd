/*
 * Second step of password recovery: the user types a new password twice and submits it through
 * ResetPasswordHandler. checkInput sends the request only when both fields are filled and equal.
 * When the presenter calls showMessageEmpty, the activity returns result 404, which
 * FoundPwd1Activity uses to close itself too.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.presenter.ResetPasswordHandler;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.callback.MessageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FoundPwd2Activity extends BaseActivity implements MessageView {

    private TextView pwdEdit;
    private TextView confirmPwdEdit;
    private TextView commitButton;

    private ResetPasswordHandler authPresenter;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        authPresenter = new ResetPasswordHandler(this, this);
    }

    @Override
    public void initListeners() {
        commitButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        pwdEdit = (TextView) findViewById(R.id.found2_pwd);
        confirmPwdEdit = (TextView) findViewById(R.id.found2_new_pwd);
        commitButton = (TextView) findViewById(R.id.found2_commit);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_found2;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView tvTitle) {
        tvTitle.setText("找回密码2/2");
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.found2_commit:
                if (checkInput()) {
                    authPresenter.setUrl("passport/reset-password2-step2");
                    Map<String, String> params = new HashMap<>();
                    // Only the first field is sent. The confirmation field exists only for the
                    // equality check in checkInput.
                    params.put("password", pwdEdit.getText().toString());
                    authPresenter.setParams(params);
                    authPresenter.requestStep2(true);
                }
                break;
        }
    }

    private boolean checkInput() {
        boolean isOk = false;
        String pwd = pwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        // The checks run in order and stop at the first failure, so at most one toast appears:
        // empty password, then empty confirmation, then mismatch. The comparison is exact, with no
        // trimming of spaces.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showWrongToast("请输入新密码").show();
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.showWrongToast("请再次输入密码").show();
        } else if (!pwd.equals(confirmPwd)) {
            ToastUtil.showWrongToast("两次输入密码不同").show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void showMessageError(String error) {
    }

    @Override
    public void showMessageEmpty() {
        // FoundPwd1Activity waits for 404 in onActivityResult. Setting it before finish makes it
        // the result that is delivered.
        setResult(404);
        finish();
    }

    @Override
    public void showMessages() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FoundPwd2Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FoundPwd2Activity");
        MobclickAgent.onPause(this);
    }
}
