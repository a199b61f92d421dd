/*
 * Tests the message tab against the test backend, and the group message adapter on its own. The
 * first test logs in from the message tab and opens the 活动提醒 group from its row. It checks that
 * the group's badge, the backend's unread total and the read mark of a tapped message change
 * together. badge() finds a group row by its title text and returns its unread view.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.GroupMessageAdapter;
import com.rennevel.hiniutrip.bean.GroupMessage;
import com.rennevel.hiniutrip.ui.activity.GroupMessageListActivity;
import com.rennevel.hiniutrip.ui.activity.MainActivity;
import com.rennevel.hiniutrip.ui.activity.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void openingAGroupMarksItReadTheUnreadCountFallsAndATappedMessageIsMarkedByItsId() throws Exception {
        MainActivity main = screens.start(MainActivity.class, new Intent());
        tap((View) main.findViewById(R.id.message_text).getParent());
        tap(main.findViewById(R.id.message_login));
        screens.logIn("123456");
        // After the login the test polls until the group rows are listed and the badge of 活动提醒 is
        // visible.
        assertTrue(until(() -> badge(main, "活动提醒") != null && badge(main, "活动提醒").getVisibility() == View.VISIBLE));
        assertEquals("1", badge(main, "活动提醒").getText().toString());
        long unread = backend("my/user_msg_unread_count").getLongValue("count");

        tap((View) badge(main, "活动提醒").getParent().getParent());
        Activity group = screens.open(GroupMessageListActivity.class);
        assertTrue(until(() -> shows(group, "欢迎来到嗨牛旅行")));
        // The expected id is asked of the backend's message list for group id 3, as this logged-in
        // client.
        String id = backend("my/user_msg_list?msg_group_id=3").getJSONArray("list").getJSONObject(0).getString("id");
        tap(group, "欢迎来到嗨牛旅行");
        // Checks that the app's last successful set-read request named the tapped message.
        assertTrue(screens.answered("my/user_msg_set_read").contains("message_id=" + id));
        group.onBackPressed();

        assertTrue(until(() -> badge(main, "活动提醒").getVisibility() != View.VISIBLE));
        // The backend sums the unread counts over every group that isn't hidden, so the total must
        // fall by exactly the one message the badge showed.
        assertEquals(unread - 1, backend("my/user_msg_unread_count").getLongValue("count"));
    }

    /** A group titled other than the four known ones shows its messages in the plain text-with-time row. */
    @Test
    public void aGroupOfAnotherTitleStillShowsItsMessages() {
        GroupMessage reply = JSON.parseObject("{\"data\":{\"list\":[{\"id\":\"1\",\"title\":\"系统维护\",\"body\":\"今晚停机\",\"target_type\":\"0\"}]}}", GroupMessage.class);
        Context app = RuntimeEnvironment.getApplication();
        GroupMessageAdapter adapter = new GroupMessageAdapter(reply.getData().getList(), "系统通知", app);
        View row = adapter.getView(0, null, new ListView(app));
        // ListView's view recycling needs every item view type to be below getViewTypeCount. A
        // type out of range for a title the adapter doesn't know would fail there.
        assertTrue(adapter.getItemViewType(0) < adapter.getViewTypeCount());
        assertEquals("系统维护", ((TextView) row.findViewById(R.id.group_message_title)).getText().toString());
    }

    /** The unread badge of the group row with this title. */
    private static TextView badge(Activity main, String title) {
        View name = find(main.findViewById(R.id.message_listview), title);
        // The title's grandparent is the group row that holds the unread badge; when the title
        // isn't shown the result is null.
        return name == null ? null : (TextView) ((View) name.getParent().getParent()).findViewById(R.id.message_group_point);
    }
}
