/*
 * Holds the reply's fields as nullable Strings, which stay null until the JSON fills them.
 */
package com.rennevel.hiniutrip.kotlin

/** The data of the "user-money/encashment-step2-do" reply. */
class PushUserInfoData {
    var qa_url: String? = null
    var tel400: String? = null
    var tip1: String? = null
    var tip2: String? = null
}
