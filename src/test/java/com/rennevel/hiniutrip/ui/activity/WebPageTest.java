/*
 * Tests the web page screens through Robolectric's WebView shadow. The goods page registers a
 * JavaScript bridge as rennevelInterface, and each page screen's WebViewClient decides whether a
 * link stays in the view or goes to the browser. openFirstGoodsPage reaches the goods page as a
 * user would, through the first grid item of the weal tab. bridge() pulls the registered interface
 * out of the shadow, so tests can call its methods as page script would.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.util.JsBridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aPageOpeningATourThroughTheBridgeShowsThatTour() {
        Activity page = openFirstGoodsPage();
        WebView webView = page.findViewById(R.id.webview);
        // The backend gives each goods item the url /page/good-<id>, so the page opened for the
        // first item ends in good-1.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/page/good-1"));

        bridge(page).page_tour_view(2);
        Activity tour = screens.open(TourDetailActivity.class);
        assertTrue(until(() -> shows(tour, "古北水镇摄影两日游")));
    }

    /** The page's own login, then the API address the bridge gives the page: its params and this client's session. */
    @Test
    public void theBridgeLogsInAndGivesThePageApiAddressesOfThisClient() throws Exception {
        Activity page = openFirstGoodsPage();
        // page_login makes the app start the login screen, which screens.logIn then finds, fills
        // in and waits to see finished.
        bridge(page).page_login();
        screens.logIn("123456");

        // The params are a JSON array of name-value pairs. The URL is fetched as returned, without
        // the client id that Screens.backend adds. my/point-list needs a logged-in user, so code 0
        // with 200 points shows that the URL itself carries this client's session.
        String url = bridge(page).get_api_url("my/point-list", "[[\"page\",\"1\"],[\"page_size\",\"5\"]]");
        JSONObject reply = reply(url);
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("200", reply.getJSONObject("data").getString("user_point"));
        assertTrue(url.contains("page_size=5"));
    }

    /** On each page screen a link to another site opens in the browser, away from the bridge; one on the same site stays. */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndOneOnTheSameSiteStays() {
        String site = RenneVelApplication.getInstance().getString(R.string.api_base_url);
        follows(openFirstGoodsPage(), R.id.webview);
        follows(screens.start(WebViewActivity.class, new Intent().putExtra("url", site + "page/about").putExtra("title", "关于星途")), R.id.webview);
        follows(screens.start(MessageWebViewActivity.class, new Intent().putExtra("url", site + "page/new-user")), R.id.message_webview);
        follows(screens.start(NewUserWebActivity.class, new Intent().putExtra("share_url", site + "page/new-user")), R.id.newuser_webview);
    }

    private static void follows(Activity page, int webViewId) {
        WebView webView = page.findViewById(webViewId);
        String site = RenneVelApplication.getInstance().getString(R.string.api_base_url);
        // The outside link goes straight to the view's WebViewClient. The screen must start an
        // intent with that URI and leave the view on its own site.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/prize");
        // getNextStartedActivity takes the intent off the queue, so the null check below sees only
        // what the same-site link starts.
        assertEquals(Uri.parse("https://example.org/prize"), shadowOf(page).getNextStartedActivity().getData());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(site));

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, site + "page/point-rule");
        assertEquals(site + "page/point-rule", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The weal tab's first goods item, as a person taps it. */
    private Activity openFirstGoodsPage() {
        MainActivity main = screens.start(MainActivity.class, new Intent());
        tap((View) main.findViewById(R.id.weal_text).getParent());
        GridView goods = main.findViewById(R.id.weal_gridview);
        assertTrue(until(() -> goods.getChildCount() > 0));
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        return screens.open(GetWebViewActivity.class);
    }

    private static JsBridge bridge(Activity page) {
        return (JsBridge) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("rennevelInterface");
    }
}
