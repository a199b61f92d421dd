package com.rennevel.hiniutrip.imkefu.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.ui.activity.MainActivity;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private com.sun.net.httpserver.HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = server.BackendServer.start(8642, "stubs/server/seed.json");
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    @Test
    public void aTourDetailsChatShowsItsCardAndKeepsTheSentTexts() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView hot = (ListView) main.findViewById(R.id.fragment_home_recommand_hot_listview);
        for (int i = 0; i < 100 && (hot.getAdapter() == null || hot.getAdapter().getCount() == 0); i++) {
            idle();
        }
        hot.performItemClick(null, 0, 0);
        TourDetailActivity detail = Robolectric.buildActivity(TourDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.tour_detail_des);
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            idle();
        }
        String tour = name.getText().toString();

        ActivityController<ChatActivity> chat = openChat(detail);
        assertEquals(tour, text(row(chat.get(), 0), R.id.chat_info_text));
        send(chat.get(), "你好");
        send(chat.get(), "");
        send(chat.get(), "下周六还有空位吗");
        assertRows(chat.get(), tour, "你好", "下周六还有空位吗");
        chat.pause().stop().destroy();

        assertRows(openChat(detail).get(), tour, "你好", "下周六还有空位吗");
    }

    private static ActivityController<ChatActivity> openChat(Activity detail) throws Exception {
        detail.findViewById(R.id.tour_detail_im_ll).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return chat;
    }

    private static void send(ChatActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        idle();
    }

    /** The card first, then each text with its time and send state. */
    private static void assertRows(ChatActivity chat, String tour, String... texts) {
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals(1 + texts.length, list.getChildCount());
        assertEquals(tour, text(row(chat, 0), R.id.chat_info_text));
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], text(row(chat, i + 1), R.id.chat_content));
            assertTrue(text(row(chat, i + 1), R.id.chat_state).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d 已发送"));
        }
    }

    private static View row(ChatActivity chat, int position) {
        return ((ListView) chat.findViewById(R.id.chat_list)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
