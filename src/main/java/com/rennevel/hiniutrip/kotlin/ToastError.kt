/*
 * Top-level helper that builds the wrong-style toast through ToastUtil and shows it at once.
 */
package com.rennevel.hiniutrip.kotlin

import com.rennevel.hiniutrip.util.ToastUtil

/** Shows msg in the error toast. */
fun toastError(msg: String) {
    ToastUtil.showWrongToast(msg).show()
}
