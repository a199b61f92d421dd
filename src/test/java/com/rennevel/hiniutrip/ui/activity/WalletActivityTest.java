/*
 * Walks a withdrawal through the wallet screens after logging in from the mine tab. The path runs
 * through the amount screen, the account screen and the result screen, then the detail list and
 * the wallet again. The balance starts at 100.00, and a withdrawal of 30 must leave 70.00 and a
 * -30.00元 line in the details.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Rule
    public final Screens screens = new Screens();

    /** 提现: past the day's limit refused; then the balance falls by it and 查看明细 lists it. */
    @Test
    public void aWithdrawalLowersTheBalanceAndShowsInTheDetails() {
        screens.mine("123456");
        Activity wallet = screens.start(WalletActivity.class, new Intent());
        assertTrue(until(() -> shows(wallet, "100.00")));
        tap(((RecyclerView) wallet.findViewById(R.id.wallet_recyclerview)).getChildAt(0));
        Activity amount = screens.open(WalletGetMoneyActivity.class);
        assertEquals("100.00", ((TextView) amount.findViewById(R.id.wallet_total_money)).getText().toString());

        // 600 is above the 500 bound named in the toast, so it is refused and no next screen
        // starts. The 30 entered next lies within 10 to 500 and goes on.
        type(amount, R.id.wallet_edittext, "600");
        tap(amount.findViewById(R.id.wallet_toget));
        assertEquals("提现金额需在10至500元之间", toast());
        assertNull(shadowOf(amount).getNextStartedActivity());

        type(amount, R.id.wallet_edittext, "30");
        tap(amount.findViewById(R.id.wallet_toget));
        Activity account = screens.open(WalletEditUserActivity.class);
        type(account, R.id.wallet_user_name, "张三");
        type(account, R.id.wallet_user_card, "niu@example.com");
        tap(account.findViewById(R.id.wallet_get));
        Activity result = screens.open(WalletPushResultActivity.class);

        tap(result.findViewById(R.id.wallet_result_detail));
        Activity details = screens.open(WalletMoneyListActivity.class);
        assertTrue(until(() -> shows(details, "-30.00元")));
        assertTrue(shows(details, "提现"));

        // Back on the result screen, its home button must reopen WalletActivity, which shows
        // 70.00, that is 100.00 minus 30.
        tap(result.findViewById(R.id.wallet_result_home));
        Activity walletAgain = screens.open(WalletActivity.class);
        assertTrue(until(() -> shows(walletAgain, "70.00")));
    }
}
