/*
 * Checks that tapping a day in the home calendar lists only the tours that leave the shown city on
 * that day. The test opens the main screen and taps the month label to reach HomeCalendarActivity.
 * It then finds the day's cell by that day's start in Unix seconds, taps it and looks for tour
 * names through the shared Screens helpers.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.hiniutrip.widget.calendar.CalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeCalendarActivityTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aDayWithDeparturesListsThatDaysToursFromTheCity() {
        // Two days from today 八达岭长城一日徒步 leaves 北京 (the city) and 朱家角古镇一日游 leaves 上海.
        LocalDate day = LocalDate.now().plusDays(2);
        // The day's local midnight in Unix seconds as a String, the form cell compares with each
        // calendar item's getDate; the "" + turns the long into that String.
        String date = "" + day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // The label is the month number followed by 月, so a day in March is reached by tapping
        // "3月".
        tap(screens.start(MainActivity.class, new Intent()), day.getMonthValue() + "月");
        HomeCalendarActivity calendar = screens.open(HomeCalendarActivity.class);
        View root = calendar.getWindow().getDecorView();
        // The cell can only be found once the month's data has arrived and been laid out, hence
        // the wait.
        assertTrue("the month's days show", until(() -> cell(root, date) != null));
        // the list of the day the month opens on comes first
        settle();

        tap(cell(root, date));
        assertTrue("the day's tour shows", until(() -> shows(calendar, "八达岭长城一日徒步")));
        // A tour leaving another city must not show for this day, nor one not in this day's list.
        assertFalse(shows(calendar, "朱家角古镇一日游"));
        assertFalse(shows(calendar, "古北水镇摄影两日游"));
    }

    /** The cell of the day (Unix seconds) in the month it belongs to. */
    private static View cell(View view, String date) {
        // Only items of type 1 are matched, and child i of the month view is taken to be the cell
        // of data item i.
        if (view instanceof CalendarView) {
            CalendarView month = (CalendarView) view;
            for (int i = 0; i < month.getData().size(); i++) {
                if (month.getData().get(i).getType() == 1 && date.equals(month.getData().get(i).getDate())) {
                    return month.getChildAt(i);
                }
            }
        }
        // Otherwise the search goes depth-first through the children; the first match wins, and
        // the result is null when no month holds the date.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), date);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
