package com.rennevel.hiniutrip.holder;

/**
 * Posted when the settings page closes.
 */
public class SettingClosedEvent {
}
