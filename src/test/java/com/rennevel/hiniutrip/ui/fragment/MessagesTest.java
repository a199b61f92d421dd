package com.rennevel.hiniutrip.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.ui.activity.GroupMessageListActivity;
import com.rennevel.hiniutrip.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.TestScreens.await;
import static com.rennevel.hiniutrip.TestScreens.backend;
import static com.rennevel.hiniutrip.TestScreens.closeAll;
import static com.rennevel.hiniutrip.TestScreens.logIn;
import static com.rennevel.hiniutrip.TestScreens.open;
import static com.rennevel.hiniutrip.TestScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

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
    public void openingAGroupMarksItReadAndTheUnreadCountFalls() throws Exception {
        MainActivity main = open(new Intent(RenneVelApplication.getInstance(), MainActivity.class));
        ((View) main.findViewById(R.id.message_text).getParent()).performClick();
        main.findViewById(R.id.message_login).performClick();
        logIn(main);
        assertTrue(await(() -> badge(main, "活动提醒") != null && badge(main, "活动提醒").getVisibility() == View.VISIBLE));
        assertEquals("1", badge(main, "活动提醒").getText().toString());
        long unread = backend("my/user_msg_unread_count").getLongValue("count");

        ((View) badge(main, "活动提醒").getParent().getParent()).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupMessageListActivity.class.getName(), started.getComponent().getClassName());
        Activity group = open(started);
        assertTrue(await(() -> shown(group.getWindow().getDecorView(), "欢迎来到嗨牛旅行") != null));
        group.onBackPressed();

        assertTrue(await(() -> badge(main, "活动提醒").getVisibility() != View.VISIBLE));
        assertEquals(unread - 1, backend("my/user_msg_unread_count").getLongValue("count"));
    }

    /** The unread badge of the group row with this title. */
    private static TextView badge(Activity main, String title) {
        View name = shown(main.findViewById(R.id.message_listview), title);
        return name == null ? null : (TextView) ((View) name.getParent().getParent()).findViewById(R.id.message_group_point);
    }
}
