/*
 * Tests what the app does when a push notification is opened, run under Robolectric. Each test
 * logs in through the Mine tab and reads a message and the unread count from the backend. It then
 * sends the same broadcast the push library sends when its notification is opened, and checks
 * which screen starts and whether the unread count changed. Whether a message is marked read
 * depends on the push's user_id matching the user_id held in the settings store. settle() runs
 * after the broadcast, so the receiver's work has finished before anything is checked.
 */
package com.rennevel.hiniutrip.receiver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.ui.activity.MainActivity;
import com.rennevel.hiniutrip.ui.activity.MessageWebViewActivity;
import com.rennevel.hiniutrip.ui.activity.Screens;
import com.rennevel.hiniutrip.ui.activity.SplashActivity;
import com.rennevel.hiniutrip.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void anOpenedPushOpensItsScreenAndMarksItsMessageRead() throws Exception {
        logInOnTheMineTab();
        // Takes the first message of group 3. Its id, target type and parameter are then sent
        // exactly as the backend lists them, so the push refers to a real row.
        JSONObject message = backend("my/user_msg_list?msg_group_id=3").getJSONArray("list").getJSONObject(0);
        // Read before the push so the check afterwards can expect exactly one fewer.
        long unread = unread();

        // User id "1" is the value logInOnTheMineTab waits for in the settings store, so this push
        // counts as addressed to the logged-in user.
        openPush(message.getString("id"), "1", message.getString("target_type"), message.getString("target_param"));
        Activity page = screens.open(MessageWebViewActivity.class);
        // The web view's last loaded URL must equal the row's target_param, so this row's target
        // type leads to a web page that shows that parameter.
        assertEquals(message.getString("target_param"), shadowOf((WebView) page.findViewById(R.id.message_webview)).getLastLoadedUrl());
        assertEquals(unread - 1, unread());
    }

    /** A push for everyone, or for another user than the one logged in here, opens the start and marks nothing read. */
    @Test
    public void aPushNotForThisUserOpensTheStartAndMarksNothing() throws Exception {
        logInOnTheMineTab();
        String id = backend("my/user_msg_list?msg_group_id=3").getJSONArray("list").getJSONObject(0).getString("id");
        long unread = unread();

        // The target type and parameter stay the same for both pushes, so only the user id
        // differs: "2" is another user and "" is the push for everyone.
        openPush(id, "2", "2", "1");
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
        openPush(id, "", "2", "1");
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(unread, unread());
    }

    private void logInOnTheMineTab() {
        MainActivity main = screens.start(MainActivity.class, new Intent());
        tap((View) main.findViewById(R.id.mine_text).getParent());
        tap(main.findViewById(R.id.mine_login));
        back(main, screens.logIn("123456"));
        // Logging in may finish after the screens return, so the check waits until the settings
        // store holds user_id "1".
        assertTrue(until(() -> "1".equals(SpUtils.get("setting", "user_id", ""))));
    }

    /** The push service's broadcast when its notification is opened. */
    private static void openPush(String msgId, String userId, String targetType, String targetParam) {
        JSONObject extra = new JSONObject();
        extra.put("msg_id", msgId);
        extra.put("user_id", userId);
        extra.put("target_type", targetType);
        extra.put("target_param", targetParam);
        RenneVelApplication app = RenneVelApplication.getInstance();
        // Category and package are both the app's own package, so only this app's receiver gets
        // the broadcast. The extras go as one JSON string under EXTRA_EXTRA.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra.toJSONString()));
        settle();
    }

    private static long unread() throws Exception {
        // Asked from the backend each time rather than read from the screen, so it shows what
        // marking the message read changed on the server.
        return backend("my/user_msg_unread_count").getLongValue("count");
    }
}
