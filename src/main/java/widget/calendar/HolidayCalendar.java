/*
 * Holds holiday data parsed from the holiday.json asset and offers static date arithmetic built on
 * java.util.Calendar. getInstance creates the single instance and loads the asset once, so
 * getHolidayData returns stored data only after that call and falls back to zero-filled arrays
 * otherwise. The helpers getDaysInMonth, getFirstWeekday, getWeekdayIndex, getWeekOfMonth,
 * getWeekOfYear and getWeekday take a 1-based month. getWeeksBetween instead passes its months to
 * Calendar unchanged, and getHolidayName compares against 0-based months.
 */
package widget.calendar;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * Description: 节假日数据来自 assets 中的 holiday.json，并提供日期相关的计算方法。
 */

public class HolidayCalendar {
    private static HolidayCalendar instance = null;
    /**
     * Keys are the year and month joined as text; the map stays null until loadHolidays parses the
     * asset.
     */
    private static Map<String, int[]> holidays = null;

    /**
     * Synchronized so that concurrent first calls create one instance and load the asset once; the
     * context is used only on that first call.
     */
    public static synchronized HolidayCalendar getInstance(Context context) {
        if (instance == null) {
            instance = new HolidayCalendar();
            loadHolidays(context);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static void loadHolidays(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("holiday.json");
            // The asset is copied one byte at a time into memory, and toString decodes it with the
            // platform default charset before Gson maps each key to an int array.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i;
            while ((i = inputStream.read()) != -1)
                byteArrayOutputStream.write(i);

            holidays = new Gson().fromJson(byteArrayOutputStream.toString(),
                    new TypeToken<Map<String, int[]>>() {}.getType());

        } catch (IOException e) {
            // Only IOException is caught here; the map then stays null and getHolidayData hands
            // out zero-filled arrays.
            e.printStackTrace();
        }
    }

    /**
     * 获取某月的天数
     *
     * @param year  the year
     * @param month the month
     * @return the int
     */
    public static int getDaysInMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                // && binds tighter than ||, so this reads (divisible by 4 and not by 100) or
                // divisible by 400: 1900 gives 28 and 2000 gives 29.
                if (year % 4 == 0 && year % 100 != 0 || (year % 400) == 0) {
                    return 29;
                } else {
                    return 28;
                }
            default:
                // Any month outside 1 to 12 returns -1, which callers must check before using it
                // as a day count.
                return -1;
        }
    }

    /**
     * 根据年、月 获取当月第一天的星期
     *
     * @param year  要获取的年
     * @param month 要获取的月
     * @return 星期
     */
    public static int getFirstWeekday(int year, int month) {
        // Calendar.getInstance starts from the current time and set changes only year, month and
        // day, so the time of day is kept; DAY_OF_WEEK is 1 for Sunday through 7 for Saturday.
        Calendar c = Calendar.getInstance();
        c.set(year, month-1, 1);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 根据年、月 和 日期 获取星期
     *
     * @param year  要获取的年
     * @param month 要获取的月
     * @param day   要获取的日期
     * @return 星期
     */
    public static int getWeekdayIndex(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month-1, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static int getWeeksBetween(int fristYear, int firstMonth, int firstDay, int endYear, int endMonth, int endDay) {
        Calendar startCalendar = Calendar.getInstance();
        // The month goes to Calendar as given, so it is 0-based here, unlike in the other helpers.
        startCalendar.set(fristYear, firstMonth, firstDay);

        // Shifts the start back to its Sunday (0 to 6 days) so that the division counts
        // Sunday-starting weeks crossed: a Wednesday start (3) and an end four days later give (3
        // + 4) days / 7 = 1.
        int weekday = startCalendar.get(Calendar.DAY_OF_WEEK) - 1;

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endYear, endMonth, endDay);

        if (endCalendar.getTimeInMillis() > startCalendar.getTimeInMillis()) {
            return (int) ((weekday * 24 * 3600 * 1000 + (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis())) / (7 * 24 * 3600 * 1000));
        } else {
            // For an end not after the start, the offset weekday - 6 measures from the start's
            // Saturday and division truncates toward zero: a Wednesday start and the same day give
            // -3/7 = 0, and the Saturday before gives -7/7 = -1.
            return (int) (((weekday - 6) * 24 * 3600 * 1000 + (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis())) / (7 * 24 * 3600 * 1000));
        }
    }

    public static int getMonthsBetween(int firstYear, int firstMonth, int endYear, int endMonth) {
        // From 2023-11 to 2024-2 this gives 12 + (2 - 11) = 3; either month base works as long as
        // both arguments use the same one.
        return (endYear - firstYear) * 12 + (endMonth - firstMonth);
    }


    public static int getWeekOfMonth(int year, int month, int day) {
        int firstWeekDay = getFirstWeekday(year, month);
        Calendar c = Calendar.getInstance();
        c.set(year, month-1, day);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        // A Saturday is moved back a day so that it stays in the row it closes: with the month
        // starting on Wednesday (4), Saturday the 4th gives (4 + 3 - 1) / 7 = 0 instead of (4 + 4
        // - 1) / 7 = 1.
        if (weekday == 7) {
            day = day - 1;
        }

        // The result is a 0-based row index in a grid whose rows run Sunday to Saturday; in the
        // same month, Sunday the 5th gives (4 + 5 - 1) / 7 = 1.
        return (firstWeekDay + day - 1) / 7;
    }

    public int[] getHolidayData(int year, int month) {
        int[] arrayHolidayData;
        if (holidays != null) {
            // The key joins year and month as text, so 2024 and 5 give "20245"; a missing key
            // yields a zero-filled array of 42 entries.
            if ((arrayHolidayData = holidays.get("" + year + month)) == null)
                arrayHolidayData = new int[42];
        } else {
            arrayHolidayData = new int[42];
        }

        return arrayHolidayData;
    }

    /**
     * 根据年、月、日获取该日在当月的周数，再加1
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static int getWeekOfYear(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month-1, day);
        // WEEK_OF_MONTH follows the default locale's first day of the week, and the value returned
        // is that week number plus one.
        return c.get(Calendar.WEEK_OF_MONTH) + 1;
    }

    /**
     * 根据年、月、日获取星期
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static int getWeekday(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month-1, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取阳历节日
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static String getHolidayName(int year, int month, int day) {
        // The empty string means the day has no name; months here are 0-based, so 0 is January and
        // 11 is December.
        String holidayName = "";

        if (month == 0 && day == 1) { //元旦
            holidayName = "元旦";
        } else if (month == 1 && day == 14) { //情人节
            holidayName = "情人节";
        } else if (month == 2 && day == 8) { //妇女节(国际)
            holidayName = "妇女节";
        } else if (month == 2 && day == 12) { //植树节 孙中山逝世纪念日
            holidayName = "植树节";
        } else if (month == 3) { //清明节
            if(day == 1) { //愚人节(国外)
                holidayName = "愚人节";
            } else if(day >= 4 && day <= 6) {
                if (year <= 1999) {
                    // The term day is estimated from the year, and (int)((year - 1900) / 4) is
                    // already integer division; for 1999 it gives (int)(23.9778 + 5.59 - 24) = 5.
                    if((int)((year - 1900) * 0.2422 + 5.59 - ((int)((year - 1900) / 4))) == day) {
                        holidayName = "清明节";
                    }
                } else {
                    // For 2024 it gives (int)(24 * 0.2422 + 4.81 - 6) = (int)4.6228 = 4, so April
                    // 4 is named; only days 4 to 6 reach this test.
                    if((int)((year - 2000) * 0.2422 + 4.81 - ((int)((year - 2000) / 4)))==day){
                        holidayName="清明节";
                    }
                }
            }
        } else if (month == 4 && day == 1) {  // 劳动节
            holidayName = "劳动节";
        } else if (month == 4 && day == 4) { //青年节
            holidayName = "青年节";
        } else if (month == 4 && day == 12) { //护士节
            holidayName = "护士节";
        } else if (month == 5&& day == 1) {
            holidayName = "儿童节";
        } else if (month == 6&& day == 1) {
            holidayName = "建党节";
        } else if (month == 7&& day == 1) {
            holidayName = "建军节";
        } else if (month == 8&& day == 10) {
            holidayName= "教师节";
        } else if (month == 9&& day == 1) {
            holidayName = "国庆节";
        } else if (month == 10&& day == 11) {
            holidayName = "光棍节";
        } else if (month == 11&& day == 25) {
            holidayName = "圣诞节";
        }

        return holidayName;
    }

    /**
     * 将秒级时间戳拆分为年、月、日
     * @param timestamp 时间戳
     * @return
     */
    public static String[] splitTimestampDate(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The seconds string is scaled to milliseconds and formatted in the default time zone, and
        // a non-numeric string throws NumberFormatException. The split gives the year, the 1-based
        // month and the day as strings, so "86400" in UTC gives 1970, 01 and 02.
        String date = format.format(Long.parseLong(timestamp) * 1000L);

        // 分隔字符串
        return date.split("-");
    }
}
