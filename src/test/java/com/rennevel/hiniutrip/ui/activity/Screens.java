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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.net.HttpHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in for each test (on 127.0.0.1:8642 with the seed, stopped after it), the
 * screens a test opens (destroyed after it, so none stays on the EventBus), waiting for the replies, the texts a screen
 * shows and taps on them, the latest toast, the SMS codes the stand-in prints and the state it holds for this client.
 */
public class Screens extends ExternalResource {

    private static final String SEED = "stubs/server/seed.json";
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
        backend = server.BackendServer.start(8642, SEED);
    }

    @Override
    protected void after() {
        try {
            quiet();
            for (int i = opened.size() - 1; i >= 0; i--) {
                if (!opened.get(i).get().isDestroyed()) {
                    opened.get(i).pause().stop().destroy();
                }
            }
        } finally {
            HttpHelper.cancelAll();
            backend.stop(0);
            System.setOut(out);
        }
    }

    /** Starts the stand-in again on the seed with its start-up reply (init) changed. */
    public void serve(Consumer<JSONObject> init) throws IOException {
        JSONObject seed = JSON.parseObject(Files.readString(Paths.get(SEED)));
        init.accept(seed.getJSONObject("init"));
        Path changed = Files.createTempFile("seed", ".json");
        changed.toFile().deleteOnExit();
        Files.writeString(changed, seed.toJSONString());
        backend.stop(0);
        backend = server.BackendServer.start(8642, changed.toString());
    }

    /** Runs the screen for the intent and waits for its first replies. */
    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Runs the screen of this class that the app started last, waited for. */
    public <T extends Activity> T open(Class<T> screen) {
        Intent[] intent = new Intent[1];
        until(() -> {
            for (Intent next; (next = next()) != null; ) {
                intent[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : intent[0];
            }
            return intent[0] != null;
        });
        assertNotNull(screen.getSimpleName() + " not started", intent[0]);
        return start(screen, intent[0]);
    }

    /** The next screen the app started, waited for; null when none. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = next()) != null);
        return next[0];
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The main screen on its 我的 tab; with a password, logged in there through 登录 as the seed user. */
    public MainActivity mine(String password) {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, "我的");
        if (password != null) {
            tap(main, "登录");
            back(main, logIn(password));
        }
        return main;
    }

    /** Logs the seed user in on the login screen the app started; the login, finished. */
    public LoginActivity logIn(String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_et_number, "13800000000");
        type(login, R.id.login_et_pwd, password);
        tap(login.findViewById(R.id.login_btn_login));
        finished(login);
        return login;
    }

    /** Hands the result of a screen that finished to the screen that opened it for a result. */
    public static void back(Activity opener, Activity done) {
        finished(done);
        shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    private static void finished(Activity screen) {
        if (!screen.isFinishing()) {
            fail(screen.getClass().getSimpleName() + " still open; toast: " + toast());
        }
    }

    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps the text under root once it shows: its nearest clickable view, or its list row. */
    public static void tap(View root, String text) {
        assertTrue(text + " not shown", until(() -> find(root, text) != null));
        View view = find(root, text);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            tap(view);
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            settle();
        }
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Idles until no request is pending and their replies have run. */
    public static void settle() {
        assertTrue("a reply still pending", quiet());
    }

    private static boolean quiet() {
        int[] quiet = {0};
        return until(() -> (quiet[0] = HttpHelper.pendingCalls.isEmpty() ? quiet[0] + 1 : 0) > 1);
    }

    /** Idles until the condition holds (about 5 s at most); whether it does. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Lets 20 ms pass, on the clock and on the main looper's. */
    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The code the stand-in last issued for this purpose (login, register, reset, email, cellphone). */
    public String smsCode(String purpose) {
        Matcher m = Pattern.compile("\\(" + purpose + "\\): (\\d+)").matcher(printed);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no " + purpose + " code issued", code);
        return code;
    }

    /** The params of the app's last request to the path that the stand-in answered with code 0, as it printed them. */
    public String answered(String path) {
        Matcher m = Pattern.compile(" " + Pattern.quote(path) + " (\\{.*\\}) -> 0 ").matcher(printed);
        String params = null;
        while (m.find()) {
            params = m.group(1);
        }
        return String.valueOf(params);
    }

    /** The data of the stand-in's reply to the path, asked as this app (its client id). */
    public static JSONObject backend(String path) throws IOException {
        return reply(RenneVelApplication.getInstance().getString(R.string.api_base_url) + path + (path.contains("?") ? "&" : "?")
                + "client_id=" + RenneVelApplication.getInstance().getDeviceId2()).getJSONObject("data");
    }

    public static JSONObject reply(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The list row that shows the text. */
    public static View row(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown text view under the view with exactly this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
