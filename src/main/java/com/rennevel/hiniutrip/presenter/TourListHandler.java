/*
 * Fetches a list of tours for a HomeTypeView. requestTourList passes a tag from the caller, along
 * with the foreground flag, to the AuthRequest's sendWithText. The path and parameters come from
 * this presenter by delegation. A reply is handled only when getPath() is "lx/tour-list-v02" at
 * the time it arrives; it is parsed into a HomeType whose data goes to showCollectList.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.HomeType;
import com.rennevel.hiniutrip.callback.HomeTypeView;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.Map;

public class TourListHandler extends BasePresenter implements HttpHelper.ResponseCallback {

    private AuthRequest api;
    private Context context;
    private HomeTypeView view;

    public TourListHandler(Context context, HomeTypeView view) {
        this.context = context;
        this.view = view;
        api = new AuthRequest() {
            @Override
            public String getPath() {
                return TourListHandler.this.getPath();
            }

            @Override
            public Map<String, String> getParams() {
                return TourListHandler.this.getParams();
            }
        };
    }

    public void requestTourList(boolean foreground, String tag) {
        api.sendWithText(foreground, context, tag, this);
    }

    @Override
    public void onSuccess(String path, String result) {
        // The raw reply is logged before the path check, so replies for other paths are logged
        // too.
        LogUtils.log("hiniutrip", result);
        if (getPath().equals("lx/tour-list-v02")) {
            HomeType travelList = JSON.parseObject(result, HomeType.class);
            handleTourList(travelList);
        }
    }

    /**
     * A null parse does nothing and code 0 shows the data. Other codes toast the first message
     * only when the message list is non-empty.
     */
    private void handleTourList(HomeType travelList) {
        if (travelList != null) {
            if (travelList.getCode() == 0) {
                view.showCollectList(travelList.getData());
            } else if (travelList.getMessage() != null && travelList.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) travelList.getMessage().get(0))
                        .show();
            }
        }
    }

    @Override
    public void onStream(String path, InputStream stream) {

    }

    /**
     * Errors are ignored, so no view call or toast follows a failed request.
     */
    @Override
    public void onError(String path, String error) {

    }
}
