/*
 * Draws a MonthView on an offscreen bitmap and reads the selected day it reports, before and after
 * selectDate.
 */
package widget.calendar.month;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rennevel.hiniutrip.bean.CalendarData;
import com.rennevel.hiniutrip.bean.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** A month of the calendar: the day a person taps stays selected when the month is drawn again. */
@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {

    @Test
    public void aTappedDayStaysSelectedAcrossDraws() {
        // The first of the month after next, so every day built lies after today.
        LocalDate first = LocalDate.now().plusMonths(2).withDayOfMonth(1);
        ArrayList<CalendarData> days = new ArrayList<>();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            CalendarData day = new CalendarData();
            // Each day's date is its local midnight in epoch seconds, written as a string; only
            // the 5th gets a nonzero count.
            day.setDate("" + d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            day.setLabel_date("" + d.getDayOfMonth());
            day.setCount(d.getDayOfMonth() == 5 ? "2" : "0");
            days.add(day);
        }
        DataBean data = new DataBean();
        data.thisYear.yearString = "" + first.getYear();
        data.thisYear.months.put("" + first.getMonthValue(), days);
        // A fixed 700 by 600 measure and layout give the view a size, matching the bitmap it is
        // drawn on.
        MonthView month = new MonthView(RuntimeEnvironment.getApplication(), first.getYear(), first.getMonthValue(), days, data);
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        month.layout(0, 0, 700, 600);
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888));
        month.draw(canvas);
        // Before any selectDate, the first draw selects the 5th, the only day given a nonzero
        // count.
        assertEquals(5, month.getSelectDay());

        month.selectDate(first.getYear(), first.getMonthValue(), 20);
        month.draw(canvas);
        assertEquals(20, month.getSelectDay());
    }
}
