package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.hiniutrip.widget.calendar.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeCalendarActivityTest {

    private com.sun.net.httpserver.HttpServer backend;
    private final AppDriver app = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        app.close();
        backend.stop(0);
    }

    @Test
    public void aDayWithDeparturesListsThatDaysToursFromTheCity() throws Exception {
        // Two days from today 八达岭长城一日徒步 leaves 北京 (the city) and 朱家角古镇一日游 leaves 上海.
        LocalDate day = LocalDate.now().plusDays(2);
        String date = "" + day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        MainActivity main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.tap(main, day.getMonthValue() + "月");
        HomeCalendarActivity calendar = (HomeCalendarActivity) app.next();
        AppDriver.await("the month's days show", () -> cell(calendar.getWindow().getDecorView(), date) != null);
        // the list of the day the month opens on comes first
        for (int i = 0; i < 25; i++) {
            AppDriver.idle();
        }

        cell(calendar.getWindow().getDecorView(), date).performClick();
        AppDriver.await("the day's tour shows", () -> AppDriver.shows(calendar, "八达岭长城一日徒步"));
        assertFalse(AppDriver.shows(calendar, "朱家角古镇一日游"));
        assertFalse(AppDriver.shows(calendar, "古北水镇摄影两日游"));
    }

    /** The cell of the day (Unix seconds) in the month it belongs to. */
    private static View cell(View view, String date) {
        if (view instanceof CalendarView) {
            CalendarView month = (CalendarView) view;
            for (int i = 0; i < month.getData().size(); i++) {
                if (month.getData().get(i).getType() == 1 && date.equals(month.getData().get(i).getDate())) {
                    return month.getChildAt(i);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), date);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
