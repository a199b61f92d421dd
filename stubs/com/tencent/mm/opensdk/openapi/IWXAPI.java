// Stand-in for the WeChat open SDK's API (com.tencent.mm.opensdk.openapi.IWXAPI).
// WeChat is not installed here: a sent request goes nowhere, so a payment stays unpaid, and the
// callback screen's intent is answered with a cancelled payment.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class IWXAPI {

    public boolean registerApp(String appId) {
        return false;
    }

    public boolean sendReq(BaseReq req) {
        return false;
    }

    /**
     * Ignores the intent and always reports a cancelled payment, where the SDK reads WeChat's
     * reply out of the intent.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
        resp.errCode = -2;
        handler.onResp(resp);
        return true;
    }
}
