/*
 * Declares an empty class with no fields or methods at all.
 */
package com.rennevel.hiniutrip.holder;

public class PlaceholderA2 {
}
