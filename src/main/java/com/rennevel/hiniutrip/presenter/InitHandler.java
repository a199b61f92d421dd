/*
 * Fetches startup information and downloads resources by path for a StartView. requestInit sends
 * the presenter's current path. A reply handled for "lx/init-info-v02" is stored raw in
 * preferences under "adv_info", then parsed into an InitInfo for the view. requestByName sends a
 * raw request for a given path, and the stream that comes back is handed to the view's saveFile
 * along with the path.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.InitInfo;
import com.rennevel.hiniutrip.callback.StartView;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.Map;

public class InitHandler extends BasePresenter implements HttpHelper.ResponseCallback {

    private AuthRequest api;
    private final StartView view;
    private final Context context;

    public InitHandler(Context context, StartView view) {
        this.context = context;
        this.view = view;
        api = new AuthRequest() {
            @Override
            public String getPath() {
                return InitHandler.this.getPath();
            }

            @Override
            public Map<String, String> getParams() {
                return InitHandler.this.getParams();
            }
        };
    }

    public void requestInit(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestByName(String path) {
        api.sendRaw(path, this);
    }

    @Override
    public void onSuccess(String path, String result) {
        if (getPath().equals("lx/init-info-v02")) {
            // The reply is stored before parsing, so the saved copy is the exact server text even
            // when its code is an error.
            SpUtils.put("setting", "adv_info", result);
            handleInitInfo(JSON.parseObject(result, InitInfo.class));
        }
    }

    /**
     * Code 0 passes the whole InitInfo to showInit. Any other code toasts the first message of the
     * reply.
     */
    private void handleInitInfo(InitInfo initInfo) {
        if (initInfo.getCode() == 0) {
            view.showInit(initInfo);
        } else {
            ToastUtil.showWrongToast((String) initInfo.getMessage().get(0)).show();
        }
    }

    @Override
    public void onStream(String path, InputStream stream) {
        // The view receives the stream together with the path the request was made for.
        view.saveFile(path, stream);
    }

    @Override
    public void onError(String path, String error) {

    }
}
