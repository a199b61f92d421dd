package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EditOrderActivityTest {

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
    public void thePriceFollowsTheChoicesAMissingContactIsRefusedAndSubmittingCreatesAnUnpaidOrder() throws Exception {
        MainActivity main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.tap(main, "八达岭长城一日徒步");
        Activity detail = app.next();
        AppDriver.await("the tour shows", () -> detail.findViewById(R.id.tour_detail_start_order).isShown());
        detail.findViewById(R.id.tour_detail_start_order).performClick();
        EditOrderActivity order = (EditOrderActivity) app.logIn(app.next());
        // 成人 199 and 儿童 99; the seed user has ordered before, so no new-user discount.
        AppDriver.await("one adult", () -> AppDriver.shows(order, "实付：￥199"));
        ViewGroup children = (ViewGroup) ((ViewGroup) order.findViewById(R.id.edit_order_price_ll)).getChildAt(1);
        children.findViewById(R.id.edit_order_add).performClick();
        AppDriver.await("and a child", () -> AppDriver.shows(order, "实付：￥298"));
        children.findViewById(R.id.edit_order_remove).performClick();
        AppDriver.await("the child taken off", () -> AppDriver.shows(order, "实付：￥199"));

        order.findViewById(R.id.edit_order_commonpeople_ll).performClick();
        Activity people = app.next();
        AppDriver.tap(people, "张三");
        people.findViewById(R.id.commonpeople_ll_add).performClick();
        AppDriver.await("the traveller is chosen", people::isFinishing);
        shadowOf(order).receiveResult(people.getIntent(), shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        AppDriver.await("one traveller", () -> AppDriver.shows(order, "已选择1位出行人"));

        EditText name = order.findViewById(R.id.edit_order_name);
        name.setText("");
        order.findViewById(R.id.edit_order_commit).performClick();
        assertEquals("联系人姓名不能为空", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(1, AppDriver.backend("my/order-list?filter_type=un_pay").getJSONArray("list").size());

        name.setText("牛牛");
        order.findViewById(R.id.edit_order_commit).performClick();
        Activity pay = app.next();
        JSONObject made = AppDriver.backend("my/order-info-v02?order_id=" + pay.getIntent().getStringExtra("id"));
        assertEquals("八达岭长城一日徒步 101 199 牛牛", made.getString("tour_name") + " " + made.getString("status") + " "
                + made.getString("total_pay_need") + " " + made.getString("linkman_name"));
    }
}
