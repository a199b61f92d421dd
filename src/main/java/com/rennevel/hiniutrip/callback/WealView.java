/*
 * Welfare callbacks that receive register, welfare, goods, money and share-tour beans, an image
 * stream, and an onSkip signal with no payload.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.GoodList;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.bean.ShareTourInfo;
import com.rennevel.hiniutrip.bean.WealInfo;

import java.io.InputStream;

/*
* 福利界面接口
* **/
public interface WealView extends BaseView {
    /**
     * Same parameter as showPeopleRegister in RegisterView.
     */
    void showInviteRegister(LetPeopleRegister.Data response);

    void onSkip();

    void showWealInfo(WealInfo.Weal response);

    void showWealImage(InputStream inputStream);

    /**
     * showCollectList is overloaded on GoodList.Data and MoneyList.Data. The argument's static
     * type picks the overload, and a bare null argument would not compile.
     */
    void showCollectList(GoodList.Data response);

    void showCollectList(MoneyList.Data response);

    void showShareTourInfo(ShareTourInfo response);
}
