package com.rennevel.hiniutrip.view;

import com.rennevel.hiniutrip.kotlin.PushUserInfoData;
import com.rennevel.hiniutrip.kotlin.WalletData;
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep1;
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep2;
import com.rennevel.hiniutrip.kotlin.WalletListData;

/*
* 钱包界面接口: each wallet screen overrides only the replies it asks for.
* **/
public interface WalletView {

	default void initWallet(WalletData data) {
	}

	default void initWalletList(WalletListData data) {
	}

	default void initWalletMoney(WalletGetMoneyStep1 data) {
	}

	default void initWalletMoneyStep2(WalletGetMoneyStep2 data) {
	}

	default void pushUserInfoResult(PushUserInfoData data) {
	}

	/**
	 * A request that failed without a reply.
	 */
	default void showLoadFail() {
	}

}
