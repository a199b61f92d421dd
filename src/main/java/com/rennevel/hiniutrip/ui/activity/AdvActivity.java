/*
 * Shows a full-screen advertisement image before the main screen, with a four-second countdown on
 * a skip label. The image address and its click target come from intent extras read in initViews,
 * which must run before initEvents uses url. The image comes from a copy saved in the app's files
 * directory when there is one, otherwise from the network. With neither network nor a saved copy,
 * the screen skips at once. Tapping the image opens the advertised page on top of MainActivity,
 * while the countdown label and the timer's skip callback go straight to MainActivity.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.SkipCountDownTimer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdvActivity extends BaseActivity implements SkipCountDownTimer.OnSkipListener {

    public static final int SPLASH_DELAY = 800;
    private ImageView advImage;
    private TextView advTime;
    private RelativeLayout advLayout;
    private SkipCountDownTimer countDown;
    private String url;
    private long startTime = 0L;
    private String targetParam;
    private String targetType;

    @Override
    protected void initViews() {
        // getExtras() is dereferenced directly, so the launching intent must carry extras; absent
        // keys leave the fields null.
        Bundle bundel = getIntent().getExtras();
        url = bundel.getString("url");
        targetParam = bundel.getString("target_param");
        targetType = bundel.getString("target_type");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initListeners() {
        advTime.setOnClickListener(this);
        advImage.setOnClickListener(AdvActivity.this);

        // An empty listener still makes the layout clickable, so taps on the background are
        // consumed and do nothing.
        advLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initEvents() {
        advImage = (ImageView)findViewById(R.id.adv_image);
        advTime = (TextView)findViewById(R.id.adv_time);
        advLayout = (RelativeLayout)findViewById(R.id.adv_rl);
        // The saved-copy path is tried whenever the device is online or a url was passed; only
        // offline with an empty url reaches the else branch.
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance()) || !TextUtils.isEmpty(url)){
            try {
                // The saved copy is named after the URL-encoded address plus .jpg inside
                // getFilesDir(), so the same address always maps to the same file.
                File imageFile = new File(getFilesDir(), URLEncoder.encode(url, "utf-8") + ".jpg");
                if (imageFile.exists()){
                    advImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                }else {
                    Glide.with(this).load(url).centerCrop().fitCenter().crossFade().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(advImage);
                }
            } catch (UnsupportedEncodingException e) {
                Glide.with(this).load(url).centerCrop().fitCenter().crossFade().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(advImage);
            }
        }else {
            try {
                File imageFile = new File(getFilesDir(), URLEncoder.encode(url, "utf-8") + ".jpg");
                if (imageFile.exists()){
                    advImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                }else {
                    // Offline with no saved copy there is nothing to show, so the main screen
                    // opens without waiting for the countdown.
                    onSkip();
                }
            } catch (UnsupportedEncodingException e) {
                onSkip();
            }

        }
        // Four seconds in total, ticking once a second on advTime, with this activity as the skip
        // listener.
        countDown = new SkipCountDownTimer(advTime,4 * 1000, 1 * 1000);
        countDown.setSkipListener(this);
        countDown.start();
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adv;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.adv_image:
                Intent intent = null;
                // Switching on a null String throws NullPointerException, so target_type must be
                // supplied; an unrecognised type leaves intent null and only MainActivity opens.
                switch (targetType){
                    case "tour":
                        intent = new Intent(RenneVelApplication.getInstance(),TourDetailActivity.class);
                        intent.putExtra("id",targetParam);
                        break;
                    case "place_to":
                        intent = new Intent(RenneVelApplication.getInstance(),HomePlaceItemActivity.class);
                        intent.putExtra("id",targetParam);
                        break;
                    case "toy":
                        intent = new Intent(RenneVelApplication.getInstance(),HomeToyActivity.class);
                        intent.putExtra("id",targetParam);
                        break;
                    case "subject":
                        intent = new Intent(RenneVelApplication.getInstance(),HomeTypeSubjectActivity.class);
                        intent.putExtra("id",targetParam);
                        break;
                    case "url":
                        intent = new Intent(RenneVelApplication.getInstance(),MessageWebViewActivity.class);
                        intent.putExtra("url",targetParam);
                        break;
                }
                if (intent != null) {
                    // Launching both together puts the target above MainActivity, so going back
                    // from it lands on the main screen instead of leaving the app.
                    startActivities(new Intent[]{new Intent(RenneVelApplication.getInstance(), MainActivity.class),intent});
                } else {
                    startActivityOf(MainActivity.class);
                }
                finish();
                // The timer is cancelled so its skip callback cannot start MainActivity a second
                // time.
                if (countDown != null){
                    countDown.cancel();
                }
                break;
            case R.id.adv_time:
                // The image is made unclickable so a tap while finishing cannot start a second
                // navigation.
                advImage.setClickable(false);
                startActivityOf(MainActivity.class);
                finish();
                if (countDown != null){
                    countDown.cancel();
                }
                break;
        }
    }

    @Override
    public void onSkip() {
        advImage.setClickable(false);
        startActivityOf(MainActivity.class);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here covers every exit, including onSkip, which does not cancel the timer
        // itself.
        if (countDown != null){
            countDown.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AdvActivity");
        MobclickAgent.onResume(AdvActivity.this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AdvActivity");
        MobclickAgent.onPause(AdvActivity.this);
    }
}
