package com.rennevel.hiniutrip.holder;

/**
 * Posted when a login started by the weal tab's sign button (result 561) is done; the weal tab refreshes and opens the sign dialog.
 */
public class LoginToSignEvent {
}
