/*
 * page and page_count arrive as text, and list stays null when the reply has none. Each Record
 * keeps created_at and amount as unparsed text, so readers convert them.
 */
package com.rennevel.hiniutrip.kotlin

/** The data of the "user-money/money-list" reply: one page of the wallet's records, newest first. */
class WalletListData {
    var page: String? = null
    var page_count: String? = null
    var list: List<Record>? = null

    /** A withdrawal or a credit: Unix seconds, a signed decimal amount, its kind and a note. */
    class Record {
        var created_at: String? = null
        var amount: String? = null
        var way_label: String? = null
        var note: String? = null
    }
}
