/*
 * Checks the launch paths from SplashActivity. A first launch goes to GuideActivity, which records
 * the flag. A later launch goes through the launch ad to the main screen with the home content,
 * and a later launch offline with nothing cached goes straight to MainActivity. It also checks
 * that a reply carrying an error code shows its message as a toast, using the login screen.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void firstLaunchShowsTheGuideAndRecordsIt() {
        SplashActivity splash = screens.start(SplashActivity.class, new Intent());
        // The splash acts after a delay, so looper time is advanced past it before the started
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = started();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        screens.start(GuideActivity.class, next);
        // Running GuideActivity stores isFristApp as true, the value the later-launch tests set
        // themselves.
        assertEquals(true, SpUtils.get("setting", "isFristApp", false));
    }

    @Test
    public void laterLaunchReachesTheMainScreenWithTheHomeContent() {
        SpUtils.put("setting", "isFristApp", true);
        screens.start(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The start-up info asks for the launch ad, which leads on to the main screen.
        Intent adv = started();
        assertEquals(AdvActivity.class.getName(), adv.getComponent().getClassName());
        // The url extra names the ad's image, which ends in .png.
        assertTrue(adv.getStringExtra("url").endsWith(".png"));
        screens.start(AdvActivity.class, adv);
        // Six seconds of looper time let the ad's count-down run out with no skip, so the main
        // screen is started by the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity mainActivity = screens.start(MainActivity.class, main);
        assertTrue(until(() -> shows(mainActivity, "八达岭长城一日徒步")));
    }

    @Test
    public void offlineWithNothingCachedALaterLaunchGoesStraightToTheMainScreen() {
        SpUtils.put("setting", "isFristApp", true);
        // A null active network makes the app see no connection, so the start-up reply is never
        // fetched.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashActivity splash = screens.start(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aReplyWithAnErrorCodeShowsItsMessage() {
        LoginActivity login = screens.start(LoginActivity.class, new Intent());
        // The seed user's number with a password the backend refuses; the toast text comes from
        // that reply.
        type(login, R.id.login_et_number, "13800000000");
        type(login, R.id.login_et_pwd, "wrong-password");
        tap(login.findViewById(R.id.login_btn_login));
        assertEquals("用户名或密码错误", toast());
    }
}
