/*
 * Checks paying an unpaid order from the 我的 tab. With PayTask answering not paid, the payment
 * shows 支付取消 and the backend keeps the order's status at "101". With PayTask answering paid,
 * PaySuccessActivity shows and the order's short status label becomes 待出行.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.rennevel.hiniutrip.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PayActivityTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * Puts PayTask's answer back to not paid after each test, so the next test starts from that
     * answer.
     */
    @After
    public void answerUnpaidAgain() {
        PayTask.answerPaidForTest(false);
    }

    @Test
    public void aCancelledPaymentLeavesTheOrderUnpaidAPaidOneShowsSuccessAndPaysTheOrder() throws Exception {
        MainActivity main = screens.start(MainActivity.class, new Intent());
        tap((View) main.findViewById(R.id.mine_text).getParent());
        tap(main.findViewById(R.id.mine_paid));
        screens.logIn("123456");
        tap(screens.open(OrderActivity.class), "立即支付");
        PayActivity pay = screens.open(PayActivity.class);
        // The order is read back by the id PayActivity was started with, the same path before and
        // after paying.
        String status = "my/order-info-v02?order_id=" + pay.getIntent().getStringExtra("id");
        assertTrue("the order shows", until(() -> shows(pay, "八达岭长城一日徒步")));

        tap(pay.findViewById(R.id.pay_to_pay));
        assertTrue("the payment is cancelled", until(() -> "支付取消".equals(toast())));
        assertEquals("101", backend(status).getString("status"));

        // From here the next payment is answered as paid.
        PayTask.answerPaidForTest(true);
        tap(pay.findViewById(R.id.pay_to_pay));
        assertTrue(shows(screens.open(PaySuccessActivity.class), "订单支付成功"));
        assertEquals("待出行", backend(status).getString("status_label_short"));
    }
}
