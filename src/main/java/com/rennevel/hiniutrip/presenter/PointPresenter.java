/*
 * Backs the points screen of a WealView: the point summary, point history, invite info, goods list
 * and shareable tour info, plus reporting shares and check-ins. All sends share one AuthRequest
 * that reads its path and params from this presenter. The after-share and check-in calls send
 * params, and the others send plainly. Any stream reply, such as one from loadPageByUrl, becomes
 * showWealImage. Each point-summary reply is stored in SpUtils under setting/wealData, and onError
 * replays that copy when the device is offline, so the summary can still be shown without a
 * network.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.GoodList;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.bean.ShareTourInfo;
import com.rennevel.hiniutrip.bean.UploadPhoto;
import com.rennevel.hiniutrip.bean.WealInfo;
import com.rennevel.hiniutrip.callback.WealView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Handles point info, point list, invite, goods, share and check-in through one request. Every
 * response is routed by the path it was sent for.
 */
public class PointPresenter extends BasePresenter implements ResponseCallback {

	private WealView view;
	private AuthRequest request;
	private Context context;

	public PointPresenter(Context context, WealView view) {
		this.context = context;
		this.view = view;
		// Forwards getPath() and getParams() to the presenter, so each send reads the values the
		// presenter holds at that moment.
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return PointPresenter.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return PointPresenter.this.getParams();
			}
		};
	}

	public void loadPointInfo(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		LogUtils.log("hiniutrip", result);
		if (requestPath.equals("lx/point-info")) {
			// The reply is stored before it is parsed, so a reply with a non-zero code also
			// replaces the last stored copy.
			SpUtils.put("setting", "wealData", result);
			WealInfo wealInfo = JSON.parseObject(result, WealInfo.class);
			handlePointInfo(wealInfo);
		} else if (requestPath.equals("my/point-list")) {
			MoneyList moneyList = JSON.parseObject(result, MoneyList.class);
			handlePointList(moneyList);
		} else if (requestPath.equals("lx/point-invite-reg-info")) {
			LetPeopleRegister inviteInfo = JSON.parseObject(result, LetPeopleRegister.class);
			handleInviteRegister(inviteInfo);
		} else if (requestPath.equals("lx/point-good-list")) {
			GoodList goodList = JSON.parseObject(result, GoodList.class);
			handleGoodList(goodList);
		} else if (requestPath.equals("lx/point-share-tour-info")) {
			ShareTourInfo shareTourInfo = JSON.parseObject(result, ShareTourInfo.class);
			handleShareTour(shareTourInfo);
		} else if (requestPath.equals("my/after-share-v02")) {
			UploadPhoto uploadPhoto = JSON.parseObject(result, UploadPhoto.class);
			handleAfterShare(uploadPhoto);
		} else if (requestPath.equals("my/check-in-v02")) {
			LogUtils.log("hiniutrip", result);
			UploadPhoto uploadPhoto = JSON.parseObject(result, UploadPhoto.class);
			handleCheckIn(uploadPhoto);
		}
	}

	/**
	 * On code 0 the point string must be a decimal integer, because Integer.parseInt throws
	 * otherwise. Only a positive value shows the server's msg and then calls view.onSkip(). Zero
	 * or a negative value, a null data or a null point_info produces no visible result.
	 */
	private void handleCheckIn(UploadPhoto uploadPhoto) {
		if (uploadPhoto != null) {
			int code = uploadPhoto.getCode();
			if (code == 0) {
				if (uploadPhoto.getData() != null) {
					UploadPhoto.Data.PointInfo pointInfo = uploadPhoto.getData().getPoint_info();
					if (pointInfo != null) {
						String point = pointInfo.getPoint();
						// Example: point "5" shows the msg toast and then skips; point "0" does
						// nothing.
						if (Integer.parseInt(point) > 0) {
							ToastUtil.showTextToast(pointInfo.getMsg()).show();
							view.onSkip();
						}
					}
				}
			} else {
				List<String> message = uploadPhoto.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
			}
		}
	}

	/**
	 * Parses the same way as check-in but never calls the view. A positive point shows the
	 * server's msg, and zero or a negative value falls back to the fixed text "分享成功". Example: "3"
	 * shows msg, and "0" shows the fixed text.
	 */
	private void handleAfterShare(UploadPhoto uploadPhoto) {
		if (uploadPhoto != null) {
			int code = uploadPhoto.getCode();
			if (code == 0) {
				if (uploadPhoto.getData() != null) {
					UploadPhoto.Data.PointInfo pointInfo = uploadPhoto.getData().getPoint_info();
					if (pointInfo != null) {
						String point = pointInfo.getPoint();
						if (Integer.parseInt(point) > 0) {
							ToastUtil.showTextToast(pointInfo.getMsg()).show();
						} else {
							ToastUtil.showTextToast("分享成功").show();
						}
					}
				}
			} else {
				List<String> message = uploadPhoto.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
			}
		}
	}

	private void handleShareTour(ShareTourInfo shareTourInfo) {
		if (shareTourInfo != null) {
			int code = shareTourInfo.getCode();
			if (code == 0) {
				view.showShareTourInfo(shareTourInfo);
			} else {
				List<String> message = shareTourInfo.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
			}
		}
	}

	/**
	 * The goods list and the point history both feed showCollectList. The view receives whichever
	 * data arrived last.
	 */
	private void handleGoodList(GoodList goodList) {
		if (goodList != null) {
			int code = goodList.getCode();
			if (code == 0) {
				view.showCollectList(goodList.getData());
			} else {
				List<String> message = goodList.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
			}
		}
	}

	/**
	 * Ignores requestPath, so every stream reply is treated as the screen's image.
	 */
	@Override
	public void onStream(String requestPath, InputStream inputStream) {
		view.showWealImage(inputStream);
	}

	private void handleInviteRegister(LetPeopleRegister inviteInfo) {
		if (inviteInfo != null) {
			int code = inviteInfo.getCode();
			if (code == 0) {
				view.showInviteRegister(inviteInfo.getData());
			} else {
				List<String> message = inviteInfo.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
			}
		}
	}

	private void handlePointList(MoneyList moneyList) {
		if (moneyList != null) {
			int code = moneyList.getCode();
			if (code == 0) {
				view.showCollectList(moneyList.getData());
			} else {
				List<String> message = moneyList.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
			}
		}
	}

	private void handlePointInfo(WealInfo wealInfo) {
		if (wealInfo != null) {
			int code = wealInfo.getCode();
			if (code == 0) {
				view.showWealInfo(wealInfo.getData());
			} else {
				List<String> message = wealInfo.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
			}
		}
	}

	/**
	 * Only failures of the point-summary request get a fallback, and only while NetworkUtils
	 * reports no connection. An error while online shows nothing. The stored text goes through
	 * handlePointInfo exactly like a fresh reply, so a stored non-zero code shows its toast again.
	 */
	@Override
	public void onError(String requestPath, String result) {
		if (requestPath.equals("lx/point-info")) {
			if (!NetworkUtils.isConnected(context)) {
				String wealDataStr = (String) SpUtils.get("setting", "wealData", "");
				// When no earlier summary reply has been stored, nothing is shown.
				if (!TextUtils.isEmpty(wealDataStr)) {
					WealInfo wealInfo = JSON.parseObject(wealDataStr, WealInfo.class);
					handlePointInfo(wealInfo);
				}
			}
		}
	}

	public void loadPointList(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	public void loadInviteRegInfo(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	public void loadGoodList(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	public void loadShareTourInfo(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	/**
	 * Sends with params. The reply is routed under "my/after-share-v02" and can award points.
	 */
	public void loadAfterShare(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	/**
	 * Sends with params. The reply is routed under "my/check-in-v02", and a positive point award
	 * ends in view.onSkip().
	 */
	public void loadCheckIn(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}
	
	/**
	 * Fetches an arbitrary URL through the same request. Its stream reply reaches onStream and is
	 * shown with showWealImage.
	 */
	public void loadPageByUrl(String url) {
		request.sendRaw(url, this);
	}

}
