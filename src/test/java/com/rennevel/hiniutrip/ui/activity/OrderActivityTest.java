/*
 * Walks the order lists of the 我的 tab for the seed user, who logs in with 123456 when the first
 * list asks. The all-orders list shows every seeded tour and the paid list only the paid one. The
 * unpaid list empties after 取消订单 is confirmed in its dialog. The list of finished trips leads to
 * CommentActivity, where one picture is picked through the gallery picker and a comment sent. The
 * tour's comment list is then read back from the backend to check that the text and one picture
 * arrived.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OrderActivityTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theTabsListTheOrdersByStateAnUnpaidOneCancelsAFinishedOneIsCommented() throws Exception {
        MainActivity main = screens.start(MainActivity.class, new Intent());
        // The label itself does not take the tap; its parent is the tab view that does.
        tap((View) main.findViewById(R.id.mine_text).getParent());
        tap(main.findViewById(R.id.mine_order));
        // Tapping the order entry logged out starts the login screen; after logIn, open drains the
        // started intents and runs the last OrderActivity among them.
        screens.logIn("123456");
        Activity all = screens.open(OrderActivity.class);
        for (String tour : new String[]{"八达岭长城一日徒步", "古北水镇摄影两日游", "坝上草原骑行三日", "雁栖湖亲子露营", "西湖环湖骑行"}) {
            assertTrue(tour, until(() -> shows(all, tour)));
        }

        // The main screen's views stay usable, so each order entry is tapped there and a new
        // OrderActivity opened for it.
        tap(main.findViewById(R.id.mine_travel));
        Activity paid = screens.open(OrderActivity.class);
        assertTrue("a paid order", until(() -> shows(paid, "古北水镇摄影两日游")));
        assertFalse(shows(paid, "八达岭长城一日徒步"));

        tap(main.findViewById(R.id.mine_paid));
        Activity unpaid = screens.open(OrderActivity.class);
        tap(unpaid, "取消订单");
        // btn_ok on the dialog that 取消订单 opened confirms the cancel.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue("no order left to pay", until(() -> shows(unpaid, "非常抱歉，没有找到任何订单")));

        tap(main.findViewById(R.id.mine_evaluation));
        Activity toComment = screens.open(OrderActivity.class);
        assertTrue("a finished trip", until(() -> shows(toComment, "雁栖湖亲子露营")));
        assertFalse(shows(toComment, "古北水镇摄影两日游"));
        tap(toComment, "立即评价");
        CommentActivity comment = screens.open(CommentActivity.class);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is false when the folder already exists, so isDirectory covers that case.
        assertTrue(pictures.mkdirs() || pictures.isDirectory());
        // A 64×48 JPEG in the public pictures folder gives the picker exactly one image to list.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "camp.jpg"));
        tap(comment.findViewById(R.id.comment_photo_item_iv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_pic));
        Activity picker = screens.open(PhotoSelectActivity.class);
        // The picker's grid is the second child of the first view under the content frame.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue("the picture shows", until(() -> grid.getChildCount() == 1));
        // Selects the one picture at position 0, with id 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(picker, "完成");
        type(comment, R.id.comment_comment_edit, "星空很美，孩子玩得很开心");
        tap(comment.findViewById(R.id.comment_commit));
        assertTrue("the comment is sent", until(comment::isFinishing));

        // The first comment on page 1 of the list for tour_id 3 must be the one just sent.
        JSONObject first = backend("lx/tour-comment-list?tour_id=3&page=1").getJSONArray("list").getJSONObject(0);
        assertEquals("星空很美，孩子玩得很开心", first.getString("content"));
        assertEquals(1, first.getJSONArray("pic_arr").size());
    }
}
