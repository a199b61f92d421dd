/*
 * Sends login, logout, SMS and password requests, and turns the replies into ShareView calls and
 * toasts. Unlike the other presenters, the AuthRequest here is built with the context, and its
 * sends take no context. onSuccess routes on getPath(), so a reply is matched against this
 * presenter's path when the reply arrives. A successful login saves the login state, and a
 * successful logout clears it, before the view is told to move on.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.LoginSms;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.callback.ShareView;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.Map;

public class LoginHandler extends BasePresenter implements HttpHelper.ResponseCallback {

    private AuthRequest api;
    private ShareView view;

    public LoginHandler(Context context, ShareView view) {
        this.view = view;
        // The request gets its path and parameters from this presenter's getPath and getParams by
        // delegation.
        api = new AuthRequest(context) {
            @Override
            public String getPath() {
                return LoginHandler.this.getPath();
            }

            @Override
            public Map<String, String> getParams() {
                return LoginHandler.this.getParams();
            }
        };
    }

    public void requestLogin(boolean foreground) {
        api.sendWithParams(foreground, this);
    }

    /**
     * requestLogout and requestPasswordSet always send with the foreground flag false, and
     * requestSetPassword always sends with it true. requestLogin and requestDynamicLogin take the
     * flag from the caller.
     */
    public void requestLogout() {
        api.sendWithParams(false, this);
    }

    public void requestPasswordSet() {
        api.sendWithParams(false, this);
    }

    public void requestDynamicLogin(boolean foreground) {
        api.sendWithParams(foreground, this);
    }

    public void requestSetPassword() {
        api.sendWithParams(true, this);
    }

    @Override
    public void onSuccess(String path, String result) {
        // Both the path and the raw reply are logged for every success, before routing.
        LogUtils.log("home_recommand_lv", path);
        LogUtils.log("home_recommand_lv", result);
        if (getPath().equals("passport/logout")) {
            //处理退出登录返回
            handleLogoutResult(JSON.parseObject(result, NormalLoginBean.class));
            LogUtils.log("hiniutrip", "loginout+++++" + result);
        } else if (getPath().equals("passport/login-dynamic-sms")) {
            handleSmsResult(JSON.parseObject(result, LoginSms.class));
        } else if (getPath().equals("my/set-password")) {
            // A "my/set-password" reply goes through handleLoginResult, so on success it shows a
            // success toast with the first message.
            handleLoginResult(JSON.parseObject(result, NormalLoginBean.class));
        } else if (getPath().equals("passport/login-dynamic") ||
                getPath().equals("passport/login")
                ) {
            handleDynamicLoginResult(JSON.parseObject(result, NormalLoginBean.class));
        }
    }

    /**
     * On code 0, onShareSuccess runs before the success toast; any other code shows only the error
     * toast. Both branches display the reply's first message.
     */
    private void handleLoginResult(NormalLoginBean loginBean) {
        if (loginBean.getCode() == 0) {
            view.onShareSuccess();
            ToastUtil.showCorrectToast((String) loginBean.getMessage().get(0))
                    .show();
        } else {
            ToastUtil.showWrongToast((String) loginBean.getMessage().get(0))
                    .show();
        }
    }

    private void handleSmsResult(LoginSms sms) {
        if (sms.getCode() == 0) {
            // On success, the remaining value from the reply data goes to the view through
            // showShareError.
            view.showShareError(sms.getData().getRemain());
        } else {
            ToastUtil.showWrongToast((String) sms.getMessage().get(0))
                    .show();
        }
    }

    /**
     * A non-zero logout code leaves the saved login in place and shows nothing.
     */
    private void handleLogoutResult(NormalLoginBean loginOut) {
        if (loginOut.getCode() == 0) {
            api.clearLogin();
            view.onSkip();
        }
    }

    private void handleDynamicLoginResult(NormalLoginBean loginBean) {
        int code = loginBean.getCode();
        LogUtils.log("home_recommand_lv", "" + code);
        switch (code) {
            case 0:
                // saveLogin runs before onSkip, so the stored login is in place by the time the
                // view is told to move on.
                api.saveLogin();
                view.onSkip();
                break;
            default:
                ToastUtil.showWrongToast((String) loginBean.getMessage().get(0))
                        .show();
                break;
        }
    }

    @Override
    public void onStream(String path, InputStream stream) {

    }

    @Override
    public void onError(String path, String error) {
        // Errors are only logged; the view gets no call.
        LogUtils.log("home_recommand_lv", "error=" + error);
    }


}
