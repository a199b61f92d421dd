/*
 * Checks the launch ad screen that the splash starts on a later launch. Skipping goes on to
 * MainActivity and ends the count-down, while tapping the image starts the ad's target together
 * with the main screen. The second test runs each target_type through its screen and extra, and an
 * unknown type. It also uses Screens.serve to restart the backend with a start-up reply that hides
 * the ad or has none, where the splash goes straight to MainActivity.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchAdTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void skipGoesToTheMainScreenAndATapOpensTheAdTargetOverIt() {
        // The intent as the splash built it from the start-up reply; each AdvActivity run below
        // starts from it.
        Intent ad = adFromSplash();

        Activity skipped = screens.start(AdvActivity.class, ad);
        tap(skipped.findViewById(R.id.adv_time));
        // started() pops the next recorded start, so each check consumes one intent.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
        // The count-down is over with the skip: no second main screen when it would have run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(skipped).getNextStartedActivity());

        // The seed's ad leads to tour 1.
        tap(screens.start(AdvActivity.class, ad).findViewById(R.id.adv_image));
        // Started together, the target last: it stands over the main screen.
        Intent target = started();
        assertEquals(TourDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // The target intent is run as its own screen to check that it loads the tour it names.
        Activity detail = screens.start(TourDetailActivity.class, target);
        assertTrue(until(() -> shows(detail, "八达岭长城一日徒步")));
    }

    @Test
    public void eachKindOfTargetOpensItsScreenAndAnAdNotShownLeadsStraightOn() throws Exception {
        Intent ad = adFromSplash();
        // The url kind's param is the API base URL plus a page path, which must come back
        // unchanged in the url extra.
        String page = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "page/new-user";
        // Each row holds target_type, target_param, the screen class expected and the extra that
        // must carry the param.
        String[][] kinds = {{"place_to", "4", HomePlaceItemActivity.class.getName(), "id"},
                {"toy", "2", HomeToyActivity.class.getName(), "id"},
                {"subject", "3", HomeTypeSubjectActivity.class.getName(), "id"},
                {"url", page, MessageWebViewActivity.class.getName(), "url"}};
        for (String[] kind : kinds) {
            // new Intent(ad) keeps the ad's other extras; only the two target fields are replaced.
            Intent other = new Intent(ad).putExtra("target_type", kind[0]).putExtra("target_param", kind[1]);
            tap(screens.start(AdvActivity.class, other).findViewById(R.id.adv_image));
            Intent target = started();
            assertEquals(kind[2], target.getComponent().getClassName());
            assertEquals(kind[1], target.getStringExtra(kind[3]));
            assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        }
        // A kind this app doesn't know leads on to the main screen alone.
        tap(screens.start(AdvActivity.class, new Intent(ad).putExtra("target_type", "word")).findViewById(R.id.adv_image));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        // The start-up reply says the ad is not to be shown, or has none.
        screens.serve(init -> init.getJSONObject("launch_ad").put("is_show", "0"));
        assertEquals(MainActivity.class.getName(), adFromSplash().getComponent().getClassName());
        screens.serve(init -> init.remove("launch_ad"));
        assertEquals(MainActivity.class.getName(), adFromSplash().getComponent().getClassName());
    }

    /** What the splash screen starts on a later launch, after the start-up reply. */
    private Intent adFromSplash() {
        // With this flag set to true the splash takes the later-launch path rather than the guide.
        SpUtils.put("setting", "isFristApp", true);
        screens.start(SplashActivity.class, new Intent());
        // Two seconds of looper time let the splash's delay and the start-up reply run before the
        // started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return started();
    }
}
