package com.rennevel.hiniutrip.widget.calendar;

/**
 * 日历头部监听接口
 * 
 */
public interface CalendarTopViewChangeListener {
	/**
	 * 调用此方法更新头部状态
	 */
	void onTopViewChanged(CalendarContainer container);
}
