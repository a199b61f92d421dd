/*
 * Registers for push messages with the server; no view is involved. requestRegister sends the
 * presenter's path and parameters through an AuthRequest that delegates to this presenter. A
 * successful reply for "msg-push/init" is only logged, and streams and errors are ignored.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.LogUtils;

import java.io.InputStream;
import java.util.Map;

public class PushRegisterHandler extends BasePresenter implements HttpHelper.ResponseCallback {

    private AuthRequest api;
    private Context context;

    public PushRegisterHandler(Context context) {
        this.context = context;
        api=new AuthRequest() {
            @Override
            public String getPath() {
                return PushRegisterHandler.this.getPath();
            }

            @Override
            public Map<String, String> getParams() {
                return PushRegisterHandler.this.getParams();
            }
        };
    }

    public void requestRegister(boolean foreground){
        api.sendWithParams(foreground,context,this);
    }

    @Override
    public void onSuccess(String path, String result) {
        // This matches on getPath() rather than the reply's path argument. Apart from the log,
        // nothing is done with the result.
        if(getPath().equals("msg-push/init")){
            LogUtils.log("hiniutrip",
                    "register jpush" + result);
        }
    }

    @Override
    public void onStream(String path, InputStream stream) {

    }

    @Override
    public void onError(String path, String error) {

    }
}
