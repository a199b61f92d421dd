/*
 * Tests the city picker opened from the home tab, and checks that the home list follows the chosen
 * city. openPicker taps the home tab's city and returns the CityListActivity it opened. search
 * switches the picker to its search field, types the text, and returns the results list, so taps
 * and checks stay inside the results. Each choice is confirmed twice: by the home tab's city
 * label, and by a tour of that city taking the place of the previous city's tours.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aListedCityAndASearchedOneEachBecomeTheHomeTabsCity() {
        Activity main = screens.start(MainActivity.class, new Intent());
        // The located city first.
        assertTrue(until(() -> shows(main, "八达岭长城一日徒步")));

        Activity listed = openPicker(main);
        assertTrue(until(() -> shows(listed, "热门城市")));
        tap(listed, "上海");
        back(main, listed);
        // The home tab reloads for the new city, so its tours are awaited rather than checked at
        // once.
        assertTrue(until(() -> shows(main, "朱家角古镇一日游")));
        assertEquals("上海", ((TextView) main.findViewById(R.id.fragment_home_city)).getText().toString());
        assertFalse(shows(main, "八达岭长城一日徒步"));

        Activity searched = openPicker(main);
        // A Latin prefix is typed, and the matching result is then found by the city's own name.
        View results = search(searched, "xi");
        tap(results, "西安");
        back(main, searched);
        assertTrue(until(() -> shows(main, "兵马俑深度讲解一日")));
        assertEquals("西安", ((TextView) main.findViewById(R.id.fragment_home_city)).getText().toString());
    }

    @Test
    public void anEmptiedSearchFieldEmptiesTheResultsAndCancelGivesBackTheList() {
        Activity picker = openPicker(screens.start(MainActivity.class, new Intent()));
        View results = search(picker, "shang");
        assertTrue(until(() -> shows(results, "上海")));
        // The test expects an emptied field to clear the results, not to list every city.
        type(picker, R.id.city_search_edit, "");
        assertTrue(until(() -> !shows(results, "上海")));

        tap(picker.findViewById(R.id.city_search_cancel));
        assertTrue(until(() -> shows(picker, "热门城市")));
        // Cancel also hides the search field's container, besides giving back the list.
        assertFalse(picker.findViewById(R.id.city_search_edit_ll).isShown());
    }

    /** Turns the picker to its search and types the text; the list of results. */
    private static View search(Activity picker, String text) {
        tap(picker.findViewById(R.id.city_search_ll));
        type(picker, R.id.city_search_edit, text);
        // The list view is returned before any results arrive, so callers wait on it with until().
        return picker.findViewById(R.id.city_search_lv);
    }

    /** Taps the home tab's city; the picker it opens. */
    private Activity openPicker(Activity main) {
        tap(main.findViewById(R.id.fragment_home_city_ll));
        return screens.open(CityListActivity.class);
    }
}
