package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rennevel.hiniutrip.net.HttpHelper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the job tests do on a screen: wait for replies, look for a text a person sees, tap it. */
final class OnScreen {

    private OnScreen() {
    }

    /** Lets 20 ms pass, on the clock and on the main looper's. */
    static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles until the condition holds (about 5 s at most); returns it. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle();
        }
        return false;
    }

    /** Waits until every request sent, and every request their replies send, has had its reply handled. */
    static boolean settle() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            boolean none = HttpHelper.pendingCalls.isEmpty();
            idle();
            if (none && HttpHelper.pendingCalls.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The next activity the given one starts, waiting for it. */
    static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the activity the intent names, as the app started it. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The first shown text view under the view with exactly this text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Taps the text as a person does: the nearest view that takes the click, or the list row holding it. */
    static void tap(View view, String text) {
        View v = find(view, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
    }
}
