/*
 * Each field stays null when the reply lacks it, and money is kept as text rather than parsed into
 * a number.
 */
package com.rennevel.hiniutrip.kotlin

/**
 * The data of the "user-money/index" reply. A plain class with properties in its body, like the other
 * wallet data classes: it then has only the no-arg constructor, which is what fastjson needs (a
 * Kotlin class with more constructors needs kotlin-reflect there).
 */
class WalletData {
    var money: String? = null
    var qa_url: String? = null
    var tel400: String? = null
}
