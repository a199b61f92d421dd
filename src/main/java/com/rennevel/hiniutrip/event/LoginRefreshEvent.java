package com.rennevel.hiniutrip.event;

/**
 * Posted after a WeChat login so that other pages can refresh.
 */
public class LoginRefreshEvent {
}
