/*
 * Groups calendar data for two years, each a map from string keys to CalendarData lists, plus a
 * shared key list; every field is public and created at construction, so none starts null.
 */
package com.rennevel.hiniutrip.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class DataBean {
    public Year thisYear=new Year();
    public Year nextYear=new Year();

    /**
     * 月份数组
     */
    public ArrayList<String> monthKeys=new ArrayList<>();

    public class Year{
        /**
         * 年份
         */
        public String yearString;
        /**
         * 该年份的月份数据
         */
        public HashMap<String,ArrayList<CalendarData>> months=new HashMap<>();
    }
}
