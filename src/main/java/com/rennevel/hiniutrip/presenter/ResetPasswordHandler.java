/*
 * Runs a password reset made of an SMS request, step 1 and step 2, each reported to a MessageView.
 * All three send the presenter's current path and parameters through one AuthRequest. onSuccess
 * handles a reply only if getPath() names one of the three steps when the reply arrives. Error
 * codes are shown as a toast with the first server message.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.LoginSms;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.callback.MessageView;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.Map;

public class ResetPasswordHandler extends BasePresenter implements HttpHelper.ResponseCallback {

    private AuthRequest api;
    private Context context;
    private MessageView view;

    public ResetPasswordHandler(Context context, MessageView view) {
        this.context = context;
        this.view = view;
        api = new AuthRequest() {
            @Override
            public String getPath() {
                return ResetPasswordHandler.this.getPath();
            }

            @Override
            public Map<String, String> getParams() {
                return ResetPasswordHandler.this.getParams();
            }
        };
    }

    /**
     * requestSms, requestStep1 and requestStep2 all send with parameters; only the foreground flag
     * passed by the caller differs.
     */
    public void requestSms(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    public void requestStep1(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    public void requestStep2(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    @Override
    public void onSuccess(String path, String result) {
        if (getPath().equals("passport/reset-password-sms")) {
            handleSmsResult(JSON.parseObject(result, LoginSms.class));
        } else if (getPath().equals("passport/reset-password2-step1")) {
            handleStep1Result(JSON.parseObject(result, NormalLoginBean.class));
        } else if (getPath().equals("passport/reset-password2-step2")) {
            // Only the step 2 reply is logged raw before parsing.
            LogUtils.log("hiniutrip", result);
            handleStep2Result(JSON.parseObject(result, NormalLoginBean.class));
        }
    }

    /**
     * Code 0 calls showMessageEmpty. Any other code toasts the first message, and the code is
     * logged in both cases.
     */
    private void handleStep2Result(NormalLoginBean bean) {
        int code = bean.getCode();
        LogUtils.log("home_recommand_lv", "code=" + code);
        switch (code) {
            case 0:
                view.showMessageEmpty();
                break;
            default:
                ToastUtil.showWrongToast((String) bean.getMessage().get(0)).show();
                break;
        }
    }

    /**
     * Code 0 calls showMessages. Any other code toasts the first message.
     */
    private void handleStep1Result(NormalLoginBean bean) {
        int code = bean.getCode();
        LogUtils.log("home_recommand_lv", "" + code);
        switch (code) {
            case 0:
                view.showMessages();
                break;
            default:
                ToastUtil.showWrongToast((String) bean.getMessage().get(0)).show();
                break;
        }
    }

    private void handleSmsResult(LoginSms sms) {
        if (sms.getCode() == 0) {
            // On success, the remaining value from the reply data goes to showMessageError.
            view.showMessageError(sms.getData().getRemain());
        } else {
            ToastUtil.showWrongToast((String) sms.getMessage().get(0)).show();
        }
    }

    @Override
    public void onStream(String path, InputStream stream) {

    }

    @Override
    public void onError(String path, String error) {
        // Only the path is logged; the error text is dropped and the view is not called.
        LogUtils.log("hiniutrip", path);
    }
}
