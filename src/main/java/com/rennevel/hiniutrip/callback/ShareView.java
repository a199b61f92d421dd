/*
 * Share callbacks: an error string, plus skip and success signals with no payload.
 */
package com.rennevel.hiniutrip.callback;

/*
* 分享接口
* **/
public interface ShareView extends BaseView {
	void showShareError(String msg);

	void onSkip();

	void onShareSuccess();
}
