package com.rennevel.hiniutrip.net;

/**
 * Declared as a field by HomeSuperWeekAndToyActivity, which never uses it.
 */
public class DataLoader {
}
