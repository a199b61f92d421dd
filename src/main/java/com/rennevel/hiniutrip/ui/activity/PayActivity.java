/*
 * Shows the cashier screen for one order and starts an Alipay or WeChat payment for it. The order
 * id from the launching intent drives every request made through OrderPresenter. The first request
 * fills the detail views. The pay button's request leads either to an Alipay order string in
 * showOrderStatus or to WeChat fields in showOrderInfo. The Alipay result returns through
 * payHandler on the main thread, and the WeChat result through a callback set on
 * WXPayEntryActivity. On success both paths open PaySuccessActivity with the payment label, the
 * order id and the amount shown in tvMoney, set result 560 and close, while leaving by back asks
 * for confirmation first.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.OrderDetailInfo;
import com.rennevel.hiniutrip.bean.OrderInfo;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.OrderDetailView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.pay.alipay.PayResult;
import com.rennevel.hiniutrip.presenter.OrderPresenter;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.util.DateUtil;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.rennevel.hiniutrip.widget.ConfirmDialog;
import com.rennevel.hiniutrip.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 支付
 */
public class PayActivity extends BaseActivity implements OrderDetailView,UserView{

	/**
	 * One presenter serves both the detail request and the pay-parameter request, so each use sets
	 * its own url and params right before loading.
	 */
	private OrderPresenter orderPresenter;
	private UserInfoPresenter userPresenter;
	
	private ImageView ivTitleRight;
	private LinearLayout llTitleRight;
	private TextView tvPayId;
	private TextView tvPayName;
	private TextView tvPeopleNum;
	/**
	 * The selected states of ivWechat and ivAlipay record the chosen method; initEvents selects
	 * Alipay and handleClick moves the selection, so exactly one of the two is selected.
	 */
	private ImageView ivWechat;
	private LinearLayout llWechat;
	private ImageView ivAlipay;
	private LinearLayout llAlipay;
	private TextView tvDate;
	private TextView tvToPay;
	private TextView tvMoney;
	
	/**
	 * 订单号
	 */
	private String orderId;
	/**
	 * Used as the what code of Alipay result messages; payHandler does not read it.
	 */
	private int payMessageCode=5;
	BottomDialog promptDialog;
	/**
	 * Kept in a field so the listener built in leftButton or onBackPressed can dismiss the dialog
	 * it belongs to; each of those calls replaces it with a new dialog.
	 */
	ConfirmDialog confirmDialog;
	
	@Override
	protected void initIntent() {
		// The "id" extra is null if absent; the value is sent as order_id in every request and
		// passed on to PaySuccessActivity.
		orderId=getIntent().getStringExtra("id");
	}

	@Override
	protected void initData() {
		orderPresenter=new OrderPresenter(this, this);
		orderPresenter.setUrl("my/order-info-v02");
		Map<String,String> map=new HashMap<String, String>();
		map.put("order_id", orderId);
		orderPresenter.setParams(map);
		// Order details arrive in showOrderDetail; payment parameters later arrive in showOrderStatus
		// or showOrderInfo.
		orderPresenter.loadPayParams(true);
	}

	@Override
	public void initListeners() {
		tvToPay.setOnClickListener(this);
		llWechat.setOnClickListener(this);
		llAlipay.setOnClickListener(this);
	}

