/*
 * A Robolectric test that sends two real requests through AuthRequest and waits on a Reply
 * callback for each body. It logs in, then asks for my/info with no params and checks that the
 * reply carries the account just logged in. This shows the login is kept between requests rather
 * than sent with each one.
 */
package com.rennevel.hiniutrip.account;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.ui.activity.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import static com.rennevel.hiniutrip.ui.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestTest {

    @Rule
    public final Screens screens = new Screens();

    private static AuthRequest request(final String path, final Map<String, String> params) {
        // An anonymous AuthRequest that supplies only the path and the params; how the request is
        // sent stays with AuthRequest.
        return new AuthRequest() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
    }

    private static class Reply implements HttpHelper.ResponseCallback {
        /**
         * The body stays null until a reply arrives, and await keeps waiting while it is null.
         */
        String body;
        boolean onMain;

        @Override
        public void onStream(String url, InputStream inputStream) {
        }

        @Override
        public void onSuccess(String url, String response) {
            body = response;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(String url, String response) {
            // The prefix makes the body non-null, so await stops waiting; parsing this text as
            // JSON then makes the test fail instead of hanging.
            body = "error " + response;
        }

        int await() {
            until(() -> body != null);
            // A code of 0 counts as success, as the assertions below expect.
            return JSON.parseObject(body).getIntValue("code");
        }
    }

    /**
     * The backend keeps the login per client id, which every request carries; replies reach the
     * callback on the main thread.
     */
    @Test
    public void loginIsKeptForThisClient() {
        Map<String, String> login = new HashMap<>();
        login.put("username", "13800000000");
        login.put("password", "123456");
        Reply loggedIn = new Reply();
        request("passport/login", login).sendWithParams(false, RenneVelApplication.getInstance(), loggedIn);
        assertEquals(0, loggedIn.await());
        assertTrue(loggedIn.onMain);

        Reply info = new Reply();
        // This request has no params, so the account in its reply can only come from the login the
        // client kept.
        request("my/info", null).sendPlain(false, RenneVelApplication.getInstance(), info);
        assertEquals(0, info.await());
        assertEquals("13800000000", JSON.parseObject(info.body).getJSONObject("data").getString("cellphone"));
    }
}
