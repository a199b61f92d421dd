/*
 * Receives WeChat Pay results: onCreate and onNewIntent hand the intent to IWXAPI.handleIntent,
 * which calls onResp. Success notifies the static callback, while cancel and failure show toasts.
 * The activity finishes after every response.
 */
package com.rennevel.hiniutrip.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rennevel.hiniutrip.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
    /**
     * Static, so a callback set by the paying screen survives into this separate activity; if
     * null, success passes silently.
     */
    static PayCallback callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent pointing at the latest intent when this instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Non-payment responses skip straight to finish.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 is success, -2 is user cancel; every other code is treated as failure.
			if (resp.errCode == 0) {
			    if(callback != null){
			        callback.onPaySuccess();
                }
			} else if (resp.errCode == -2) {// 支付取消
				ToastUtil.showTextToast("支付取消").show();
			} else {
				ToastUtil.showTextToast("支付失败").show();
			}
		}
		finish();
	}

    /**
     * Must be called before the payment result arrives; it stays set until replaced.
     */
    public static void setCallback(PayCallback payCallback){
        callback = payCallback;
    }

    public interface PayCallback{
        void onPaySuccess();
    }
}
