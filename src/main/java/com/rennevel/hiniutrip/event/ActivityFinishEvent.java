package com.rennevel.hiniutrip.event;

/**
 * Posted when the wallet result page closes; the edit page then closes and posts FinishEvent.
 */
public class ActivityFinishEvent {
}
