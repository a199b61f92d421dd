package com.rennevel.hiniutrip.holder;

/**
 * Posted when a push arrives or is opened; the message groups refresh.
 */
public class MessageRefreshEvent {
}
