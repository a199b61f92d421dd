/*
 * Shows the launch image and then chooses the next screen: the guide on first launch, otherwise an
 * ad screen or the main screen depending on init data. delayToMain makes that choice 2000 ms after
 * initEvents, or immediately on a touch, and the navigated flag lets only the first run act. Init
 * data comes from the server when a network is available, or otherwise from the cached adv_info
 * JSON, and both paths end in showInit. isActive gates showInit, so data that arrives before that
 * choice or after onDestroy starts nothing.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.InitInfo;
import com.rennevel.hiniutrip.callback.StartView;
import com.rennevel.hiniutrip.presenter.InitHandler;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity implements StartView {

    private ImageView splashView;
    private InitHandler shareInitRequester;
    /**
     * Set by the first delayToMain run that executes, so later runs from extra touches or the 2000
     * ms timer do nothing.
     */
    private boolean navigated = false;
    private boolean isActive;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onRetryLoad() {

    }

    /**
     * named picks the delay: true waits 2000 ms, while false posts with no delay, as onTouchEvent
     * does to skip the wait.
     */
    private void delayToMain(boolean named) {
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!navigated) {
                    navigated = true;
                    // When isFristApp has never been stored it reads as false, so the guide screen
                    // opens.
                    boolean isFirst = (boolean)SpUtils.get("setting", "isFristApp", false);
                    if(!isFirst){
                        startActivityOf(GuideActivity.class);
                        finish();
                    }else{
                        // Has to be set before the request or the cached parse below, because
                        // showInit ignores any call while isActive is false.
                        isActive = true;
                        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
                            shareInitRequester = new InitHandler(SplashActivity.this,SplashActivity.this);
                            shareInitRequester.setUrl("lx/init-info-v02");
                            shareInitRequester.requestInit(false);
                        }else{
                            // Offline, the cached adv_info JSON stands in for the server reply. If
                            // it is empty, the main screen is opened directly.
                            String initData = (String) SpUtils.get("setting", "adv_info", "");
                            if(!TextUtils.isEmpty(initData)){
                                InitInfo info = JSON.parseObject(initData,InitInfo.class);
                                showInit(info);
                            }else{
                                startActivityOf(MainActivity.class);
                                finish();
                            }
                        }
                    }

                }
            }
        }, named ? 2000 : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press posts one more immediate run; only the first run to execute
                // navigates.
                delayToMain(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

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
        splashView = (ImageView) findViewById(R.id.splash);
        splashView.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.splash));
        delayToMain(true);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showInit(InitInfo initInfo) {
        // Calls that come before the choice above or after onDestroy return here without
        // navigating, and a null initInfo is ignored the same way.
        if (!isActive || initInfo == null) {
            return;
        }
        InitInfo.Info data = initInfo.getData();
        if (data != null) {
            InitInfo.Info.Adv advInfo = data.getLaunch_ad();
            data.getTip_reg();
            if (advInfo != null) {
                String advUrl = advInfo.getImg_url();
                String id = advInfo.getTarget_param();
                String type = advInfo.getTarget_type();
                // Only an is_show of exactly "1" opens AdvActivity with the image url,
                // target_param and target_type; any other value, including null, opens
                // MainActivity.
                if ("1".equals(advInfo.getIs_show())) {
                    Bundle extras = new Bundle();
                    extras.putString("url", advUrl);
                    extras.putString("target_param", id);
                    extras.putString("target_type", type);
                    startActivityWithExtras(extras, AdvActivity.class);
                } else {
                    startActivityOf(MainActivity.class);
                }
                // Reached when launch_ad is present. Without it the main screen is opened below.
                finish();
            } else {
                startActivityOf(MainActivity.class);
                finish();
            }
        } else {
            startActivityOf(MainActivity.class);
            finish();
        }
    }

    @Override
    public void saveFile(String name, InputStream stream) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Drops the pending delayed run so a destroyed splash screen cannot open another screen;
        // this clears every callback queued on the handler that ResourceUtils returns.
        ResourceUtils.getHandler().removeCallbacksAndMessages(null);
    }
}
