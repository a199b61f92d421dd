/*
 * Robolectric tests of the home tab's search screen. The rule-owned Screens starts MainActivity,
 * and a tap on the home search bar opens HomeSearchActivity. The tests then drive that screen's
 * index list and edit field. Each test types a word and presses enter through enter(), then checks
 * three things: the result list screen, the history and hot-search rows, and which screen each hot
 * search starts. openSearch does not return until 热门搜索 shows, so every test begins with the hot
 * searches loaded.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.rennevel.hiniutrip.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * openSearch sets these three fields before each test; index holds the hot-search and history
     * rows, and field is the search box.
     */
    private Activity search;
    private View index;
    private EditText field;

    /** The home tab's search, once its hot searches show. */
    @Before
    public void openSearch() {
        tap(screens.start(MainActivity.class, new Intent()).findViewById(R.id.fragment_home_search_ll));
        search = screens.open(HomeSearchActivity.class);
        index = search.findViewById(R.id.home_search_item);
        field = search.findViewById(R.id.home_search_edit);
        // Waiting for 热门搜索 here means the history assertions below run against a loaded index, not
        // an empty one.
        assertTrue(until(() -> shows(index, "热门搜索")));
    }

    @Test
    public void aWordListsItsToursAndJoinsTheHistoryWhichClearingEmptiesAndAnEmptySearchIsNotSent() {
        // A fresh search has no history yet, so its header must be absent before the first word is
        // entered.
        assertFalse(shows(index, "搜索历史"));

        enter("徒步");
        Activity results = screens.open(HomeSearchListActivity.class);
        assertTrue(shows(results, "八达岭长城一日徒步"));
        assertTrue(shows(results, "青城山后山徒步两日"));
        assertFalse(shows(results, "雁栖湖亲子露营"));

        // Emptied, the field gives way to the hot searches and the history.
        field.setText("");
        // Emptying the box must bring back both the hot searches and a history that now includes
        // 徒步.
        settle();
        assertTrue(shows(index, "搜索历史") && shows(index, "徒步"));
        tap(index, "清除历史");
        assertFalse(shows(index, "搜索历史"));

        enter("");
        // An empty word sent with enter must start no screen; Robolectric's getNextStartedActivity
        // gives null when nothing was started.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aWordWithoutToursOffersToSearchAgainAndAHotSearchOpensItsKindOfScreen() {
        enter("火山");
        Activity none = screens.open(HomeSearchListActivity.class);
        assertTrue(shows(none, none.getString(R.string.search_empty)));
        tap(none.findViewById(R.id.empty_research));
        back(search, none);
        // The empty screen's search-again button returns to the search with the box cleared, yet
        // the failed word 火山 stays in the history.
        assertEquals("", field.getText().toString());
        assertTrue(shows(index, "火山"));

        // The seed's hot searches: 长城 is tour 1, 露营 the toy 4.
        tap(index, "长城");
        Intent tour = started();
        assertEquals(TourDetailActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("1", tour.getStringExtra("id"));
        tap(index, "露营");
        Intent toy = started();
        assertEquals(HomeToyActivity.class.getName(), toy.getComponent().getClassName());
        assertEquals("4", toy.getStringExtra("id"));
    }

    /** Types the word, waits for its suggestions, then presses the keyboard's enter. */
    private void enter(String word) {
        field.setText(word);
        settle();
        // Only an ACTION_UP of KEYCODE_ENTER is dispatched, so the search has to react to the key
        // release alone.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }
}
