/*
 * Checks the settings screen reached from the mine tab. A file written into the app's cache dir
 * must be gone after 清空缓存, and the about entry must open a WebView page at the address the test
 * expects.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final Screens screens = new Screens();

    /** The mine tab's 设置: 清空缓存 empties the cache; 关于, 关于星途 opens the page the start-up reply names. */
    @Test
    public void clearingTheCacheEmptiesItAndAboutUsOpensItsPage() throws Exception {
        File cached = new File(RenneVelApplication.getInstance().getCacheDir(), "tour1.png");
        // 2048 zero bytes make the cache non-empty, so the label shows 清空缓存( followed by a size
        // before the tap.
        Files.write(cached.toPath(), new byte[2048]);
        Activity main = screens.mine(null);
        RecyclerView rows = main.findViewById(R.id.mine_rcyclerview);
        // The mine list must hold four rows; the fourth, at index 3, is the one expected to open
        // SettingActivity.
        assertTrue(until(() -> rows.getChildCount() == 4));
        tap(rows.getChildAt(3));
        Activity settings = screens.open(SettingActivity.class);

        TextView label = settings.findViewById(R.id.clean_cache);
        assertTrue(label.getText().toString().startsWith("清空缓存("));
        tap(settings.findViewById(R.id.rl_clean_cache));
        // After clearing, the label drops its size part entirely, and the file written above no
        // longer exists.
        assertEquals("清空缓存", label.getText().toString());
        assertFalse(cached.exists());

        tap(settings.findViewById(R.id.rl_about));
        Activity about = screens.open(AboutUsActivity.class);
        tap(about.findViewById(R.id.rl_ablout_us));
        Activity page = screens.open(WebViewActivity.class);
        assertTrue(shows(page, "关于星途"));
        assertEquals("http://127.0.0.1:8642/page/about", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
