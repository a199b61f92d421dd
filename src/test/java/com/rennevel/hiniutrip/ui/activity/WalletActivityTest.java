package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.account.AuthRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.OnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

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

    /** 提现: past the day's limit refused; then the balance falls by it and 查看明细 lists it. */
    @Test
    public void aWithdrawalLowersTheBalanceAndShowsInTheDetails() {
        Activity login = open(LoginActivity.class, new Intent(RenneVelApplication.getInstance(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_et_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        assertTrue(until(AuthRequest::isLoggedIn));

        Activity wallet = open(WalletActivity.class, new Intent(RenneVelApplication.getInstance(), WalletActivity.class));
        assertTrue(until(() -> shows(wallet, "100.00")));
        RecyclerView rows = wallet.findViewById(R.id.wallet_recyclerview);
        rows.getChildAt(0).performClick();
        Activity amount = open(WalletGetMoneyActivity.class, started(wallet));
        assertTrue(until(() -> "100.00".contentEquals(((TextView) amount.findViewById(R.id.wallet_total_money)).getText())));

        ((EditText) amount.findViewById(R.id.wallet_edittext)).setText("600");
        amount.findViewById(R.id.wallet_toget).performClick();
        assertTrue(until(() -> "提现金额需在10至500元之间".equals(toast())));
        assertNull(shadowOf(amount).getNextStartedActivity());

        ((EditText) amount.findViewById(R.id.wallet_edittext)).setText("30");
        amount.findViewById(R.id.wallet_toget).performClick();
        Activity account = open(WalletEditUserActivity.class, started(amount));
        ((EditText) account.findViewById(R.id.wallet_user_name)).setText("张三");
        ((EditText) account.findViewById(R.id.wallet_user_card)).setText("niu@example.com");
        account.findViewById(R.id.wallet_get).performClick();
        Activity result = open(WalletPushResultActivity.class, started(account));

        result.findViewById(R.id.wallet_result_detail).performClick();
        Activity details = open(WalletMoneyListActivity.class, started(result));
        assertTrue(until(() -> shows(details, "-30.00元")));
        assertTrue(shows(details, "提现"));

        result.findViewById(R.id.wallet_result_home).performClick();
        Intent home = started(result);
        assertEquals(WalletActivity.class.getName(), home.getComponent().getClassName());
        Activity walletAgain = open(WalletActivity.class, home);
        assertTrue(until(() -> shows(walletAgain, "70.00")));
    }
}
