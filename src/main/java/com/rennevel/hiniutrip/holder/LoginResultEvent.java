package com.rennevel.hiniutrip.holder;

/**
 * Posted when a login started by the message tab (page 555) is done; the message tab refreshes.
 */
public class LoginResultEvent {
}
