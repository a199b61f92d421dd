package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rennevel.hiniutrip.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PayActivityTest {

    private com.sun.net.httpserver.HttpServer backend;
    private final AppDriver app = new AppDriver();

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        PayTask.answerPaidForTest(false);
        app.close();
        backend.stop(0);
    }

    @Test
    public void aCancelledPaymentLeavesTheOrderUnpaidAPaidOneShowsSuccessAndPaysTheOrder() throws Exception {
        MainActivity main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((View) main.findViewById(R.id.mine_text).getParent()).performClick();
        main.findViewById(R.id.mine_paid).performClick();
        AppDriver.tap(app.logIn(app.next()), "立即支付");
        PayActivity pay = (PayActivity) app.next();
        String status = "my/order-info-v02?order_id=" + pay.getIntent().getStringExtra("id");
        AppDriver.await("the order shows", () -> AppDriver.shows(pay, "八达岭长城一日徒步"));

        pay.findViewById(R.id.pay_to_pay).performClick();
        AppDriver.await("the payment is cancelled", () -> ShadowToast.getLatestToast() != null
                && "支付取消".contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText()));
        assertEquals("101", AppDriver.backend(status).getString("status"));

        PayTask.answerPaidForTest(true);
        pay.findViewById(R.id.pay_to_pay).performClick();
        Activity success = app.next();
        assertTrue(success instanceof PaySuccessActivity);
        assertTrue(AppDriver.shows(success, "订单支付成功"));
        assertEquals("待出行", AppDriver.backend(status).getString("status_label_short"));
    }
}
