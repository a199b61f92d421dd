/*
 * Reads and writes single values in a private preferences file of the application, choosing the
 * typed accessor from the runtime class of the default or of the value. get and put must agree on
 * the type for a key. For example, reading a key stored as an int with a String default makes
 * SharedPreferences throw ClassCastException.
 */
package com.rennevel.hiniutrip.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevel.hiniutrip.RenneVelApplication;

/**
 * SharedPreferences 读写：默认值的类型决定读取方式，值的类型决定写入方式
 */
public class SpUtils {

    private static SharedPreferences getSp(String file) {
        return RenneVelApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static Object get(String file, String key, Object defValue) {
        SharedPreferences sp = getSp(file);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // Any other default, such as a Double or a String, reads a string, with the default
        // converted by toString, e.g. 1.5 becomes "1.5".
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = getSp(file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Types without their own branch are stored as their toString text; a null value
            // stores null, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously, but the new value is visible to get at once.
        editor.apply();
    }
}
