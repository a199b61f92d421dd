package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private com.sun.net.httpserver.HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    @Test
    public void firstLaunchShowsTheGuideAndRecordsIt() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(GuideActivity.class, next).setup();
        assertEquals(true, SpUtils.get("setting", "isFristApp", false));
    }

    @Test
    public void laterLaunchReachesTheMainScreenWithTheHomeContent() throws Exception {
        SpUtils.put("setting", "isFristApp", true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The start-up info asks for the launch ad, which leads on to the main screen.
        Intent adv = awaitStarted(splash);
        assertEquals(AdvActivity.class.getName(), adv.getComponent().getClassName());
        assertTrue(adv.getStringExtra("url").endsWith(".png"));
        Activity advActivity = Robolectric.buildActivity(AdvActivity.class, adv).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent main = shadowOf(advActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        for (int i = 0; i < 100 && !shows(mainActivity.getWindow().getDecorView(), "八达岭长城一日徒步"); i++) {
            idle();
        }
        assertTrue(shows(mainActivity.getWindow().getDecorView(), "八达岭长城一日徒步"));
    }

    @Test
    public void aReplyWithAnErrorCodeShowsItsMessage() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("wrong-password");
        login.findViewById(R.id.login_btn_login).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            idle();
        }
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("用户名或密码错误", ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
