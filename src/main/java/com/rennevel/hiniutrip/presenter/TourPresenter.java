/*
 * Loads the tour detail and the hot-tour list for a TourDetailView through one AuthRequest, whose
 * path and params come from this presenter. loadTourInfo sends plainly, and loadTourInfoById also
 * sends a tour id as text. A tour-info reply with code 0 goes to showTourDetail, and a hot-tour
 * reply with code 0 goes to showCollectBean. A non-zero code shows the first server message as an
 * error toast. Stream replies and errors are ignored.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.TourDetail;
import com.rennevel.hiniutrip.callback.TourDetailView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class TourPresenter extends BasePresenter implements ResponseCallback {

	private TourDetailView view;
	private Context context;

	public TourPresenter(Context context, TourDetailView view) {
		this.context = context;
		this.view = view;
		// The request field is declared after the constructor. It has no initializer, so this
		// assignment stays in place.
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return TourPresenter.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return TourPresenter.this.getParams();
			}
		};
	}

	private AuthRequest request;

	public void loadTourInfo(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		LogUtils.log("hiniutrip", result);
		// Routed by the path of the request that produced this result.
		if ("lx/tour-info-v02".equals(requestPath)) {
			TourDetail tourDetail = JSON.parseObject(result, TourDetail.class);
			handleTourInfo(tourDetail);
		} else if ("lx/hot-tour-list".equals(requestPath)) {
			CollectListBean collectListBean = JSON.parseObject(result, CollectListBean.class);
			handleHotTours(collectListBean);
		}
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {

	}

	/**
	 * A null bean is skipped here, while handleTourInfo reads the code straight away.
	 */
	private void handleHotTours(CollectListBean collectListBean) {
		if (collectListBean != null) {
			int code = collectListBean.getCode();
			if (code == 0) {
				view.showCollectBean(collectListBean);
			} else {
				List<String> message = collectListBean.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
			}
		}
	}

	/**
	 * On code 0 the whole TourDetail bean is handed to showTourDetail.
	 */
	private void handleTourInfo(TourDetail tourDetail) {
		int code = tourDetail.getCode();
		if (code == 0) {
			view.showTourDetail(tourDetail);
		} else {
			List<String> message = tourDetail.getMessage();
			if (message != null && message.size() > 0) {
				ToastUtil.showWrongToast(message.get(0)).show();
			}
		}
	}

	@Override
	public void onError(String requestPath, String result) {

	}

	/**
	 * Passes tourId to sendWithText along with the usual context and callback. The reply is routed
	 * the same way as loadTourInfo's.
	 */
	public void loadTourInfoById(boolean isLast, String tourId) {
		request.sendWithText(isLast, context, tourId, this);
	}

}
