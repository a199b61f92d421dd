/*
 * Tour callbacks: four state signals with no payload and one message string.
 */
package com.rennevel.hiniutrip.callback;

/*
* 行程回调接口
* **/
public interface TourView extends BaseView{

	void showTourLoading();
	void showTourEmpty();
	void showTourError();
	void hideTourLoading();
	void showTourMessage(String message);

}
