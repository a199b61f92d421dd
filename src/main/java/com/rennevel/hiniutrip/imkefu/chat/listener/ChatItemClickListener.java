/*
 * Each chat item gets its own listener that holds its message and the activity. A click stores
 * that message as ChatManager's shared current selection, replacing any earlier one, then asks the
 * activity to hide the soft keyboard.
 */
package com.rennevel.hiniutrip.imkefu.chat.listener;

import android.view.View;

import com.rennevel.hiniutrip.imkefu.chat.ChatActivity;
import com.rennevel.hiniutrip.imkefu.utils.ChatManager;
import com.moor.imkf.model.entity.FromToMessage;

/**
 * Click on a chat item: its message becomes the chosen one (none for the list itself) and the
 * keyboard closes.
 */
public class ChatItemClickListener implements View.OnClickListener {

    private ChatActivity activity;
    private FromToMessage message;

    public ChatItemClickListener(ChatActivity activity, FromToMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ChatManager.getInstance().setCurrent(message);
        activity.hideSoftInput();
    }
}
