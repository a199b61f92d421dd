// Stand-in for the Umeng share SDK's WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity).
// WeChat never signs in here, so the screen hands its handler a cancelled response.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseResp resp = new BaseResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        onResp(resp);
    }
}
