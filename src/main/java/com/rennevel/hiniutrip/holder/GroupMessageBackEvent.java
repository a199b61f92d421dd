package com.rennevel.hiniutrip.holder;

/**
 * Posted when a message group's list is left; the message groups refresh.
 */
public class GroupMessageBackEvent extends MessageRefreshEvent {
}
