package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.widget.pulltorefresh.listview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.OnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchListActivityTest {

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
     * A word search hands its first page (10 of the 11 tours with 日) to the result list; the first
     * 查看更多 adds the second page.
     */
    @Test
    public void theFirstLoadMoreAddsTheSecondPage() {
        Activity search = open(HomeSearchActivity.class, new Intent(RenneVelApplication.getInstance(), HomeSearchActivity.class));
        ((EditText) search.findViewById(R.id.home_search_edit)).setText("日");
        assertTrue(until(() -> shows(search, "相关搜索")));
        find(search.findViewById(R.id.key_search_ll), "日").performClick();
        Activity results = open(HomeSearchListActivity.class, started(search));
        XListView list = results.findViewById(R.id.search_list);
        assertEquals(10, list.getCount() - 2);

        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
        assertTrue(until(() -> list.getCount() - 2 == 11));
        assertEquals("大鹏半岛观海一日", ((CollectItem) list.getItemAtPosition(11)).getName());
    }
}
