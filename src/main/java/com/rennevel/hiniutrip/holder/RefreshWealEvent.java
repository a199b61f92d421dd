package com.rennevel.hiniutrip.holder;

/**
 * Asks the weal tab to refresh its points.
 */
public class RefreshWealEvent {
}
