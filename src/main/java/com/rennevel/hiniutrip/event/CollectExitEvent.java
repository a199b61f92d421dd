package com.rennevel.hiniutrip.event;

/**
 * Posted when the collect list closes.
 */
public class CollectExitEvent {
}
