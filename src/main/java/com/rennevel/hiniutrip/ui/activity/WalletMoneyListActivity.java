package com.rennevel.hiniutrip.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.util.ResourceUtils;

/**
 * 钱包收入明细。The list's endpoint is not known, so the screen shows the title bar only.
 */
public class WalletMoneyListActivity extends BaseActivity {

    @Override
    public void initEvents() {
        ((RelativeLayout) findViewById(R.id.rl_top_title)).setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        ((TextView) findViewById(R.id.tv_title)).setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        ((ImageView) findViewById(R.id.btn_back)).setImageResource(R.drawable.white_arrow_back);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_money_list;
    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("明细");
    }
}
