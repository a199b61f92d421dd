/*
 * Edits the member name. It pre-fills the field from the "huiyuan" extra, lets the user clear it,
 * and posts the new value to the server. After confirmation it returns the name under the same
 * "huiyuan" key with result code 508. Views are looked up and given their hint and rule text in
 * initEvents, and initListeners attaches listeners to those views, so initEvents must run first.
 * Each request sets the presenter's URL, then its parameters, then calls saveName.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.InterestList;
import com.rennevel.hiniutrip.callback.BaseView2;
import com.rennevel.hiniutrip.presenter.ApiPresenter;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ChangeUserNameActivity extends BaseActivity implements BaseView2 {

    private EditText nameEdit;
    private ImageView clearIcon;
    private TextView messageView;
    private TextView submitView;

    private String userName;
    private ApiPresenter presenter;

    @Override
    protected void initViews() {
        // A missing or empty extra becomes "" so the field setup in initListeners always has a
        // string.
        userName = getIntent().getStringExtra("huiyuan");
        if(TextUtils.isEmpty(userName)) {
            userName = "";
        }
    }

    @Override
    protected void initData() {
        presenter = new ApiPresenter(this, this);
    }

    @Override
    public void initListeners() {
        clearIcon.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Shows the clear icon only while the field holds text, including text set in code.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
        // Set after the watcher so the icon's starting visibility matches the pre-filled text; the
        // cursor then moves to the end of that text.
        nameEdit.setText(userName);
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    public void initEvents() {
        // These lookups must come before initListeners, which attaches listeners to the same
        // views.
        nameEdit = (EditText) findViewById(R.id.single_edit);
        clearIcon = (ImageView) findViewById(R.id.single_image);
        messageView = (TextView) findViewById(R.id.single_message);
        submitView = (TextView) findViewById(R.id.single_submit);

        nameEdit.setHint("请输入会员名");
        messageView.setText("4-20个字符:可由英文字母、数字、'—'、'_'组成");
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_username;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("会员名修改");
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showInterests(List<InterestList.Interest> interests) {

    }

    @Override
    public void onShowEmpty() {

    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.single_image:
                // Clearing the text fires the watcher, which hides the icon.
                nameEdit.setText("");
                break;

            case R.id.single_submit:
                // Posts to my/set-username but uses the same saveName request as the real-name
                // screen, so only the URL and the parameter key differ.
                if(isNameValid()) {
                    presenter.setUrl("my/set-username");

                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("username", nameEdit.getText().toString());
                    presenter.setParams(paramMap);

                    presenter.saveName(true);
                }
                break;
        }
    }

    /**
     * Checks only for an empty field; the 4-20 character rule shown in messageView is not tested
     * here.
     */
    private boolean isNameValid() {
        if(TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.showWrongToast("会员名不能为空").show();
            return false;
        }
        return true;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onSaveSuccess() {
        Intent intent = new Intent();
        // Returned under the same key the screen read its starting value from.
        intent.putExtra("huiyuan", nameEdit.getText().toString());
        this.setResult(508, intent);
        this.finish();
    }

    @Override
    public void onNextStep() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSubmitSuccess() {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void onCodeSent(String seconds) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: this onPageStart pairs with the onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("ChangeUserNameActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeUserNameActivity");
        MobclickAgent.onPause(this);
    }
}
