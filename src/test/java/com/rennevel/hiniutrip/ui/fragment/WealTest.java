/*
 * Tests the weal tab's daily check-in and the earn screens against the test backend.
 * openTheSignDialog starts logged out, so tapping check-in leads to the login screen. Its result
 * is handed back with back() before the test waits for the sign dialog, which signButton() reads.
 * The backend allows one check-in a day: a second one on the same day is refused with 今天已签到 and
 * adds no points.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.ui.activity.LetPeopleRegisterActivity;
import com.rennevel.hiniutrip.ui.activity.MainActivity;
import com.rennevel.hiniutrip.ui.activity.PaySuccessActivity;
import com.rennevel.hiniutrip.ui.activity.Screens;
import com.rennevel.hiniutrip.ui.activity.WealGetMoneyActivity;
import com.rennevel.hiniutrip.ui.activity.WealMoneyListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WealTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void checkingInOnceADayAddsItsPointsToTheHistory() throws Exception {
        MainActivity main = openTheSignDialog();
        assertEquals("签到", signButton().getText().toString());

        tap(signButton());
        // The first check-in of a streak pays the first sign_rule entry, 5 here, so the main
        // screen's total goes from 200 to 205.
        assertEquals("签到成功，获得5牛币", toast());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sign_cancel));
        assertTrue(until(() -> "205".contentEquals(((TextView) main.findViewById(R.id.weal_money_num)).getText())));
        assertEquals("已签到", ((TextView) main.findViewById(R.id.weal_sign_text)).getText().toString());

        // A second time the same day the dialog offers no check-in.
        tap(main.findViewById(R.id.weal_sign));
        TextView again = signButton();
        assertEquals("已签到", again.getText().toString());
        assertFalse(again.isClickable());
        // backend asks as this client, so it reads the logged-in user's points straight from the
        // backend.
        assertEquals("205", backend("lx/point-info").getString("point"));

        tap(main.findViewById(R.id.weal_money_list));
        Activity history = screens.open(WealMoneyListActivity.class);
        // The history note is built as 连续签到第<streak>天, and streak is 1 on a first check-in.
        assertTrue(until(() -> shows(history, "连续签到第1天")));
        assertTrue(shows(history, "+5牛币"));
        assertTrue(shows(history, "205牛币"));
    }

    /** A check-in that the stand-in refuses (made elsewhere today while this dialog was open) shows why and adds nothing. */
    @Test
    public void aCheckInTheStandInRefusesShowsWhyAndAddsNothing() throws Exception {
        openTheSignDialog();
        // This direct call shares the app's session through its client id and uses up today's
        // check-in, so the dialog's tap is refused. The 205 comes from the direct check-in alone.
        backend("my/check-in-v02");
        tap(signButton());
        assertEquals("今天已签到", toast());
        assertEquals("205", backend("lx/point-info").getString("point"));
    }

    /** Offline with nothing loaded, the earn screen's check-in and lucky-draw rows wait for the point info. */
    @Test
    public void offlineTheEarnScreensCheckInDrawAndInviteOpenNothing() {
        // With no active network info, the connectivity manager reports no network to every screen
        // started after this.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity earn = screens.start(WealGetMoneyActivity.class, new Intent());
        tap(earn.findViewById(R.id.get_money_sign));
        tap(earn.findViewById(R.id.get_money_pay_ll));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(earn).getNextStartedActivity());

        // The invite QR code and rule wait for the invite info, here and after a payment.
        tap(screens.start(LetPeopleRegisterActivity.class, new Intent()).findViewById(R.id.let_people_register_code));
        Activity paid = screens.start(PaySuccessActivity.class, new Intent());
        tap(paid.findViewById(R.id.let_people_register_code));
        tap(paid.findViewById(R.id.let_people_register_ruler));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The weal tab's check-in, logged out at first: the login it leads to, then the dialog. */
    private MainActivity openTheSignDialog() {
        MainActivity main = screens.start(MainActivity.class, new Intent());
        tap((View) main.findViewById(R.id.weal_text).getParent());
        tap(main.findViewById(R.id.weal_sign));
        back(main, screens.logIn("123456"));
        assertTrue(until(() -> signButton() != null));
        return main;
    }

    private static TextView signButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dialog after it is dismissed, so a dialog that is not
        // showing counts as no sign button.
        return dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.sign_button);
    }
}
