/*
 * Shows the payment result and an invite-to-register promotion after an order is paid. The amount,
 * payment label and order id come from the intent, while the promotion loaded by
 * AfterPaidPresenter fills the banner and is kept in inviteInfo. Every share, QR code and rules
 * action needs inviteInfo first. Sharing to WeChat takes two steps: a click stores the target
 * scene and asks the presenter for the share picture, then showRegisterImage builds the message
 * and posts the scene to shareHandler, which sends it. The back key, the title back button,
 * view-order and finish all post PaySuccessEvent and OrderListRefreshEvent on EventBus before
 * finishing.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.callback.RegisterView;
import com.rennevel.hiniutrip.event.OrderListRefreshEvent;
import com.rennevel.hiniutrip.event.PaySuccessEvent;
import com.rennevel.hiniutrip.presenter.AfterPaidPresenter;
import com.rennevel.hiniutrip.util.BitmapUtils;
import com.rennevel.hiniutrip.util.DialogUtils;
import com.rennevel.hiniutrip.util.QrCodeUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 支付成功
 */
public class PaySuccessActivity extends BaseActivity implements RegisterView{
	
	/**
	 * Serves both the after-paid request and the download of the share picture.
	 */
	private AfterPaidPresenter registerRequest;
	
	private TextView tvPayType;
	private TextView tvSuccessMoney;
	private TextView tvSuccessOrder;
	private TextView tvSuccessFinish;
	private ImageView ivBanner;
	private LinearLayout llRegisterCode;
	private LinearLayout llRegisterFriend;
	private LinearLayout llRegisterWechat;
	private LinearLayout llRegisterRuler;
	private String orderId;
	private String totalText;
	private String payTypeText;
	/**
	 * Stays null until showPeopleRegister receives invite info; the share, QR and rules actions
	 * return early while it is null.
	 */
	private LetPeopleRegister.Data.Info inviteInfo;
	
	/**
	 * Written by a click before the picture request and read when the picture arrives, so the
	 * latest click decides the target.
	 */
	private int shareScene;
	private IWXAPI wxApi;
	/**
	 * Built in showRegisterImage and sent by shareHandler.
	 */
	private SendMessageToWX.Req shareRequest;
	
