package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.view.View;

import com.rennevel.hiniutrip.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.OnScreen.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private com.sun.net.httpserver.HttpServer backend;
    private Activity main;

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(until(() -> shows(root(main), "八达岭长城一日徒步")));
    }

    @After
    public void stopBackend() throws Exception {
        settle();
        backend.stop(0);
    }

    @Test
    public void aSubjectsToursAPlacesToursByPlayAndTheWeekAndToyListsNarrowedByAnOption() throws Exception {
        View middle = main.findViewById(R.id.fragment_home_recommand_middle_ll);
        View toys = main.findViewById(R.id.fragment_home_recommand_hsv_ll);

        tap(middle, "周末短途");
        Activity subject = open(started(main));
        assertTrue(until(() -> shows(root(subject), "西湖环湖骑行")));
        assertTrue(shows(root(subject), "八达岭长城一日徒步"));
        assertFalse(shows(root(subject), "雁栖湖亲子露营"));

        // The seed's places have one tour each: choosing one of its plays keeps it listed.
        tap(middle, "坝上草原");
        Activity place = open(started(main));
        assertTrue(until(() -> shows(root(place), "2种玩法")));
        tap(place.findViewById(R.id.middle_tablayout), "骑行");
        assertTrue(settle());
        assertTrue(shows(root(place), "坝上草原骑行三日"));

        // 身边: the current city's tours, here 北京's four.
        tap(toys, "身边");
        Activity week = open(started(main));
        assertTrue(until(() -> shows(root(week), "坝上草原骑行三日")));
        tap(week.findViewById(R.id.tablayout), "露营");
        assertTrue(until(() -> !shows(root(week), "坝上草原骑行三日")));
        assertTrue(shows(root(week), "雁栖湖亲子露营"));

        tap(toys, "徒步");
        Activity toy = open(started(main));
        assertTrue(until(() -> shows(root(toy), "青城山后山徒步两日") && shows(root(toy), "八达岭长城一日徒步")));
        tap(toy.findViewById(R.id.home_type_day_place_ll), "青城山");
        assertTrue(until(() -> !shows(root(toy), "八达岭长城一日徒步")));
        assertTrue(shows(root(toy), "青城山后山徒步两日"));
    }

    @Test
    public void anOptionTakenBackGivesTheWholeListAgain() throws Exception {
        View toys = main.findViewById(R.id.fragment_home_recommand_hsv_ll);

        tap(toys, "身边");
        Activity week = open(started(main));
        View tabs = week.findViewById(R.id.tablayout);
        assertTrue(until(() -> shows(tabs, "露营")));
        tap(tabs, "露营");
        assertTrue(until(() -> !shows(root(week), "坝上草原骑行三日")));
        tap(tabs, "全部");
        assertTrue(until(() -> shows(root(week), "坝上草原骑行三日") && shows(root(week), "八达岭长城一日徒步")));

        // A destination is one of several to tick: a second tap unticks it.
        tap(toys, "徒步");
        Activity toy = open(started(main));
        View places = toy.findViewById(R.id.home_type_day_place_ll);
        assertTrue(until(() -> shows(places, "青城山")));
        tap(places, "青城山");
        assertTrue(until(() -> !shows(root(toy), "八达岭长城一日徒步")));
        tap(places, "青城山");
        assertTrue(until(() -> shows(root(toy), "八达岭长城一日徒步") && shows(root(toy), "青城山后山徒步两日")));
    }
}
