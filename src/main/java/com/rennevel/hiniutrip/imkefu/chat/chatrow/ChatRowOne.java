/*
 * Draws a text sent by this client. createView inflates the sending-side text layout only when no
 * view is recycled, and tags it with a holder built from the stored type. onBindView writes the
 * message into chat_content and then lets bindRow add the time and send state.
 */
package com.rennevel.hiniutrip.imkefu.chat.chatrow;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.imkefu.chat.ChatActivity;
import com.rennevel.hiniutrip.imkefu.chat.holder.ChatRowHolder;
import com.moor.imkf.model.entity.FromToMessage;

/**
 * Row for a text this client sent: the text, its time and send state.
 */
public class ChatRowOne extends ChatRow {

    private int rowType;

    public ChatRowOne(int type) {
        super(type);
        rowType = type;
    }

    @Override
    public View createView(LayoutInflater inflater, View view) {
        if (view == null) {
            view = inflater.inflate(R.layout.kf_chat_row_text_tx, null);
            view.setTag(new ChatRowHolder(rowType).initViews(view));
        }
        return view;
    }

    @Override
    public int getViewType() {
        // The ordinal depends on declaration order: TEXT_ROW_TRANSMIT comes first, so this is 0,
        // and reordering ChatRowType changes it.
        return ChatRowType.TEXT_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean onCreateContextMenu(ContextMenu menu, View view, FromToMessage message) {
        return false;
    }

    @Override
    protected void onBindView(Context context, ChatRowHolder holder, FromToMessage message, int position) {
        ((TextView) holder.getRootView().findViewById(R.id.chat_content)).setText(message.message);
        // The context must be a ChatActivity, because the cast fails for any other context.
        bindRow(position, holder, message, ((ChatActivity) context).getChatPresenter().getSessionId());
    }
}
