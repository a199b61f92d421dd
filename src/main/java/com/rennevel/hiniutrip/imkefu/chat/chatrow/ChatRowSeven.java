/*
 * Forwards its type to ChatRowOne, which keeps it for the holders it makes; getViewType still
 * reports the text row's ordinal.
 */
package com.rennevel.hiniutrip.imkefu.chat.chatrow;

/**
 * Registered by OrderChatAdapter under id 7. This chat has only texts and the order card
 * (ChatRowType), so no message is drawn by this row; it draws as ChatRowOne.
 */
public class ChatRowSeven extends ChatRowOne {

    public ChatRowSeven(int type) {
        super(type);
    }
}
