package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.rennevel.hiniutrip.ui.OnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private com.sun.net.httpserver.HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        close();
        backend.stop(0);
    }

    /** The mine tab's 设置: 清空缓存 empties the cache; 关于, 关于星途 opens the page the start-up reply names. */
    @Test
    public void clearingTheCacheEmptiesItAndAboutUsOpensItsPage() throws Exception {
        File cached = new File(RenneVelApplication.getInstance().getCacheDir(), "tour1.png");
        Files.write(cached.toPath(), new byte[2048]);
        Activity main = open(MainActivity.class, new Intent(RenneVelApplication.getInstance(), MainActivity.class));
        // the start-up reply has come when its new-user dialog shows
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
        ((View) main.findViewById(R.id.mine_text).getParent()).performClick();
        RecyclerView rows = main.findViewById(R.id.mine_rcyclerview);
        assertTrue(until(() -> rows.getChildCount() == 4));
        rows.getChildAt(3).performClick();
        Activity settings = open(SettingActivity.class, started(main));

        TextView label = settings.findViewById(R.id.clean_cache);
        assertTrue(label.getText().toString().startsWith("清空缓存("));
        settings.findViewById(R.id.rl_clean_cache).performClick();
        assertEquals("清空缓存", label.getText().toString());
        assertFalse(cached.exists());

        settings.findViewById(R.id.rl_about).performClick();
        Activity about = open(AboutUsActivity.class, started(settings));
        about.findViewById(R.id.rl_ablout_us).performClick();
        Activity page = open(WebViewActivity.class, started(about));
        assertTrue(shows(page, "关于星途"));
        assertEquals("http://127.0.0.1:8642/page/about", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
