package com.rennevel.hiniutrip.holder;

/**
 * Posted when password reset step 1 is left with the back key.
 */
public class FoundPwdBackEvent {
}