	//handler处理分享到微信
	private Handler shareHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The message code is the scene chosen at click time: 1 sends to the timeline, 2 to a
			// chat session, and the initial 0 sends nothing.
			switch (msg.what) {
			case 1:
				shareRequest.scene=SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(shareRequest);
				break;
			case 2:
				shareRequest.scene=SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(shareRequest);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initIntent() {
		// Each extra is null if absent; PayActivity supplies all three.
		orderId=getIntent().getStringExtra("id");
		totalText=getIntent().getStringExtra("total");
		payTypeText=getIntent().getStringExtra("type");
	}

	@Override
	protected void initData() {
		registerRequest=new AfterPaidPresenter(this, this);
		registerRequest.setUrl("lx/order-page-after-paid");
		// The after-paid request is sent with no parameters, so it does not depend on the order
		// id.
		registerRequest.setParams(null);
		registerRequest.loadAfterPaid(false);
		wxApi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void initListeners() {
		tvSuccessOrder.setOnClickListener(this);
		tvSuccessFinish.setOnClickListener(this);
		llRegisterCode.setOnClickListener(this);
		llRegisterFriend.setOnClickListener(this);
		llRegisterWechat.setOnClickListener(this);
		llRegisterRuler.setOnClickListener(this);
	}

	@Override
	public void initEvents() {
		// The title bar is restyled for this page: divider hidden, white title, colored background
		// and a white back arrow.
		this.findViewById(R.id.title_line).setVisibility(View.GONE);
		TextView tvTitle=(TextView) this.findViewById(R.id.tv_title);
		ImageView ivBack=(ImageView) this.findViewById(R.id.btn_back);
		RelativeLayout rlTop=(RelativeLayout) this.findViewById(R.id.rl_top_title);
		tvTitle.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
		rlTop.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
		ivBack.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.white_arrow_back));
		tvPayType=(TextView) this.findViewById(R.id.pay_success_type);
		tvSuccessMoney=(TextView) this.findViewById(R.id.pay_success_money);
		tvSuccessOrder=(TextView) this.findViewById(R.id.pay_success_order);
		tvSuccessFinish=(TextView) this.findViewById(R.id.pay_success_finish);
		ivBanner=(ImageView) this.findViewById(R.id.let_people_register_banner);
		llRegisterCode=(LinearLayout) this.findViewById(R.id.let_people_register_code);
		llRegisterFriend=(LinearLayout) this.findViewById(R.id.let_people_register_friend);
		llRegisterWechat=(LinearLayout) this.findViewById(R.id.let_people_register_wetchat);
		llRegisterRuler=(LinearLayout) this.findViewById(R.id.let_people_register_ruler);
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public void setTitleView(TextView textView) {
		textView.setText("订单支付成功");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_paysuccess;
	}

	@Override
	protected void onRetryLoad() {
		initData();
	}

	@Override
	public void showPeopleRegister(LetPeopleRegister.Data result) {
		if (result!=null) {
			// Pay type and amount are filled only when a non-null response arrives, so they stay
			// empty otherwise.
			tvPayType.setText(payTypeText);
			tvSuccessMoney.setText(totalText);
			LetPeopleRegister.Data.Info info=result.getInvite_info();
			if (info!=null) {
				String bannerImg=info.getBanner_3x();
				inviteInfo=info;//保存分享的信息
				// A placeholder shows while the banner loads, then the image is center-cropped.
				Glide.with(this).load(bannerImg).placeholder(R.drawable.ic_place).centerCrop().into(ivBanner);
			}
		}
	}
	
	@Override
	public void showRegisterImage(InputStream result) {
		// BitmapFactory.decodeStream returns null when the stream cannot be decoded.
		Bitmap image=BitmapFactory.decodeStream(result);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = inviteInfo.getShare_url();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = inviteInfo.getShare_title();
		msg.description = inviteInfo.getShare_content();
		msg.thumbData = BitmapUtils.bmpToByteArray(image, false);
		shareRequest= new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id.
		shareRequest.transaction = String.valueOf(System.currentTimeMillis());
		shareRequest.message = msg;
		// Passes the stored scene as the message code so shareHandler picks timeline or chat.
		shareHandler.sendEmptyMessage(shareScene);
	}
	
	
	@Override
	public void leftButton(View view) {
		EventBus.getDefault().post(new PaySuccessEvent());
		EventBus.getDefault().post(new OrderListRefreshEvent());
		finish();
	}

	@Override
	public void onBackPressed() {
		EventBus.getDefault().post(new PaySuccessEvent());
		EventBus.getDefault().post(new OrderListRefreshEvent());
		finish();
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.let_people_register_wetchat://微信朋友圈
			Map<String ,String> wechatMap=new HashMap<String, String>();
			wechatMap.put("type", "微信朋友圈");
			MobclickAgent.onEvent(PaySuccessActivity.this,"WealRegisterFromClick",wechatMap);
			// Timeline sharing checks only that WeChat is installed; chat sharing also checks
			// isWXAppSupportAPI.
			if (wxApi.isWXAppInstalled()) {
				if (inviteInfo == null) {
					break;
				}
				shareScene=1;
				registerRequest.loadPageByUrl(inviteInfo.getShare_pic());
			}else{
				ToastUtil.showTextToast("未安装微信，请下载微信后重试").show();
			}
			break;
		case R.id.let_people_register_friend://微信好友
			Map<String ,String> svMap=new HashMap<String, String>();
			svMap.put("type", "微信好友");
			MobclickAgent.onEvent(PaySuccessActivity.this,"WealRegisterFromClick",svMap);
			if (wxApi.isWXAppInstalled()) {
				if (inviteInfo == null) {
					break;
				}
				if(wxApi.isWXAppSupportAPI()){
					shareScene=2;
					registerRequest.loadPageByUrl(inviteInfo.getShare_pic());
				}else{
					ToastUtil.showTextToast("微信版本太低，请更新微信后重试").show();
				}
			}else{
				ToastUtil.showTextToast("未安装微信，请下载微信后重试").show();
			}
			break;
		case R.id.let_people_register_code://生成二维码
			Map<String,String> codeMap=new HashMap<String, String>();
			codeMap.put("type", "二维码");
			MobclickAgent.onEvent(PaySuccessActivity.this,"WealRegisterFromClick",codeMap);
			if (inviteInfo == null) {
				break;
			}
			// Encodes share_url into a 213dp square QR image with the app icon drawn in and writes
			// it to code.jpg on external storage; the dialog then decodes that same path.
			QrCodeUtils.createQrCode(
					inviteInfo.getShare_url(), ResourceUtils.dpToPx(213), ResourceUtils.dpToPx(213), 
					BitmapUtils.drawableToBitmap(ResourceUtils.getDrawable2(R.mipmap.app_icon)), Environment.getExternalStorageDirectory()+"/code.jpg");
			DialogUtils.showImageDialog(this, BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/code.jpg"));
			break;
		case R.id.let_people_register_ruler://活动规则
			if (inviteInfo == null) {
				break;
			}
			DialogUtils.showTextDialog(this, "活动规则", inviteInfo.getRule());
			break;
		case R.id.pay_success_order://查看订单
			// PaySuccessEvent is posted before the detail page starts and the refresh after; the
			// detail page reads the id under the key "orderid", not "id".
			EventBus.getDefault().post(new PaySuccessEvent());
			Intent intent=new Intent(RenneVelApplication.getInstance(),OrderDetailActivity.class);
			intent.putExtra("orderid", orderId);
			startActivity(intent);
			EventBus.getDefault().post(new OrderListRefreshEvent());
			finish();
			break;
		case R.id.pay_success_finish:
			EventBus.getDefault().post(new PaySuccessEvent());
			EventBus.getDefault().post(new OrderListRefreshEvent());
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under "PaySuccessActivity" starts here and ends in onPause.
		MobclickAgent.onPageStart("PaySuccessActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PaySuccessActivity");
		MobclickAgent.onPause(this);
	}

}
