package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.util.JsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.rennevel.hiniutrip.TestScreens.await;
import static com.rennevel.hiniutrip.TestScreens.closeAll;
import static com.rennevel.hiniutrip.TestScreens.logIn;
import static com.rennevel.hiniutrip.TestScreens.open;
import static com.rennevel.hiniutrip.TestScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private com.sun.net.httpserver.HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        closeAll();
        backend.stop(0);
    }

    @Test
    public void aPageOpeningATourThroughTheBridgeShowsThatTour() throws Exception {
        Activity page = openFirstGoodsPage();
        WebView webView = page.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/page/good-1"));

        bridge(page).page_tour_view(2);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TourDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity tour = open(started);
        assertTrue(await(() -> shown(tour.getWindow().getDecorView(), "古北水镇摄影两日游") != null));
    }

    /** The page's own login, then the API address the bridge gives the page: its params and this client's session. */
    @Test
    public void theBridgeLogsInAndGivesThePageApiAddressesOfThisClient() throws Exception {
        Activity page = openFirstGoodsPage();
        bridge(page).page_login();
        logIn(page);

        String url = bridge(page).get_api_url("my/point-list", "[[\"page\",\"1\"],[\"page_size\",\"5\"]]");
        JSONObject reply;
        try (InputStream in = new URL(url).openStream()) {
            reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("200", reply.getJSONObject("data").getString("user_point"));
        assertTrue(url.contains("page_size=5"));
    }

    /** The weal tab's first goods item, as a person taps it. */
    private static Activity openFirstGoodsPage() throws Exception {
        MainActivity main = open(new Intent(RenneVelApplication.getInstance(), MainActivity.class));
        ((View) main.findViewById(R.id.weal_text).getParent()).performClick();
        GridView goods = main.findViewById(R.id.weal_gridview);
        assertTrue(await(() -> goods.getChildCount() > 0));
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GetWebViewActivity.class.getName(), started.getComponent().getClassName());
        return open(started);
    }

    private static JsBridge bridge(Activity page) {
        return (JsBridge) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("rennevelInterface");
    }
}
