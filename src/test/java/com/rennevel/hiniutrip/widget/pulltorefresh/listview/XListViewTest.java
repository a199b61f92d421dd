/*
 * Builds an XListView directly on a two-item ArrayAdapter. It checks the header offset, then the
 * footer's load-more rules, by clicking the footer's first child and counting the onLoadMore
 * calls.
 */
package com.rennevel.hiniutrip.widget.pulltorefresh.listview;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The list screens page with XListView: a row's click position is one more than its adapter
 * position, and the footer asks for the next page only while load is enabled and no load is
 * running. The widget needs no app start-up, hence the plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class XListViewTest {

    @Test
    public void oneHeaderRowAndFooterLoadsOnePageAtATime() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("first", "second")));
        // The header takes row 0, so the adapter's "first" sits at list position 1.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("first", list.getItemAtPosition(1));

        final int[] loads = {0};
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // The footer is the last row of the wrapped adapter: getCount() - 1 = 3 here, after the
        // header and the two items.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        // Load is not enabled yet, so the click calls nothing.
        assertEquals(0, loads[0]);

        list.setPullLoadEnable(true);
        footer.getChildAt(0).performClick();
        footer.getChildAt(0).performClick();
        // Two clicks give only one call: the first starts a load, and the second arrives while
        // that load is still running.
        assertEquals(1, loads[0]);

        list.stopLoadMore();
        footer.getChildAt(0).performClick();
        // stopLoadMore ends the running load, so the next click asks again and the count reaches
        // 2.
        assertEquals(2, loads[0]);
    }
}