	@Override
	public void initEvents() {
		ivTitleRight=(ImageView) this.findViewById(R.id.title_right_iv);
		llTitleRight=(LinearLayout) this.findViewById(R.id.title_right_iv_ll);
		tvPayId=(TextView) this.findViewById(R.id.pay_id);
		tvPayName=(TextView) this.findViewById(R.id.pay_name);
		tvPeopleNum=(TextView) this.findViewById(R.id.pay_people_num);
		ivWechat=(ImageView) this.findViewById(R.id.pay_wechat_iv);
		llWechat=(LinearLayout) this.findViewById(R.id.pay_wechat_ll);
		ivAlipay=(ImageView) this.findViewById(R.id.pay_alipay_iv);
		llAlipay=(LinearLayout) this.findViewById(R.id.pay_alipay_ll);
		tvDate=(TextView) this.findViewById(R.id.pay_date);
		tvToPay=(TextView) this.findViewById(R.id.pay_to_pay);
		tvMoney=(TextView) this.findViewById(R.id.pay_money);
		// Preselecting Alipay means a tap on the pay button always has a method even if no tile
		// was touched.
		ivAlipay.setSelected(true);
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public void setTitleView(TextView textView) {
		textView.setText("收银台");
	}

	@Override
	public void showOrderList(OrderInfo result) {
	}

	@Override
	public void showOrderEmpty() {
	}

	@Override
	public void showOrderDetail(OrderDetailInfo result) {
		// The loading state is cleared before the null check, so a null result still removes it.
		hideLoading();
		if (result==null) {
			return;
		}
		OrderDetailInfo.Data data=result.getData();
		if (data!=null) {
			String uid=data.getUid();
			tvPayId.setText(uid);
			String name=data.getTour_name();
			tvPayName.setText(name);
			String number=data.getTotal_sum();
			// The count gets the unit 人 appended, so "3" shows as "3人".
			tvPeopleNum.setText(number+"人");
			String date=data.getBatch_start_at();
			// batch_start_at is read as seconds and multiplied by 1000 for DateUtil.formatDate, so
			// "1500" becomes 1500000L; a null or non-numeric value makes Long.parseLong throw
			// NumberFormatException.
			tvDate.setText(DateUtil.formatDate(Long.parseLong(date)*1000L));
			String money=data.getTotal_pay_need();
			// This text is later forwarded as the "total" extra, so the success page shows the
			// same amount as this screen.
			tvMoney.setText(money);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_pay;
	}

	@Override
	protected void onRetryLoad() {
		initData();
	}

	@Override
	public void showOrderStatus(final String result) {
		// PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
		// its result map to payHandler, which touches views on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);
				Map<String, String> result2 = alipay.payV2(result, true);
				Message msg = new Message();
				msg.what = payMessageCode;
				msg.obj = result2;
				payHandler.sendMessage(msg);
			}
		};
		// Each call starts its own thread; a second payment request starts a second one.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Every message reaching this handler is treated as an Alipay result, whatever its what code;
	 * only showOrderStatus posts to it.
	 */
	public Handler payHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为9000代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// On status 9000 the success page gets the label, order id and displayed amount,
				// and this page closes.
				Intent intent=new Intent(RenneVelApplication.getInstance(),PaySuccessActivity.class);
				intent.putExtra("type", "支付宝");
				intent.putExtra("id", orderId);
				intent.putExtra("total", tvMoney.getText().toString());
				startActivity(intent);
				// The caller receives result code 560; the WeChat success path sets the same code.
				setResult(560);
				finish();
			} else {
				if ("6001".equals(resultStatus)) {
					// 用户取消支付
					ToastUtil.showTextToast("支付取消").show();
				} else {
					// 其他值视为支付失败
					ToastUtil.showTextToast("支付失败").show();
				}
			}
		};
	};

	
	@Override
	public void leftButton(View view){
		// The title bar's back button shows the same leave-confirmation as onBackPressed; only the
		// OK button closes the page, and Cancel just dismisses the dialog.
		confirmDialog=ConfirmDialog.create(this,new ConfirmDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(View view) {
				switch (view.getId()) {
				case R.id.btn_ok:
					confirmDialog.dismiss();
					finish();
					break;
				case R.id.btn_cancel:
					confirmDialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		confirmDialog.onWindowFocusChanged(true);
		// Touching outside does not close the dialog, so the user must pick a button.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setOkText("确定");
		confirmDialog.setCancelText("取消");
		confirmDialog.setMessage("您的支付尚未完成\n是否确定要离开当前页面？");
		confirmDialog.setOkTextColor(ResourceUtils.getColor2(R.color.dialog_green));
		confirmDialog.setCancelTextColor(ResourceUtils.getColor2(R.color.dialog_green));
		confirmDialog.show();
	}
	
	
	
	@Override
	public void showOrderInfo(String appId, String partnerId, String prepayId, String package_, String nonceStr,
							  String timeStamp, String sign) {
		boolean isDebug=false;
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, appId,isDebug);
		// The app id comes from the server response, not a constant, and is registered before the
		// request is sent.
		msgApi.registerApp(appId);
		// The callback is set before sendReq so it is in place when WXPayEntryActivity receives
		// the result; only onPaySuccess is overridden here, so other outcomes leave this page
		// open.
		WXPayEntryActivity.setCallback(new WXPayEntryActivity.PayCallback() {
			@Override
			public void onPaySuccess() {
				// 跳转到支付成功界面
				Intent intent=new Intent(RenneVelApplication.getInstance(),PaySuccessActivity.class);
				intent.putExtra("type", "微信");
				intent.putExtra("id", orderId);
				intent.putExtra("total", tvMoney.getText().toString());
				startActivity(intent);
				setResult(560);
				finish();
			}
		});
		// The server's fields are copied one to one; package_ goes into packageValue because
		// package is a Java keyword.
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = package_;
		req.sign = sign;
		msgApi.sendReq(req);
	}
	
	
	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.pay_alipay_ll:
			MobclickAgent.onEvent(PayActivity.this,"PayAlipayClick");
			// Tapping an already selected tile changes nothing, though the analytics event is
			// still logged.
			if (!ivAlipay.isSelected()) {
				ivAlipay.setSelected(true);
				ivWechat.setSelected(false);
			}
			break;
		case R.id.pay_wechat_ll:
			MobclickAgent.onEvent(PayActivity.this,"PayWechatClick");
			if (!ivWechat.isSelected()) {
				ivWechat.setSelected(true);
				ivAlipay.setSelected(false);
			}
			break;
		case R.id.pay_to_pay:
			MobclickAgent.onEvent(PayActivity.this,"PayToPayClick");
			// A fresh map per tap carries order_id and the method code: "5" in the Alipay branch,
			// "6" in the WeChat branch.
			Map<String,String> map=new HashMap<String, String>();
			map.put("order_id", orderId);
			if (ivAlipay.isSelected()) {
				//支付宝支付
				map.put("payment", "5");
				orderPresenter.setUrl("lx/pay-param-info");
				orderPresenter.setParams(map);
				orderPresenter.loadOrderInfo(true);
			}else if(ivWechat.isSelected()){
				//判断是否已安装微信
				if (NetworkUtils.isAppInstalled(this, "com.tencent.mm")) {
					//微信支付
					map.put("payment", "6");
					orderPresenter.setUrl("lx/pay-param-info");
					orderPresenter.setParams(map);
					orderPresenter.loadOrderInfo(true);
				}else{
					// Without WeChat installed, a dialog offers Alipay instead; OK switches the
					// selection and requests parameters with payment "5", and Cancel is not
					// handled by this listener.
					ConfirmDialog wechatDialog=ConfirmDialog.create(this,new ConfirmDialog.OnButtonClickListener() {
						@Override
						public void onButtonClick(View view) {
							switch (view.getId()) {
							case R.id.btn_ok:
								ivAlipay.setSelected(true);
								ivWechat.setSelected(false);
								// This map shadows the outer one and repeats the Alipay request on
								// its own.
								Map<String,String> map=new HashMap<String, String>();
								map.put("order_id", orderId);
								map.put("payment", "5");
								orderPresenter.setUrl("lx/pay-param-info");
								orderPresenter.setParams(map);
								orderPresenter.loadOrderInfo(true);
								break;
							default:
								break;
							}
						}
					});
					wechatDialog.onWindowFocusChanged(true);
					wechatDialog.setCanceledOnTouchOutside(false);
					wechatDialog.setOkText("确定");
					wechatDialog.setCancelText("取消");
					wechatDialog.setMessage("您未安装微信，建议您前往支付宝支付");
					wechatDialog.setOkTextColor(ResourceUtils.getColor2(R.color.dialog_green));
					wechatDialog.setCancelTextColor(ResourceUtils.getColor2(R.color.dialog_green));
					wechatDialog.show();
				}
			}
			break;
		default:
			break;	
		}
	}

	
	
	@Override
	public void showUserInfo(UserInfo result) {
		// Builds a chat source string by joining id, nickname, show name and cellphone with no
		// separator, so "12", "a", "b", "138" give "12ab138"; a null field appears as "null" in
		// the join.
		if (result!=null) {
			UserInfo.Data data=result.getData();
			if (data!=null) {
				String username=data.getNickname();
				String userId=data.getId();
				String phone=data.getCellphone();
				String realName=data.getShow_name();
				String productImage=data.getAvatar();
				String source=userId+username+realName+phone;
				RenneVelApplication.openChat(PayActivity.this,source, RenneVelApplication.getInstance().getDeviceId2(), getFragmentManager(),"", "", null,productImage);
			}
		}
	}

	/**
	 * Failure of the user request is ignored.
	 */
	public void onUserInfoFailed() {
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under "PayActivity" starts here and ends in onPause, keeping the two calls
		// paired.
		MobclickAgent.onPageStart("PayActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes the page directly; it opens the same confirmation as leftButton.
		confirmDialog=ConfirmDialog.create(this,new ConfirmDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(View view) {
				switch (view.getId()) {
				case R.id.btn_ok:
					confirmDialog.dismiss();
					finish();
					break;
				case R.id.btn_cancel:
					confirmDialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		confirmDialog.onWindowFocusChanged(true);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setOkText("确定");
		confirmDialog.setCancelText("取消");
		confirmDialog.setMessage("您的支付尚未完成\n是否确定要离开当前页面？");
		confirmDialog.setOkTextColor(ResourceUtils.getColor2(R.color.dialog_green));
		confirmDialog.setCancelTextColor(ResourceUtils.getColor2(R.color.dialog_green));
		confirmDialog.show();
	}

}
