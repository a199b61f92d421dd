/*
 * fromValue maps a row key to its kind by a linear scan over values(). It returns null for an
 * unknown or null key, since no constant's key equals it. getId then gives the registered row id;
 * for example, "C2T" yields ORDER_ROW_TRANSMIT with id 11.
 */
package com.rennevel.hiniutrip.imkefu.chat.chatrow;

/**
 * Row kinds by key, "C" + row id (ChatRowUtil) + "T" for a sent or "R" for a received message, and
 * the id of the row that draws each (OrderChatAdapter.registerRows).
 */
public enum ChatRowType {
    TEXT_ROW_TRANSMIT("C1T", 1),
    ORDER_ROW_TRANSMIT("C2T", 11);

    private final String value;
    private final int id;

    ChatRowType(String value, int id) {
        this.value = value;
        this.id = id;
    }

    public static ChatRowType fromValue(String value) {
        for (ChatRowType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }
}
