package com.rennevel.hiniutrip.event;

/**
 * Asks the wallet get-money page to close.
 */
public class FinishEvent {
}
