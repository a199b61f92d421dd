/*
 * Adds showCalendar, which takes the app's own Calendar bean, not java.util.Calendar.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.Calendar;

/*
* 日历查询界面接口
* **/
public interface CalendarView2 extends BaseView {

	void showCalendar(Calendar response);

}
