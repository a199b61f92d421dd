/*
 * Picks a row id from the message type alone: only a msgType equal to
 * MyFromToMessage.MSG_TYPE_MYTAG gives 2, and any other msgType gives 1.
 */
package com.rennevel.hiniutrip.imkefu.chat.chatrow;

import com.rennevel.hiniutrip.bean.MyFromToMessage;
import com.moor.imkf.model.entity.FromToMessage;

public class ChatRowUtil {

    /**
     * The row id of a message: 2 for the order card, 1 for a text.
     */
    public static int getRowId(FromToMessage message) {
        return MyFromToMessage.MSG_TYPE_MYTAG.equals(message.msgType) ? 2 : 1;
    }
}
