/*
 * Three date callbacks, implemented by MonthCalendarView, for a day click and for dates that move
 * the pager back or forward a month.
 */
package widget.calendar.month;

public interface MonthDateListener {
    void onDayClick(int year, int month, int day);
    void onPreviousMonthDate(int year, int month, int day);
    void onNextMonthDate(int year, int month, int day);
}
