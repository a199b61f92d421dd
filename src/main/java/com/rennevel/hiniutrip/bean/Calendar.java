/*
 * Reply bean whose data is the list of days, each a CalendarData, on top of BaseBean's code and
 * message.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

/**
 * Tour calendar reply. Its name hides java.util.Calendar, so callers that need both name this one
 * in full.
 */
public class Calendar extends BaseBean {
    private List<CalendarData> data;

    public List<CalendarData> getData() {
        return data;
    }

    public void setData(List<CalendarData> data) {
        this.data = data;
    }
}
