package com.rennevel.hiniutrip.callback;

/*
* 进度条
* **/
public interface ProgressView extends BaseView {

	//隐藏进度条
	void hideProgress();
	//跳过进度条
	void onSkip();

}
