/*
 * Screen for a message group that has pictures. It only restyles the title bar with color_00baad
 * behind color_ffffff text and a white back arrow, and reports page start and end to
 * MobclickAgent. It loads no data and attaches no listeners.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * 分组消息有图片时显示的Activity
 */
public class GroupMessagePicListActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout titleBar;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initEvents() {
        // Uses the same title bar ids as the other screens, but restyles them directly here rather
        // than through setTitleView.
        titleView = (TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.white_arrow_back);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_message_pic;
    }

    @Override
    protected void onRetryLoad() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GroupMessagePicListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupMessagePicListActivity");
        MobclickAgent.onPause(this);
    }
}
