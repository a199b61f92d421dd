/*
 * Checks the calendar on the home tab's third tab for each of the 12 months starting with the
 * current one. For each month it turns the ViewPager to that page and finds the CalendarView whose
 * type-1 days fall in that month. It then compares the leading cells with the days just before the
 * 1st. page() finds the view by its dates, because a ViewPager's children are not indexed by page
 * position.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.CalendarData;
import com.rennevel.hiniutrip.ui.activity.MainActivity;
import com.rennevel.hiniutrip.ui.activity.Screens;
import com.rennevel.hiniutrip.widget.calendar.CalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.rennevel.hiniutrip.ui.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeCalendarFragmentTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * The home tab's 日历 pages through the 12 months from this one; each month's first week is led by the last
     * days of the month before (for December, November's; for January, the December before), whatever this month is.
     */
    @Test
    public void eachMonthIsLedByTheLastDaysOfTheMonthBefore() {
        MainActivity main = screens.start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.fragment_home_tabs)).getTabAt(2).select();
        ViewPager pages = main.findViewById(R.id.calendarDateView);
        for (int p = 0; p < 12; p++) {
            LocalDate first = LocalDate.now().withDayOfMonth(1).plusMonths(p);
            pages.setCurrentItem(p, false);
            CalendarView[] month = new CalendarView[1];
            // month is a one-cell array so that the lambda given to until can store the page it
            // finds.
            assertTrue(first + " shown", until(() -> (month[0] = page(pages, first)) != null));

            // getValue runs from Monday 1 to Sunday 7, so % 7 gives the leading cells of a week
            // that starts on Sunday. A month beginning on a Wednesday (3) has 3 leading cells; one
            // beginning on a Sunday (7) has 0.
            int lead = first.getDayOfWeek().getValue() % 7;
            List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
            for (int i = 0; i < lead; i++) {
                // With lead 3, i = 0, 1 and 2 give the dates 3, 2 and 1 days before the 1st, so
                // the dates wrap into the prior month, or the prior year for January.
                LocalDate day = first.minusDays(lead - i);
                // A leading day that is today shows 今天 instead of its number.
                expected.add(day.equals(LocalDate.now()) ? "今天" : "" + day.getDayOfMonth());
                // Leading cells have type 0, and the cell at index lead, the 1st itself, has type
                // 1.
                assertEquals(0, month[0].getData().get(i).getType());
                shown.add(((TextView) month[0].getChildAt(i).findViewById(R.id.text)).getText().toString());
            }
            assertEquals(first.toString(), expected, shown);
            assertEquals(1, month[0].getData().get(lead).getType());
        }
    }

    /** The page whose own days (type 1) are those of the month that begins on first. */
    private static CalendarView page(ViewPager pages, LocalDate first) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            CalendarView page = (CalendarView) pages.getChildAt(i);
            for (CalendarData day : page.getData()) {
                // getDate holds seconds, so multiplying by 1000 gives the millis that %tF formats
                // as yyyy-MM-dd. Its first 8 characters, the year and month with a trailing dash,
                // must match those of first.
                if (day.getType() == 1 && String.format("%tF", Long.parseLong(day.getDate()) * 1000).startsWith(first.toString().substring(0, 8))) {
                    return page;
                }
            }
        }
        // Null when no child holds that month, for instance before the pager has built its page.
        return null;
    }
}
