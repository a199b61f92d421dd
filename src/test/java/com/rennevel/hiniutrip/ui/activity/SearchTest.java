package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
    public void aWordListsItsToursAndJoinsTheHistoryWhichClearingEmptiesAndAnEmptySearchIsNotSent() throws Exception {
        Activity search = openSearch();
        View index = search.findViewById(R.id.home_search_item);
        EditText field = (EditText) search.findViewById(R.id.home_search_edit);
        assertTrue(until(() -> shows(index, "热门搜索")));
        assertFalse(shows(index, "搜索历史"));

        enter(field, "徒步");
        Activity results = Robolectric.buildActivity(HomeSearchListActivity.class, started(search)).setup().get();
        assertTrue(shows(root(results), "八达岭长城一日徒步"));
        assertTrue(shows(root(results), "青城山后山徒步两日"));
        assertFalse(shows(root(results), "雁栖湖亲子露营"));

        // Emptied, the field gives way to the hot searches and the history.
        field.setText("");
        assertTrue(settle());
        assertTrue(shows(index, "搜索历史") && shows(index, "徒步"));
        tap(index, "清除历史");
        assertTrue(settle());
        assertFalse(shows(index, "搜索历史"));

        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(settle());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aWordWithoutToursOffersToSearchAgainAndAHotSearchOpensItsKindOfScreen() throws Exception {
        Activity search = openSearch();
        View index = search.findViewById(R.id.home_search_item);
        EditText field = (EditText) search.findViewById(R.id.home_search_edit);
        assertTrue(until(() -> shows(index, "热门搜索")));

        enter(field, "火山");
        Intent request = started(search);
        Activity none = Robolectric.buildActivity(HomeSearchListActivity.class, request).setup().get();
        assertTrue(shows(root(none), none.getString(R.string.search_empty)));
        none.findViewById(R.id.empty_research).performClick();
        assertTrue(none.isFinishing());
        shadowOf(search).receiveResult(request, shadowOf(none).getResultCode(), shadowOf(none).getResultIntent());
        assertEquals("", field.getText().toString());
        assertTrue(settle());
        assertTrue(shows(index, "火山"));

        // The seed's hot searches: 长城 is tour 1, 露营 the toy 4.
        tap(index, "长城");
        Intent tour = started(search);
        assertEquals(TourDetailActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("1", tour.getStringExtra("id"));
        assertTrue(settle());
        tap(index, "露营");
        Intent toy = started(search);
        assertEquals(HomeToyActivity.class.getName(), toy.getComponent().getClassName());
        assertEquals("4", toy.getStringExtra("id"));
    }

    private static Activity openSearch() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_home_search_ll).performClick();
        return Robolectric.buildActivity(HomeSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the word, waits for its suggestions, then presses the keyboard's enter. */
    private static void enter(EditText field, String word) throws InterruptedException {
        field.setText(word);
        assertTrue(settle());
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
