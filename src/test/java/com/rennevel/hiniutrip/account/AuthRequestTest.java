package com.rennevel.hiniutrip.account;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.net.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestTest {

    private com.sun.net.httpserver.HttpServer backend;

    @Before
    public void startServer() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopServer() {
        backend.stop(0);
    }

    private static AuthRequest request(final String path, final Map<String, String> params) {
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
            body = "error " + response;
        }

        int await() throws InterruptedException {
            for (int i = 0; i < 500 && body == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return JSON.parseObject(body).getIntValue("code");
        }
    }

    /**
     * The backend keeps the login per client id, which every request carries; replies reach the
     * callback on the main thread.
     */
    @Test
    public void loginIsKeptForThisClient() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("username", "13800000000");
        login.put("password", "123456");
        Reply loggedIn = new Reply();
        request("passport/login", login).sendWithParams(false, RenneVelApplication.getInstance(), loggedIn);
        assertEquals(0, loggedIn.await());
        assertTrue(loggedIn.onMain);

        Reply info = new Reply();
        request("my/info", null).sendPlain(false, RenneVelApplication.getInstance(), info);
        assertEquals(0, info.await());
        assertEquals("13800000000", JSON.parseObject(info.body).getJSONObject("data").getString("cellphone"));
    }
}
