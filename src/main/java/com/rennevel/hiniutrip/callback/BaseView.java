/*
 * Declares hideLoading, inherited by every view interface that extends this one.
 */
package com.rennevel.hiniutrip.callback;

public interface BaseView {
	//隐藏加载框
	void hideLoading();

}
