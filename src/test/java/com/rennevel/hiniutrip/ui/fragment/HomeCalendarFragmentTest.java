package com.rennevel.hiniutrip.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.bean.CalendarData;
import com.rennevel.hiniutrip.ui.activity.MainActivity;
import com.rennevel.hiniutrip.widget.calendar.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.rennevel.hiniutrip.ui.OnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeCalendarFragmentTest {

    private com.sun.net.httpserver.HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        close();
        backend.stop(0);
    }

    /**
     * The home tab's 日历 opens on this month, its first week led by the last days of the month
     * before (for December, November's; for January, the December before).
     */
    @Test
    public void theMonthIsLedByTheLastDaysOfThePreviousMonth() {
        Activity main = open(MainActivity.class, new Intent(RenneVelApplication.getInstance(), MainActivity.class));
        ((TabLayout) main.findViewById(R.id.fragment_home_tabs)).getTabAt(2).select();
        // the tab asks for its calendar half a second after it is chosen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup pages = main.findViewById(R.id.calendarDateView);
        CalendarView[] month = new CalendarView[1];
        assertTrue(until(() -> (month[0] = thisMonth(pages)) != null));

        LocalDate first = LocalDate.now().withDayOfMonth(1);
        int lead = first.getDayOfWeek().getValue() % 7;
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (int i = lead; i > 0; i--) {
            expected.add("" + first.minusDays(i).getDayOfMonth());
        }
        for (int i = 0; i < lead; i++) {
            assertEquals(0, month[0].getData().get(i).getType());
            shown.add(((TextView) month[0].getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        assertEquals(expected, shown);
        assertEquals(1, month[0].getData().get(lead).getType());
    }

    /** The page whose own days (type 1) are those of this month. */
    private static CalendarView thisMonth(ViewGroup pages) {
        String month = String.format("%tY-%<tm", new java.util.Date());
        for (int i = 0; i < pages.getChildCount(); i++) {
            CalendarView page = (CalendarView) pages.getChildAt(i);
            for (CalendarData day : page.getData()) {
                if (day.getType() == 1 && String.format("%tY-%<tm", Long.parseLong(day.getDate()) * 1000).equals(month)) {
                    return page;
                }
            }
        }
        return null;
    }
}
