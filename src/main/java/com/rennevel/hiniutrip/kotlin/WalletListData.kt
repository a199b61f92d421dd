package com.rennevel.hiniutrip.kotlin

/** The data of the wallet list reply; no member is read yet. */
class WalletListData
