/*
 * Changes the account password. Three fields are checked locally, then the old, new and repeated
 * passwords go to my/set-password through LoginHandler. On onShareSuccess the stored login is
 * cleared and result 520 is returned, while the title back button returns 530 instead.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.callback.ShareView;
import com.rennevel.hiniutrip.presenter.LoginHandler;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */

public class UpdatePasswordActivity extends BaseActivity implements ShareView {

    private TextView currentPwdView;
    private TextView newPwdView;
    private TextView confirmPwdView;
    private TextView updateButton;

    /**
     * Created in initData with no URL; handleClick sets its URL and parameters on each submit.
     */
    private LoginHandler passwordRequester;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        passwordRequester = new LoginHandler(this,this);
    }

    @Override
    public void initListeners() {
        updateButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        // The view is cast to EditText but kept in a TextView field, since getText is the only
        // call made on any of the three fields.
        currentPwdView = (EditText) findViewById(R.id.update_pwd_current);
        newPwdView = (TextView) findViewById(R.id.update_pwd_new);
        confirmPwdView = (TextView) findViewById(R.id.update_pwd_sure);
        updateButton = (TextView) findViewById(R.id.update_pwd_update);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("修改密码");
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.update_pwd_update:
                // Nothing is sent unless checkInput passes, so empty or mismatched values are
                // never submitted from this handler.
                if(checkInput()){
                    String currentPwd = currentPwdView.getText().toString();
                    String newPwd = newPwdView.getText().toString();
                    String confirmPwd = confirmPwdView.getText().toString();
                    passwordRequester.setUrl("my/set-password");
                    Map<String,String> args = new HashMap<>();
                    args.put("password_old",currentPwd);
                    args.put("password_new",newPwd);
                    // The repeat is sent as well, even though checkInput has already required it
                    // to equal the new password.
                    args.put("password_new_re",confirmPwd);
                    passwordRequester.setParams(args);
                    passwordRequester.requestDynamicLogin(true);
                }
                break;
        }
    }

    @Override
    public void leftButton(View view) {
        // 530 is returned only through the title back button; success returns 520 in
        // onShareSuccess.
        setResult(530);
        super.leftButton(view);
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false: current empty,
     * new empty, repeat empty, then mismatch. Example: new "abc123" with repeat "abc124" passes
     * all three empty checks and fails on equals, showing the mismatch message. The comparison is
     * exact, so a trailing space counts as a difference.
     */
    private boolean checkInput(){
        boolean success = false;
        String currentPwd = currentPwdView.getText().toString();
        String newPwd = newPwdView.getText().toString();
        String confirmPwd = confirmPwdView.getText().toString();
        if(TextUtils.isEmpty(currentPwd)){
            ToastUtil.showWrongToast("请输入当前密码").show();
        }else if(TextUtils.isEmpty(newPwd)){
            ToastUtil.showWrongToast("请输入新密码").show();
        }else if(TextUtils.isEmpty(confirmPwd)){
            ToastUtil.showWrongToast("请再次输入密码").show();
        }else if(!newPwd.equals(confirmPwd)){
            ToastUtil.showWrongToast("两次输入密码不同").show();
        }else{
            success = true;
        }
        return success;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void showShareError(String error) {

    }

    @Override
    public void onShareSuccess() {
        // The saved login is cleared once the change succeeds, so the caller receives 520 with no
        // login stored.
        AuthRequest.clearLogin();
        setResult(520);
        finish();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( "UpdatePasswordActivity" );
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "UpdatePasswordActivity" );
        MobclickAgent.onPause( this );
    }
}
