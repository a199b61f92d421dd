/*
 * Follows one order from the home list through tour detail and login to the order form and the
 * payment screen. It checks that the total follows the adult and child counts and that a traveller
 * chosen in the picker is carried back to the form. An empty contact name is refused in a dialog
 * without creating an order. Submitting creates an unpaid order, whose stored fields are then read
 * back from the backend.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The qualifier gives these tests a screen 1000dp tall, so the long order form is laid out at that
 * height rather than the default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EditOrderActivityTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void thePriceFollowsTheChoicesAMissingContactIsRefusedAndSubmittingCreatesAnUnpaidOrder() throws Exception {
        tap(screens.start(MainActivity.class, new Intent()), "八达岭长城一日徒步");
        Activity detail = screens.open(TourDetailActivity.class);
        assertTrue("the tour shows", until(() -> detail.findViewById(R.id.tour_detail_start_order).isShown()));
        tap(detail.findViewById(R.id.tour_detail_start_order));
        // Starting an order requires login; once logged in, the app goes on to the order form.
        screens.logIn("123456");
        EditOrderActivity order = screens.open(EditOrderActivity.class);
        // 成人 199 and 儿童 99; the seed user has ordered before, so no new-user discount.
        assertTrue("one adult", until(() -> shows(order, "实付：￥199")));
        // The second row of the price list holds the child counter, so the index depends on the
        // layout's order.
        ViewGroup children = (ViewGroup) ((ViewGroup) order.findViewById(R.id.edit_order_price_ll)).getChildAt(1);
        // With no child chosen, the remove control is not clickable.
        assertFalse("no child to take off", children.findViewById(R.id.edit_order_remove).isClickable());
        tap(children.findViewById(R.id.edit_order_add));
        // One adult at 199 plus one child at 99 gives 298.
        assertTrue("and a child", until(() -> shows(order, "实付：￥298")));
        tap(children.findViewById(R.id.edit_order_remove));
        assertTrue("the child taken off", until(() -> shows(order, "实付：￥199")));

        tap(order.findViewById(R.id.edit_order_commonpeople_ll));
        Activity people = screens.open(CommonPeopleChooseActivity.class);
        tap(people, "张三");
        // The add button confirms the chosen travellers and returns to the order form.
        tap(people.findViewById(R.id.commonpeople_ll_add));
        back(order, people);
        assertTrue("one traveller", until(() -> shows(order, "已选择1位出行人")));

        type(order, R.id.edit_order_name, "");
        tap(order.findViewById(R.id.edit_order_commit));
        assertEquals("联系人姓名不能为空", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // Exactly one unpaid order listed means the refused submit added none, given the seed's
        // single unpaid order.
        assertEquals(1, backend("my/order-list?filter_type=un_pay").getJSONArray("list").size());

        type(order, R.id.edit_order_name, "牛牛");
        tap(order.findViewById(R.id.edit_order_commit));
        Activity pay = screens.open(PayActivity.class);
        // The payment screen's id extra is the new order's id, which is used to read the order
        // back from the backend.
        JSONObject made = backend("my/order-info-v02?order_id=" + pay.getIntent().getStringExtra("id"));
        // The fields are joined into one string so a single check covers the name, the status as
        // stored, the one-adult total of 199 and the contact typed.
        assertEquals("八达岭长城一日徒步 101 199 牛牛", made.getString("tour_name") + " " + made.getString("status") + " "
                + made.getString("total_pay_need") + " " + made.getString("linkman_name"));
    }
}
