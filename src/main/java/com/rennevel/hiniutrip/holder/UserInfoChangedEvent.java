package com.rennevel.hiniutrip.holder;

/**
 * Posted when a login is done.
 */
public class UserInfoChangedEvent {
}
