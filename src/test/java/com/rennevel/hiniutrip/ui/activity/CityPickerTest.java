package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.OnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    private com.sun.net.httpserver.HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() throws Exception {
        settle();
        backend.stop(0);
    }

    @Test
    public void aListedCityAndASearchedOneEachBecomeTheHomeTabsCity() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The located city first.
        assertTrue(until(() -> shows(root(main), "八达岭长城一日徒步")));

        Intent request = openPicker(main);
        Activity listed = open(request);
        assertTrue(until(() -> shows(root(listed), "热门城市")));
        tap(root(listed), "上海");
        choose(main, request, listed);
        assertTrue(until(() -> shows(root(main), "朱家角古镇一日游")));
        assertEquals("上海", ((TextView) main.findViewById(R.id.fragment_home_city)).getText().toString());
        assertFalse(shows(root(main), "八达岭长城一日徒步"));

        request = openPicker(main);
        Activity searched = open(request);
        View results = search(searched, "xi");
        assertTrue(until(() -> shows(results, "西安")));
        tap(results, "西安");
        choose(main, request, searched);
        assertTrue(until(() -> shows(root(main), "兵马俑深度讲解一日")));
        assertEquals("西安", ((TextView) main.findViewById(R.id.fragment_home_city)).getText().toString());
    }

    @Test
    public void anEmptiedSearchFieldEmptiesTheResultsAndCancelGivesBackTheList() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity picker = open(openPicker(main));
        View results = search(picker, "shang");
        assertTrue(until(() -> shows(results, "上海")));
        ((EditText) picker.findViewById(R.id.city_search_edit)).setText("");
        assertTrue(until(() -> !shows(results, "上海")));

        picker.findViewById(R.id.city_search_cancel).performClick();
        assertTrue(until(() -> shows(root(picker), "热门城市")));
        assertFalse(picker.findViewById(R.id.city_search_edit_ll).isShown());
    }

    /** Turns the picker to its search and types the text; the list of results. */
    private static View search(Activity picker, String text) throws InterruptedException {
        picker.findViewById(R.id.city_search_ll).performClick();
        settle();
        ((EditText) picker.findViewById(R.id.city_search_edit)).setText(text);
        return picker.findViewById(R.id.city_search_lv);
    }

    /** Taps the home tab's city; the picker it asks for. */
    private static Intent openPicker(Activity main) {
        main.findViewById(R.id.fragment_home_city_ll).performClick();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Hands the picker's answer back to the main screen once the picker closes. */
    private static void choose(Activity main, Intent request, Activity picker) throws InterruptedException {
        assertTrue(until(picker::isFinishing));
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
