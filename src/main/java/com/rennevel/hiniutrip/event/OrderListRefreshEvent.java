package com.rennevel.hiniutrip.event;

/**
 * Posted on leaving the pay result page; the order list reloads.
 */
public class OrderListRefreshEvent {
}
