package com.rennevel.hiniutrip.event;

/**
 * Asks the web pages to reload their url.
 */
public class RefreshEvent {
}
