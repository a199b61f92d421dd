/*
 * Callbacks a profile screen implements: load, save, submit, step and skip results, empty and
 * retry states, code-sent countdowns and interest lists. Each method is a separate signal; the
 * interface itself sets no order among them.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.InterestList;

import java.util.List;

/*
* 个人资料修改界面接口
* **/
public interface BaseView2 extends BaseView {

	void onSkip();

	void onSaveSuccess();

	void onLoadSuccess();

	void onLoadFailure();

	void onShowEmpty();

	/**
	 * A first step passed; the screen opens its second step.
	 */
	void onNextStep();

	void onRefresh();

	void onRetry();

	void onSubmitSuccess();

	/**
	 * An SMS or e-mail code was sent; the argument is the seconds until another may be asked for.
	 */
	void onCodeSent(String remain);

	void onDataLoaded();

	void showInterests(List<InterestList.Interest> interests);

	void onDone();

}
