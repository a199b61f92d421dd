/*
 * Checks paging in the search results: typing 日 on the search screen, then tapping the 日
 * suggestion, opens HomeSearchListActivity with the first page, and tapping the load-more row
 * appends the second page.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchListActivityTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * A word search hands its first page (10 of the 11 tours with 日) to the result list; the first
     * 查看更多 adds the second page.
     */
    @Test
    public void theFirstLoadMoreAddsTheSecondPage() {
        Activity search = screens.start(HomeSearchActivity.class, new Intent());
        type(search, R.id.home_search_edit, "日");
        assertTrue(until(() -> shows(search, "相关搜索")));
        tap(search.findViewById(R.id.key_search_ll), "日");
        Activity results = screens.open(HomeSearchListActivity.class);
        XListView list = results.findViewById(R.id.search_list);
        // The list's count holds two rows besides the tours, so 12 rows mean 10 tours; the last
        // row is the load-more one tapped below.
        assertEquals(10, list.getCount() - 2);

        // The load-more row's first child is the view that takes the tap.
        tap(((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0));
        assertEquals(11, list.getCount() - 2);
        // Row 0 is one of the extra rows, so position 11 holds the eleventh tour, the one the
        // second page added.
        assertEquals("大鹏半岛观海一日", ((CollectItem) list.getItemAtPosition(11)).getName());
    }
}
