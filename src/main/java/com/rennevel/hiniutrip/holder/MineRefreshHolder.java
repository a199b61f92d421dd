package com.rennevel.hiniutrip.holder;

/**
 * Asks the main page to show the mine tab and reload it.
 */
public class MineRefreshHolder {
}
