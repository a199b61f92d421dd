package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OrderActivityTest {

    private com.sun.net.httpserver.HttpServer backend;
    private final AppDriver app = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        app.close();
        backend.stop(0);
    }

    @Test
    public void theTabsListTheOrdersByStateAnUnpaidOneCancelsAFinishedOneIsCommented() throws Exception {
        MainActivity main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((View) main.findViewById(R.id.mine_text).getParent()).performClick();
        main.findViewById(R.id.mine_order).performClick();
        Activity all = app.logIn(app.next());
        for (String tour : new String[]{"八达岭长城一日徒步", "古北水镇摄影两日游", "坝上草原骑行三日", "雁栖湖亲子露营", "西湖环湖骑行"}) {
            AppDriver.await(tour, () -> AppDriver.shows(all, tour));
        }

        main.findViewById(R.id.mine_travel).performClick();
        Activity paid = app.next();
        AppDriver.await("a paid order", () -> AppDriver.shows(paid, "古北水镇摄影两日游"));
        assertFalse(AppDriver.shows(paid, "八达岭长城一日徒步"));

        main.findViewById(R.id.mine_paid).performClick();
        Activity unpaid = app.next();
        AppDriver.tap(unpaid, "取消订单");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppDriver.await("no order left to pay", () -> AppDriver.shows(unpaid, "非常抱歉，没有找到任何订单"));

        main.findViewById(R.id.mine_evaluation).performClick();
        Activity toComment = app.next();
        AppDriver.await("a finished trip", () -> AppDriver.shows(toComment, "雁栖湖亲子露营"));
        assertFalse(AppDriver.shows(toComment, "古北水镇摄影两日游"));
        AppDriver.tap(toComment, "立即评价");
        CommentActivity comment = (CommentActivity) app.next();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.mkdirs() || pictures.isDirectory());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "camp.jpg"));
        comment.findViewById(R.id.comment_photo_item_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_pic).performClick();
        Activity picker = app.next();
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        AppDriver.await("the picture shows", () -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDriver.tap(picker, "完成");
        ((EditText) comment.findViewById(R.id.comment_comment_edit)).setText("星空很美，孩子玩得很开心");
        comment.findViewById(R.id.comment_commit).performClick();
        AppDriver.await("the comment is sent", comment::isFinishing);

        JSONObject first = AppDriver.backend("lx/tour-comment-list?tour_id=3&page=1").getJSONArray("list").getJSONObject(0);
        assertEquals("星空很美，孩子玩得很开心", first.getString("content"));
        assertEquals(1, first.getJSONArray("pic_arr").size());
    }
}
