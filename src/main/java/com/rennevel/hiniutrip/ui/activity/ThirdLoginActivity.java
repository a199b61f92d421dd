/*
 * First step of the social-login phone binding. It shows the avatar and nickname passed in the
 * intent and collects a phone number. The code button opens ThirdCodeActivity with the nickname
 * and phone, and this screen finishes when that activity returns result code 556.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.util.CircleTransform;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 第三方登录
 */

public class ThirdLoginActivity extends BaseActivity {

    private ImageView backButton;
    private ImageView photoView;
    private TextView nameView;
    private EditText phoneEditText;
    private TextView codeButton;

    /**
     * Read from the headimgurl and nickname intent extras in initViews; initEvents uses them for
     * the avatar and the name view.
     */
    private String headImageUrl;
    private String nickname;

    @Override
    protected void initViews() {
        nickname = getIntent().getStringExtra("nickname");
        headImageUrl = getIntent().getStringExtra("headimgurl");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initListeners() {
        // Relies on initEvents having assigned both views before this runs.
        backButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        codeButton = (TextView) findViewById(R.id.third_btn_code);
        phoneEditText = (EditText) findViewById(R.id.third_et_number);
        nameView = (TextView) findViewById(R.id.third_name);
        photoView = (ImageView) findViewById(R.id.third_photo);
        backButton = (ImageView) findViewById(R.id.third_back);
        // Glide loads the avatar URL and crops it to a circle with CircleTransform.
        Glide.with(this).load(headImageUrl).bitmapTransform(new CircleTransform(this)).into(photoView);
        nameView.setText(nickname);
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_login;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.third_back:
                finish();
                break;
            case R.id.third_btn_code:
                if (checkPhone()) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), ThirdCodeActivity.class);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("phone", phoneEditText.getText().toString());
                    // 556 serves here as the request code, and it is also the result code
                    // ThirdCodeActivity sets in showTourError before finishing.
                    startActivityForResult(intent, 556);
                }
                break;
        }
    }

    /**
     * 检查是否已输入手机号
     */
    private boolean checkPhone() {
        // Only emptiness is checked: any non-empty text, even a single digit, passes and is sent
        // on as the phone.
        boolean extra = true;
        String number = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showTextToast("请输入手机号").show();
            extra = false;
        }
        return extra;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested, so a 556 from any started activity closes this screen,
        // while leaving ThirdCodeActivity by its back button returns no 556 and keeps this one
        // open.
        if (resultCode == 556) {
            finish();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( "ThirdLoginActivity" );
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "ThirdLoginActivity" );
        MobclickAgent.onPause( this );
    }
}
