package com.rennevel.hiniutrip.holder;

/**
 * Posted when the goods web page is left by its title back button; the weal tab refreshes its points.
 */
public class WebViewBackEvent extends RefreshWealEvent {
}
