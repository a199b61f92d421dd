/*
 * Base of the chat list's row kinds. A subclass inflates its layout in createView, reports its
 * view type and fills its own views in onBindView. bindView is the entry point the adapter calls,
 * and it hands straight to onBindView. Subclasses end their binding with bindRow, which writes the
 * shared time and send-state line.
 */
package com.rennevel.hiniutrip.imkefu.chat.chatrow;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.imkefu.chat.holder.ChatRowHolder;
import com.rennevel.hiniutrip.imkefu.utils.TimeFormatter;
import com.moor.imkf.model.entity.FromToMessage;

/**
 * A chat row: makes its view, binds a message to it, and reports its view type.
 */
public abstract class ChatRow implements ChatRowBase {

    public ChatRow(int type) {
    }

    public abstract View createView(LayoutInflater inflater, View convertView);

    public abstract int getViewType();

    public abstract boolean onCreateContextMenu(ContextMenu menu, View view, FromToMessage message);

    /**
     * Binds the row's own content, then calls bindRow.
     */
    protected abstract void onBindView(Context context, ChatRowHolder holder, FromToMessage message, int position);

    public void bindView(Context context, ChatRowHolder holder, FromToMessage message, int position, String sessionId) {
        onBindView(context, holder, message, position);
    }

    /**
     * What the rows share: a row with a send-state view shows the message's time and whether it is sent.
     */
    protected void bindRow(int position, ChatRowHolder holder, FromToMessage message, String sessionId) {
        // Layouts without a chat_state view give null here, and such rows get no time or state
        // text.
        TextView stateView = (TextView) holder.getRootView().findViewById(R.id.chat_state);
        if (stateView != null) {
            // The text is the trimmed yyyy-MM-dd HH:mm time, a space, then the first label only
            // when sendState is exactly "true". Any other value, null included, gets the second
            // label.
            stateView.setText(TimeFormatter.format(message.when, 3).trim() + " " + ("true".equals(message.sendState) ? "已发送" : "发送中"));
        }
    }
}
