/*
 * Handles WeChat responses on top of the Umeng callback activity and also serves as the view for
 * tour and weal presenters. onResp closes the screen on the listed error codes. showTourLoading
 * acts as the success signal: it saves login, posts refresh events and closes. showTourEmpty
 * forwards nickname and avatar to ThirdLoginActivity. The remaining view callbacks are empty.
 */
package com.rennevel.hiniutrip.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.GoodList;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.bean.ShareTourInfo;
import com.rennevel.hiniutrip.bean.WealInfo;
import com.rennevel.hiniutrip.callback.TourView;
import com.rennevel.hiniutrip.callback.WealView;
import com.rennevel.hiniutrip.event.LoginEvent;
import com.rennevel.hiniutrip.event.LoginRefreshEvent;
import com.rennevel.hiniutrip.presenter.SocialLoginPresenter;
import com.rennevel.hiniutrip.ui.activity.ThirdLoginActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import de.greenrobot.event.EventBus;

import java.io.InputStream;

public class WXEntryActivity extends WXCallbackActivity implements TourView,WealView, IWXAPIEventHandler {
	
	private IWXAPI api;
    private SocialLoginPresenter loginPresenter;
    private String nickname;//用户昵称
	private String headImgUrl;//用户头像
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Unsupported, denied, send-failed, cancelled and communication errors reset the
		// application flag and close; ERR_OK and any other code fall to default and leave the
		// activity open.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_UNSUPPORT:
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		case BaseResp.ErrCode.ERR_SENT_FAILED:
		case BaseResp.ErrCode.ERR_USER_CANCEL:
		case BaseResp.ErrCode.ERR_COMM:
			RenneVelApplication.unusedFlag = false;
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Login is saved before the events are posted, so subscribers react only after the save;
	 * finish then closes this callback screen.
	 */
	@Override
	public void showTourLoading() {
		// 保存登录数据
		AuthRequest.saveLogin();
		// 通知其他页面更新
		EventBus.getDefault().post(new LoginEvent());
		EventBus.getDefault().post(new LoginRefreshEvent());
		finish();
	}
   /**
    * 跳转第三方登录页面
    */
	@Override
	public void showTourEmpty() {
		// The receiving activity must read the exact keys "nickname" and "headimgurl"; finishing
		// afterwards removes this screen from the back stack.
		Intent intent = new Intent(this, ThirdLoginActivity.class);
		intent.putExtra("nickname", nickname);
		intent.putExtra("headimgurl",headImgUrl);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void showTourMessage(String message) {
		
	}

	@Override
	public void showTourError() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void hideTourLoading() {
		
	}
	@Override
	public void showWealInfo(WealInfo.Weal weal) {
		
	}
	@Override
	public void showCollectList(MoneyList.Data data) {
		
	}
	@Override
	public void showInviteRegister(LetPeopleRegister.Data data) {
	
	}
	@Override
	public void showWealImage(InputStream stream) {
		
	}
	@Override
	public void showCollectList(GoodList.Data data) {
		
	}
	@Override
	public void onSkip() {
		
	}
	@Override
	public void showShareTourInfo(ShareTourInfo shareTourInfo) {
		
	}
	@Override
	public void hideLoading() {
		
	}

}
