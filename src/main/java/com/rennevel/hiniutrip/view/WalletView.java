/*
 * Callbacks a wallet screen implements to receive results: the wallet summary, the wallet list,
 * the results of the two GetMoney steps, and the result of pushing user info. showLoadFail covers
 * a request that ended without a reply.
 */
package com.rennevel.hiniutrip.view;

import com.rennevel.hiniutrip.kotlin.PushUserInfoData;
import com.rennevel.hiniutrip.kotlin.WalletData;
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep1;
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep2;
import com.rennevel.hiniutrip.kotlin.WalletListData;

/*
* 钱包界面接口
* **/
public interface WalletView {

	void initWallet(WalletData data);

	void initWalletList(WalletListData data);

	void initWalletMoney(WalletGetMoneyStep1 data);

	void initWalletMoneyStep2(WalletGetMoneyStep2 data);

	void pushUserInfoResult(PushUserInfoData data);

	/**
	 * A request that failed without a reply.
	 */
	void showLoadFail();

}
