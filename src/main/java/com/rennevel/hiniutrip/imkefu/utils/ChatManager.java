/*
 * The one instance is created when the class loads and keeps a single selection for the whole
 * process. setCurrent overwrites it, and clearCurrent sets it back to null.
 */
package com.rennevel.hiniutrip.imkefu.utils;

import com.moor.imkf.model.entity.FromToMessage;

/**
 * The chat's shared selection: the message item chosen in the chat list.
 */
public class ChatManager {

    private static final ChatManager instance = new ChatManager();

    private FromToMessage current;

    public static ChatManager getInstance() {
        return instance;
    }

    public void setCurrent(FromToMessage message) {
        current = message;
    }

    /**
     * 清空选中
     */
    public void clearCurrent() {
        current = null;
    }
}
