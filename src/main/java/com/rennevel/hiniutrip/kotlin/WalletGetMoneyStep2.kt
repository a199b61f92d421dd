/*
 * Three nullable text fields, each left null when the reply omits it.
 */
package com.rennevel.hiniutrip.kotlin

/** The data of the "user-money/encashment-step2" reply. */
class WalletGetMoneyStep2 {
    var tip1: String? = null
    var qa_url: String? = null
    var tel400: String? = null
}
