package com.rennevel.hiniutrip.event;

/**
 * Posted when the web page's title back button is pressed.
 */
public class BackEvent {
}
