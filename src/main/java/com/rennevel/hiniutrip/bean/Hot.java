/*
 * Three public string fields, a key, a value and a limit, with no accessors or defaults.
 */
package com.rennevel.hiniutrip.bean;

public class Hot {
    public String main_key;
    public String main_val;
    public String limit;
}
