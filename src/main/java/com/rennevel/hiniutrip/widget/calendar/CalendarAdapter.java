/*
 * Contract for building the view of one calendar day cell from its data, position and state.
 */
package com.rennevel.hiniutrip.widget.calendar;

import android.view.View;
import android.view.ViewGroup;

import com.rennevel.hiniutrip.bean.CalendarData;

public interface CalendarAdapter {
	View getView(View convertView, ViewGroup parentView, CalendarData calendarDate, int position, int state);
}
