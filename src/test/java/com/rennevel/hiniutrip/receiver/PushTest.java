package com.rennevel.hiniutrip.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.ui.activity.MainActivity;
import com.rennevel.hiniutrip.ui.activity.MessageWebViewActivity;
import com.rennevel.hiniutrip.ui.activity.SplashActivity;
import com.rennevel.hiniutrip.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import static com.rennevel.hiniutrip.TestScreens.await;
import static com.rennevel.hiniutrip.TestScreens.backend;
import static com.rennevel.hiniutrip.TestScreens.closeAll;
import static com.rennevel.hiniutrip.TestScreens.logIn;
import static com.rennevel.hiniutrip.TestScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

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
    public void anOpenedPushOpensItsScreenAndMarksItsMessageRead() throws Exception {
        logInOnTheMineTab();
        JSONObject message = backend("my/user_msg_list?msg_group_id=3").getJSONArray("list").getJSONObject(0);
        long unread = unread();

        Intent started = openPush(message.getString("id"), "1", message.getString("target_type"), message.getString("target_param"));
        assertEquals(MessageWebViewActivity.class.getName(), started.getComponent().getClassName());
        Activity page = open(started);
        assertEquals(message.getString("target_param"), shadowOf((WebView) page.findViewById(R.id.message_webview)).getLastLoadedUrl());
        assertEquals(unread - 1, unread());
    }

    /** A push for everyone, or for another user than the one logged in here, opens the start and marks nothing read. */
    @Test
    public void aPushNotForThisUserOpensTheStartAndMarksNothing() throws Exception {
        logInOnTheMineTab();
        String id = backend("my/user_msg_list?msg_group_id=3").getJSONArray("list").getJSONObject(0).getString("id");
        long unread = unread();

        assertEquals(SplashActivity.class.getName(), openPush(id, "2", "2", "1").getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), openPush(id, "", "2", "1").getComponent().getClassName());
        assertEquals(unread, unread());
    }

    private static void logInOnTheMineTab() throws Exception {
        MainActivity main = open(new Intent(RenneVelApplication.getInstance(), MainActivity.class));
        ((View) main.findViewById(R.id.mine_text).getParent()).performClick();
        main.findViewById(R.id.mine_login).performClick();
        logIn(main);
        assertTrue(await(() -> "1".equals(SpUtils.get("setting", "user_id", ""))));
    }

    /** The push service's broadcast when its notification is opened; the screen the app then starts. */
    private static Intent openPush(String msgId, String userId, String targetType, String targetParam) {
        JSONObject extra = new JSONObject();
        extra.put("msg_id", msgId);
        extra.put("user_id", userId);
        extra.put("target_type", targetType);
        extra.put("target_param", targetParam);
        RenneVelApplication app = RenneVelApplication.getInstance();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra.toJSONString()));
        shadowOf(Looper.getMainLooper()).idle();
        await(HttpHelper.pendingCalls::isEmpty);
        return shadowOf(app).getNextStartedActivity();
    }

    private static long unread() throws Exception {
        return backend("my/user_msg_unread_count").getLongValue("count");
    }
}
