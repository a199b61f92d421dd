/*
 * Tests the tour detail screen, which detail() opens with the tour id as an "id" string extra. The
 * first test checks the tour's title, price, comment count and a comment, then that the comment
 * link and a tap on the picture banner each open their screens. The second drives a TourPresenter
 * by hand with two requests in flight at once. The last checks that collecting, done after a
 * login, is remembered across freshly opened detail screens.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.presenter.TourPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TourDetailTest {

    @Rule
    public final Screens screens = new Screens();

    /** A tour as a list row opens it (extra "id"). */
    private TourDetailActivity detail(String id) {
        return screens.start(TourDetailActivity.class, new Intent().putExtra("id", id));
    }

    @Test
    public void showsTheTourItsCommentsAndItsPicturesFullScreen() {
        TourDetailActivity detail = detail("1");
        assertTrue(shows(detail, "八达岭长城一日徒步"));
        assertTrue(shows(detail, "199"));
        assertTrue(shows(detail, "2条评价"));
        assertTrue(shows(detail, "领队很专业，风景太美了！"));

        tap(detail.findViewById(R.id.tour_detail_comment_detail));
        CommentListActivity comments = screens.open(CommentListActivity.class);
        assertTrue(shows(comments, "台阶有点多，体力一般的要注意。"));

        View banner = detail.findViewById(R.id.tour_detail_viewpager);
        // A down and an up at the same point, 10 ms apart, form a tap on the banner. The picture
        // viewer must then open on 1/2, the first of tour 1's two pictures.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
        PreImageViewActivity pictures = screens.open(PreImageViewActivity.class);
        assertTrue(shows(pictures, "1/2"));
    }

    /** The screen's presenter asks for a tour and, before its reply, for the hot list: each reply is read as its own. */
    @Test
    public void aTourAndTheHotListAskedAtOnceAreEachReadAsTheirOwn() {
        TourDetailActivity detail = detail("1");
        // The activity is passed as both presenter arguments, so the assertions below read the
        // replies from this screen's own views.
        TourPresenter presenter = new TourPresenter(detail, detail);
        presenter.setUrl("lx/tour-info-v02");
        presenter.setParams(Collections.singletonMap("tour_id", "2"));
        presenter.loadTourInfo(false);
        // The second url and params are set before the first reply is handled. The test passes
        // only if the tour-info reply still fills in tour 2's title and the hot-list reply still
        // fills the hot list.
        presenter.setUrl("lx/hot-tour-list");
        presenter.setParams(null);
        presenter.loadTourInfoById(false, "{\"limit\":\"6\",\"main_key\":\"tour\",\"main_val\":\"2\"}");
        settle();
        assertTrue(shows(detail, "古北水镇摄影两日游"));
        assertTrue(((ListView) detail.findViewById(R.id.tour_detail_hot_lv)).getCount() > 0);
    }

    @Test
    public void collectLeadsToLoginThenCollectsAndUncollects() {
        TourDetailActivity detail = detail("2");
        tap(detail.findViewById(R.id.tour_detail_collect_ll));
        // The first tap, made while logged out, leads to login; collecting then takes a second tap
        // after logIn.
        screens.logIn("123456");

        tap(detail.findViewById(R.id.tour_detail_collect_ll));
        assertEquals("已收藏", ((TextView) detail.findViewById(R.id.tour_detail_collect_tv)).getText().toString());
        // The stand-in keeps it: the tour opened again is collected, and uncollecting it there holds.
        TourDetailActivity again = detail("2");
        TextView collect = again.findViewById(R.id.tour_detail_collect_tv);
        assertEquals("已收藏", collect.getText().toString());
        tap(again.findViewById(R.id.tour_detail_collect_ll));
        assertEquals("收藏", collect.getText().toString());
        assertEquals("收藏", ((TextView) detail("2").findViewById(R.id.tour_detail_collect_tv)).getText().toString());
    }
}
