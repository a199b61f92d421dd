package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import static com.rennevel.hiniutrip.ui.activity.OnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchAdTest {

    private com.sun.net.httpserver.HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() throws Exception {
        settle();
        backend.stop(0);
    }

    @Test
    public void skipGoesToTheMainScreenAndATapOpensTheAdTargetOverIt() throws Exception {
        Intent ad = adFromSplash();

        Activity skipped = Robolectric.buildActivity(AdvActivity.class, ad).setup().get();
        skipped.findViewById(R.id.adv_time).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
        // The count-down is over with the skip: no second main screen when it would have run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(skipped).getNextStartedActivity());

        // The seed's ad leads to tour 1.
        Activity tapped = Robolectric.buildActivity(AdvActivity.class, ad).setup().get();
        tapped.findViewById(R.id.adv_image).performClick();
        // Started together, the target last: it stands over the main screen.
        Intent target = shadowOf(tapped).getNextStartedActivity();
        assertEquals(TourDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        Activity detail = open(target);
        assertTrue(until(() -> shows(root(detail), "八达岭长城一日徒步")));
    }

    @Test
    public void eachKindOfTargetOpensItsScreenAndAnAdNotShownLeadsStraightOn() throws Exception {
        Intent ad = adFromSplash();
        String page = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "page/new-user";
        String[][] kinds = {{"place_to", "4", HomePlaceItemActivity.class.getName(), "id"},
                {"toy", "2", HomeToyActivity.class.getName(), "id"},
                {"subject", "3", HomeTypeSubjectActivity.class.getName(), "id"},
                {"url", page, MessageWebViewActivity.class.getName(), "url"}};
        for (String[] kind : kinds) {
            Intent other = new Intent(ad).putExtra("target_type", kind[0]).putExtra("target_param", kind[1]);
            Activity tapped = Robolectric.buildActivity(AdvActivity.class, other).setup().get();
            tapped.findViewById(R.id.adv_image).performClick();
            Intent target = shadowOf(tapped).getNextStartedActivity();
            assertEquals(kind[2], target.getComponent().getClassName());
            assertEquals(kind[1], target.getStringExtra(kind[3]));
            assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        }

        // The start-up reply says the ad is not to be shown.
        backend.stop(0);
        JSONObject seed = JSON.parseObject(Files.readString(Paths.get("stubs/server/seed.json")));
        seed.getJSONObject("init").getJSONObject("launch_ad").put("is_show", "0");
        Path hidden = Files.createTempFile("seed", ".json");
        hidden.toFile().deleteOnExit();
        Files.writeString(hidden, seed.toJSONString());
        backend = server.BackendServer.start(8642, hidden.toString());
        assertEquals(MainActivity.class.getName(), adFromSplash().getComponent().getClassName());
    }

    /** What the splash screen starts on a later launch, after the start-up reply. */
    private static Intent adFromSplash() throws InterruptedException {
        SpUtils.put("setting", "isFristApp", true);
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return started(splash);
    }
}
