// Stand-in for the old WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI).
// WeChat is not installed here: nothing registers and a sent request goes nowhere.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class IWXAPI {

    public boolean registerApp(String appId) {
        return false;
    }

    /**
     * Always false here; the SDK checks the device.
     */
    public boolean isWXAppInstalled() {
        return false;
    }

    public boolean isWXAppSupportAPI() {
        return false;
    }

    public boolean sendReq(BaseReq req) {
        return false;
    }
}
