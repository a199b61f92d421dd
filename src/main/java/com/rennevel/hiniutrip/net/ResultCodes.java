/*
 * Integer result code constants, with zero named as the success code.
 */
package com.rennevel.hiniutrip.net;

public class ResultCodes {
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_1 = 41009001;
    public static final int RESULT_CODE_2 = 41009002;
}
