/*
 * A Robolectric test that walks from the home screen's hot list into a tour's details and then
 * into its chat. It records the tour description and expects the chat's first row to be a card
 * showing it. It then sends two texts and an empty one and expects the card plus only the two
 * texts, each with a time and a sent state. Leaving the chat and opening it again from the same
 * details must show the same rows, so the texts outlive the activity.
 */
package com.rennevel.hiniutrip.imkefu.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.ui.activity.MainActivity;
import com.rennevel.hiniutrip.ui.activity.Screens;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aTourDetailsChatShowsItsCardAndKeepsTheSentTexts() {
        MainActivity main = screens.start(MainActivity.class, new Intent());
        ListView hot = main.findViewById(R.id.fragment_home_recommand_hot_listview);
        // The hot list fills asynchronously, so the test waits until the adapter has at least one
        // item.
        assertTrue(until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0));
        // This clicks position 0, with no view and an id of 0.
        hot.performItemClick(null, 0, 0);
        TourDetailActivity detail = screens.open(TourDetailActivity.class);
        TextView name = detail.findViewById(R.id.tour_detail_des);
        // The description also arrives later, so the test waits for non-empty text before
        // recording it.
        assertTrue(until(() -> name.getText().length() > 0));
        String tour = name.getText().toString();

        ChatActivity chat = openChat(detail);
        assertEquals(tour, text(row(chat, 0), R.id.chat_info_text));
        send(chat, "你好");
        // An empty send must add no row, since the checks below expect only the two texts.
        send(chat, "");
        send(chat, "下周六还有空位吗");
        assertRows(chat, tour, "你好", "下周六还有空位吗");
        chat.onBackPressed();

        assertRows(openChat(detail), tour, "你好", "下周六还有空位吗");
    }

    private ChatActivity openChat(TourDetailActivity detail) {
        tap(detail.findViewById(R.id.tour_detail_im_ll));
        return screens.open(ChatActivity.class);
    }

    private static void send(ChatActivity chat, String text) {
        type(chat, R.id.chat_input, text);
        tap(chat.findViewById(R.id.chat_send));
    }

    /** The card first, then each text with its time and send state. */
    private static void assertRows(ChatActivity chat, String tour, String... texts) {
        ListView list = chat.findViewById(R.id.chat_list);
        // getChildCount counts only rows on screen, and row() indexes children by position, so
        // these checks hold only while every row fits unscrolled.
        assertEquals(1 + texts.length, list.getChildCount());
        assertEquals(tour, text(row(chat, 0), R.id.chat_info_text));
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], text(row(chat, i + 1), R.id.chat_content));
            // The state must be a four-digit year, two-digit month and day, hours and minutes,
            // then the fixed sent label.
            assertTrue(text(row(chat, i + 1), R.id.chat_state).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d 已发送"));
        }
    }

    private static View row(ChatActivity chat, int position) {
        return ((ListView) chat.findViewById(R.id.chat_list)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
