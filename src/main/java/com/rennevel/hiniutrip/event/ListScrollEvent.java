package com.rennevel.hiniutrip.event;

/**
 * Posted when the tour list scrolls or its tab or item is chosen.
 */
public class ListScrollEvent {
}
