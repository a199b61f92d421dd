/*
 * Callback that receives a chosen date as year, month and day numbers.
 */
package widget.calendar.week;

public interface DateSelectListener {

    public void onDateSelected(int year, int month, int day);
}
