/*
 * Walks through the app's screens and records them; it asserts nothing. start() runs a backend in
 * a child JVM and then calls run() twice with the launcher intent. run() follows each activity the
 * app asks to start, up to twelve hops. For each screen it waits for the next start, and show()
 * prints the screen's texts and writes a numbered screenshot. If nothing starts on its own, act()
 * clicks tabs, pages a ViewPager or taps clickable texts to move on. idle() both sleeps in real
 * time and advances the main looper, so background threads and posted UI work can both progress.
 */
package com.rennevel.hiniutrip.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: the backend stand-in first, then the launcher activity named by the
 * manifest, on a fresh install and again on the next launch. It follows every activity that is started,
 * and for each screen prints its class and visible texts and saves a screenshot under target/screens.
 * Not a test: run it with `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * A relative path, created by start() before any screenshot is written.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * Counts screenshots across both launches, so file names sort in the order the screens were
     * seen. For example, the third screenshot, taken on MainActivity, is 03-MainActivity.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        Process backend = startBackend();
        try {
            // The second run reuses this intent, so any difference between the two launches comes
            // from state the first run left behind.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            System.out.println("== first launch");
            run(launch);
            System.out.println("== next launch");
            run(launch);
        } finally {
            // Destroyed in finally, so the child JVM does not outlive a run that throws.
            backend.destroy();
        }
    }

    private Process startBackend() throws Exception {
        // The port is 8642 unless -Dbackend.port gives another.
        String port = System.getProperty("backend.port", "8642");
        // Runs server.BackendServer from the test classpath in its own JVM. inheritIO sends its
        // output to this console.
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "server.BackendServer", "--port", port).inheritIO().start();
        // A fixed pause before the first launch, giving the server time to start listening.
        Thread.sleep(1500);
        return p;
    }

    /** Runs from the given intent, following each started activity, until none is started any more. */
    private void run(Intent intent) throws Exception {
        // At most twelve hops, so screens that keep starting one another cannot loop forever. A
        // null intent from waitForNext or act ends the walk early.
        for (int i = 0; i < 12 && intent != null; i++) {
            // asSubclass throws ClassCastException if the named component is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume until it is visible. The
            // focus change then reports what a real window would.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
            Activity activity = controller.get();
            // Waits up to 8 s for the screen to start another activity by itself. show() runs
            // after this wait, so the screenshot includes content loaded meanwhile.
            Intent next = waitForNext(activity, 8000);
            show(activity);
            if (next == null) {
                next = act(activity);
            }
            // Each activity is torn down before the next one is built, so only one is alive at a
            // time.
            controller.pause().stop().destroy();
            intent = next;
        }
    }

    /** The main screen's tabs, chosen one after the other. */
    private static final String[] TABS = {"weal_ll", "message_ll", "mine_ll", "home_ll"};

    /**
     * What a person does on a screen that waits for them: chooses each tab of a tabbed screen, or pages
     * through a pager and taps on.
     */
    private Intent act(Activity activity) throws Exception {
        boolean tabbed = false;
        for (String tab : TABS) {
            // The tab bar comes after the tab pages, which may hold a view with the same id.
            List<View> found = new ArrayList<>();
            // The ids are looked up by name in the app's resources, so the same loop runs on every
            // screen and finds nothing where there is no tab bar.
            collectById(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(tab, "id", activity.getPackageName()), found);
            if (!found.isEmpty()) {
                View v = found.get(found.size() - 1);
                tabbed = true;
                System.out.println("choose tab " + tab);
                v.performClick();
                // Thirty idle steps of 100 ms, about 3 s of looper time, let the chosen tab load
                // before the screenshot.
                for (int t = 0; t < 30; t++) {
                    idle(100);
                }
                show(activity);
            }
        }
        // A tabbed screen ends the walk: its tabs are recorded, but nothing is followed into
        // another activity.
        if (tabbed) {
            return null;
        }
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        if (pager != null && pager.getAdapter() != null) {
            // Page 0 was already recorded by run(), so paging starts at 1. Passing false skips the
            // smooth-scroll animation.
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                idle(300);
                show(activity);
            }
        }
        // Only visible TextViews with click listeners are tried, in tree order. The first tap that
        // starts an activity decides where the walk goes next; a tap that starts nothing leaves a
        // screenshot of its effect.
        List<View> clickable = new ArrayList<>();
        collectClickable(activity.getWindow().getDecorView(), clickable);
        for (View v : clickable) {
            v.performClick();
            Intent next = waitForNext(activity, 3000);
            if (next != null) {
                return next;
            }
            show(activity);
        }
        return null;
    }

    private Intent waitForNext(Activity activity, long millis) throws Exception {
        // Polls every 100 ms. For example, millis 8000 allows at most 80 polls.
        for (long t = 0; t < millis; t += 100) {
            idle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // A finishing screen gets about 2.5 s to start a delayed activity before the wait
            // gives up early.
            if (activity.isFinishing() && t > 2500) {
                return null;
            }
        }
        return null;
    }

    private void idle(long millis) throws InterruptedException {
        // Sleeping half the span in real time lets other threads post their results before the
        // looper runs the whole span of scheduled work.
        Thread.sleep(millis / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + activity.getClass().getName() + " texts " + texts);
        // A view that is not yet laid out has zero size; the 1-pixel minimum keeps createBitmap
        // from throwing on it.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter is increased before formatting, so numbering starts at 01.
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden subtrees are skipped, so only texts a person could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void collectClickable(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view needs both a listener and to be a TextView, so bare layouts and images are never
        // tapped.
        if (view.hasOnClickListeners() && view instanceof TextView) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectClickable(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Unlike the other tree walks, this one includes hidden views and keeps every match, because
     * act() picks the last match.
     */
    private static void collectById(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Depth-first, the root itself included. It returns the first match, or null when there is
     * none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
