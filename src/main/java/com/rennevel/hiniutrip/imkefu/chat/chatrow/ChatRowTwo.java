/*
 * Forwards its type to ChatRowOne, which keeps it for the holders it makes; getViewType still
 * reports the text row's ordinal.
 */
package com.rennevel.hiniutrip.imkefu.chat.chatrow;

/**
 * Registered by OrderChatAdapter under id 2. This chat has only texts and the order card
 * (ChatRowType), so no message is drawn by this row; it draws as ChatRowOne.
 */
public class ChatRowTwo extends ChatRowOne {

    public ChatRowTwo(int type) {
        super(type);
    }
}
