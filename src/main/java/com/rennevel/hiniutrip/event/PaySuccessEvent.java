package com.rennevel.hiniutrip.event;

/**
 * Posted on leaving the pay result page; the paid order's detail page closes.
 */
public class PaySuccessEvent {
}
