package com.rennevel.hiniutrip.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.rennevel.hiniutrip.TestScreens.await;
import static com.rennevel.hiniutrip.TestScreens.backend;
import static com.rennevel.hiniutrip.TestScreens.closeAll;
import static com.rennevel.hiniutrip.TestScreens.logIn;
import static com.rennevel.hiniutrip.TestScreens.open;
import static com.rennevel.hiniutrip.TestScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WealTest {

    private com.sun.net.httpserver.HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        closeAll();
        backend.stop(0);
    }

    @Test
    public void checkingInOnceADayAddsItsPointsToTheHistory() throws Exception {
        MainActivity main = openTheSignDialog();
        assertEquals("签到", signButton().getText().toString());

        signButton().performClick();
        assertTrue(await(() -> toast("签到成功，获得5牛币")));
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_cancel).performClick();
        assertTrue(await(() -> "205".contentEquals(((TextView) main.findViewById(R.id.weal_money_num)).getText())));
        assertEquals("已签到", ((TextView) main.findViewById(R.id.weal_sign_text)).getText().toString());

        // A second time the same day the dialog offers no check-in.
        main.findViewById(R.id.weal_sign).performClick();
        TextView again = signButton();
        assertEquals("已签到", again.getText().toString());
        assertFalse(again.isClickable());
        assertEquals("205", backend("lx/point-info").getString("point"));

        main.findViewById(R.id.weal_money_list).performClick();
        Activity history = open(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> shown(history.getWindow().getDecorView(), "连续签到第1天") != null));
        assertNotNull(shown(history.getWindow().getDecorView(), "+5牛币"));
        assertNotNull(shown(history.getWindow().getDecorView(), "205牛币"));
    }

    /** A check-in that the stand-in refuses (made elsewhere today while this dialog was open) shows why and adds nothing. */
    @Test
    public void aCheckInTheStandInRefusesShowsWhyAndAddsNothing() throws Exception {
        openTheSignDialog();
        backend("my/check-in-v02");
        signButton().performClick();
        assertTrue(await(() -> toast("今天已签到")));
        assertEquals("205", backend("lx/point-info").getString("point"));
    }

    /** The weal tab's check-in, logged out at first: the login it leads to, then the dialog. */
    private static MainActivity openTheSignDialog() throws Exception {
        MainActivity main = open(new Intent(RenneVelApplication.getInstance(), MainActivity.class));
        ((View) main.findViewById(R.id.weal_text).getParent()).performClick();
        main.findViewById(R.id.weal_sign).performClick();
        logIn(main);
        assertTrue(await(() -> signButton() != null));
        return main;
    }

    private static TextView signButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.sign_button);
    }

    private static boolean toast(String text) {
        return ShadowToast.getLatestToast() != null
                && text.contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText());
    }
}
