package com.rennevel.hiniutrip.event;

/**
 * Posted when a third-party account has been bound.
 */
public class BindSuccessEvent {
}
