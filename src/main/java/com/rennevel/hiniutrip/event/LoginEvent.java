package com.rennevel.hiniutrip.event;

/**
 * Posted when a WeChat login has been saved.
 */
public class LoginEvent {
}
