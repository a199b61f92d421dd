package com.rennevel.hiniutrip.holder;

/**
 * Posted when the backend has marked a message read.
 */
public class MessageReadEvent {
}
