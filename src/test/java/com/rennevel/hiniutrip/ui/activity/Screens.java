package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.net.HttpHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the backend stand-in for each test (started as LaunchTest starts it), the
 * screens a test opens (destroyed after it, so none stays on the EventBus), waiting for the replies, the
 * texts a screen shows, the latest toast and the SMS codes the stand-in prints.
 */
class Screens extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final StringBuffer printed = new StringBuffer();
    private final PrintStream out = System.out;
    private com.sun.net.httpserver.HttpServer backend;

    @Override
    protected void before() throws Exception {
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                super.println(line);
                printed.append(line).append('\n');
            }
        });
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @Override
    protected void after() {
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        AuthRequest.clearLogin();
        backend.stop(0);
        System.setOut(out);
    }

    /** Runs the screen for the intent and waits for its first replies. */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Runs the screen of this class that the app started last. */
    <T extends Activity> T open(Class<T> screen) {
        Intent intent = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        assertNotNull(screen.getSimpleName() + " not started", intent);
        return start(screen, intent);
    }

    /** The main screen on its 我的 tab; with a password, logged in there through 登录 as the seed user. */
    MainActivity mine(String password) {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, "我的");
        if (password != null) {
            tap(main, "登录");
            LoginActivity login = open(LoginActivity.class);
            logIn(login, password);
            back(main, login);
        }
        return main;
    }

    void logIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.login_et_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        tap(login.findViewById(R.id.login_btn_login));
    }

    /** Hands the result of a screen that finished to the screen that opened it. */
    void back(Activity opener, Activity finished) {
        if (!finished.isFinishing()) {
            fail(finished.getClass().getSimpleName() + " still open; toast: " + toast());
        }
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** Taps the view, or the nearest clickable view around the shown text, and waits for the replies. */
    void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    void tap(View view) {
        view.performClick();
        settle();
    }

    /** Idles the main looper until no request is pending and their replies have run. */
    void settle() {
        for (int i = 0; i < 500; i++) {
            idle();
            if (HttpHelper.pendingCalls.isEmpty()) {
                idle();
                if (HttpHelper.pendingCalls.isEmpty()) {
                    return;
                }
            }
        }
    }

    private static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the stand-in last issued for this purpose (login, register, reset, email, cellphone). */
    String smsCode(String purpose) {
        Matcher m = Pattern.compile("\\(" + purpose + "\\): (\\d+)").matcher(printed);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no " + purpose + " code issued", code);
        return code;
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The list row that shows the text. */
    static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
