package com.rennevel.hiniutrip.imkefu.chat.chatrow;

/**
 * A kind of row in the chat list, kept by the adapter under its id.
 */
public interface ChatRowBase {
}
