package com.rennevel.hiniutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.net.HttpHelper;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the screens a test opens (closed again by {@link #closeAll}), waiting for the
 * backend stand-in's replies, finding a shown text, the seed user's login as a person gives it, and a look at
 * the state the stand-in holds for this client.
 */
public final class TestScreens {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestScreens() {
    }

    /**
     * Creates, starts and resumes the screen the intent names, as the app would on that intent. A test's first
     * screen starts on a fresh default EventBus, so that screens other tests left open get none of its events.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ReflectiveOperationException {
        if (opened.isEmpty()) {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        }
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys what was opened (so no screen stays subscribed), drops pending requests and the saved settings. */
    public static void closeAll() {
        HttpHelper.cancelAll();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        RenneVelApplication.getInstance().getSharedPreferences("setting", 0).edit().clear().commit();
    }

    /** Runs the main looper, with short sleeps for the stand-in's replies, until done (at most about 6 s). */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** The shown TextView under view whose text is text, or null. */
    public static TextView shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs the seed user in on the login screen that opener has just started, and hands its result back. */
    public static void logIn(Activity opener) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        Activity login = open(started.intent);
        ((EditText) login.findViewById(R.id.login_et_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        assertTrue(await(login::isFinishing));
        if (started.requestCode >= 0) {
            shadowOf(opener).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        }
    }

    /** The data of the stand-in's reply to path (with this client's id), as the app would get it. */
    public static JSONObject backend(String path) throws Exception {
        String url = RenneVelApplication.getInstance().getString(R.string.api_base_url) + path
                + (path.contains("?") ? "&" : "?") + "client_id=" + RenneVelApplication.getInstance().getDeviceId2();
        try (InputStream in = new URL(url).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
}
