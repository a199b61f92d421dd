package com.rennevel.hiniutrip.holder;

/**
 * Posted when a third-party login is done; the login page then goes on and closes.
 */
public class LoginSuccessEvent {
}
