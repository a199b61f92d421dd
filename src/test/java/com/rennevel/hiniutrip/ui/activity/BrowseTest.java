/*
 * Walks the browsing paths of the home tab through the backend's seed tours: a subject, a place,
 * the week list and a toy list. Each step taps a labelled entry inside one home section and picks
 * up the activity it opened with screens.open. until() then waits for the list to load before the
 * test checks which tour titles appear. Each filter is checked both ways, narrowing by an option
 * and widening again, so a filter that never clears would fail.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Rule
    public final Screens screens = new Screens();

    /** A subject's tours, a place's by play; the week and toy lists narrowed by an option, and whole again without it. */
    @Test
    public void aSubjectsToursAPlacesToursByPlayAndTheWeekAndToyListsNarrowedByAnOption() {
        Activity main = screens.start(MainActivity.class, new Intent());
        assertTrue(until(() -> shows(main, "八达岭长城一日徒步")));
        // Entries are found by their text inside these two containers, so the same label elsewhere
        // on the home tab is never tapped instead.
        View middle = main.findViewById(R.id.fragment_home_recommand_middle_ll);
        View toys = main.findViewById(R.id.fragment_home_recommand_hsv_ll);

        tap(middle, "周末短途");
        Activity subject = screens.open(HomeTypeSubjectActivity.class);
        assertTrue(until(() -> shows(subject, "西湖环湖骑行")));
        // No wait is needed here, because the first title showing means the list has loaded. The
        // last check shows that the subject leaves out tours outside it.
        assertTrue(shows(subject, "八达岭长城一日徒步"));
        assertFalse(shows(subject, "雁栖湖亲子露营"));

        // The seed's places have one tour each: choosing one of its plays keeps it listed.
        tap(middle, "坝上草原");
        Activity place = screens.open(HomePlaceItemActivity.class);
        // The header shows how many plays the place offers; it is awaited because the place loads
        // from the backend.
        assertTrue(until(() -> shows(place, "2种玩法")));
        tap(place.findViewById(R.id.middle_tablayout), "骑行");
        assertTrue(shows(place, "坝上草原骑行三日"));

        // 身边: the current city's tours, here 北京's four; 全部 gives them all again.
        tap(toys, "身边");
        Activity week = screens.open(HomeSuperWeekActivity.class);
        View tabs = week.findViewById(R.id.tablayout);
        assertTrue(until(() -> shows(week, "坝上草原骑行三日")));
        tap(tabs, "露营");
        // Narrowing to camping drops the riding tour, while the camping tour stays listed.
        assertTrue(until(() -> !shows(week, "坝上草原骑行三日")));
        assertTrue(shows(week, "雁栖湖亲子露营"));
        tap(tabs, "全部");
        assertTrue(until(() -> shows(week, "坝上草原骑行三日") && shows(week, "八达岭长城一日徒步")));

        // A destination is one of several to tick: a second tap unticks it.
        tap(toys, "徒步");
        Activity toy = screens.open(HomeToyActivity.class);
        View places = toy.findViewById(R.id.home_type_day_place_ll);
        assertTrue(until(() -> shows(toy, "青城山后山徒步两日") && shows(toy, "八达岭长城一日徒步")));
        tap(places, "青城山");
        // Ticking one place hides the tours of the other places.
        assertTrue(until(() -> !shows(toy, "八达岭长城一日徒步")));
        assertTrue(shows(toy, "青城山后山徒步两日"));
        tap(places, "青城山");
        assertTrue(until(() -> shows(toy, "八达岭长城一日徒步") && shows(toy, "青城山后山徒步两日")));
    }
}
