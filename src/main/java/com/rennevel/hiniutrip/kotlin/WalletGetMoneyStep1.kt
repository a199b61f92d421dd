/*
 * encashment_min and encashment_max arrive as text and must be parsed before they are compared;
 * absent fields stay null.
 */
package com.rennevel.hiniutrip.kotlin

/** The data of the "user-money/encashment-step1" reply; amounts are decimal Strings. */
class WalletGetMoneyStep1 {
    var encashment_max: String? = null
    var encashment_min: String? = null
    var money: String? = null
    var tel400: String? = null
    var tip1: String? = null
    var tip2: String? = null
}
