/*
 * Edits the nickname. The text box is prefilled from the "nickname" extra, and a clear button
 * shows while there is text. On submit the text goes to the server through the ApiPresenter. When
 * the presenter reports onSaveSuccess, the text currently in the field is returned with result
 * code 500 and the screen closes. Only emptiness is checked before sending.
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

public class ChangeNickNameActivity extends BaseActivity implements BaseView2 {

    private ApiPresenter presenter;
    private EditText nicknameEdit;
    private ImageView clearButton;
    private TextView messageText, submitButton;

    private String nickname;

    @Override
    protected void initViews() {
        nickname = getIntent().getStringExtra("nickname");
        // A missing extra becomes an empty string, so the prefill never sets null text.
        if (TextUtils.isEmpty(nickname)) nickname = "";
    }

    @Override
    protected void initData() {
        presenter = new ApiPresenter(this, this);
    }

    @Override
    public void initListeners() {
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The watcher is registered before setText, so the prefill itself runs afterTextChanged,
        // and the clear button starts visible only when a nickname was passed.
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // show the clear button only while there is text
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        nicknameEdit.setText(nickname);
        // Puts the cursor after the prefilled text; for example, "Alex" places it at index 4.
        nicknameEdit.setSelection(nicknameEdit.getText().length());
    }

    @Override
    public void initEvents() {
        // initListeners uses these views, so this method must run before it.
        nicknameEdit = (EditText) findViewById(R.id.single_edit);
        clearButton = (ImageView) findViewById(R.id.single_image);
        messageText = (TextView) findViewById(R.id.single_message);
        submitButton = (TextView) findViewById(R.id.single_submit);

        messageText.setText("2-12个字符:支持中文、英文、数字、'—'、'_'");
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView view) {
        view.setText("昵称修改");
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.single_image:
                // Clearing the text fires the watcher, which hides the clear button.
                nicknameEdit.setText("");
                break;
            case R.id.single_submit:
                if (validateNickname()) {
                    presenter.setUrl("my/set-nickname");
                    HashMap<String, String> params = new HashMap<>();
                    // The text is sent untrimmed, exactly as typed.
                    params.put("nickname", nicknameEdit.getText().toString());
                    presenter.setParams(params);
                    presenter.saveNickname(true);
                }
                break;
        }
    }

    private boolean validateNickname() {
        String nn = nicknameEdit.getText().toString();
        // TextUtils.isEmpty checks length only, so text made only of spaces passes.
        if (TextUtils.isEmpty(nn)) {
            ToastUtil.showWrongToast("昵称不能为空").show();
            return false;
        }

        return true;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onSaveSuccess() {
        Intent intent = new Intent();
        // The nickname is read from the field when the success arrives, not taken from the
        // submitted params.
        intent.putExtra("nickname", nicknameEdit.getText().toString());
        setResult(500, intent);
        finish();
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onShowEmpty() {

    }

    @Override
    public void onNextStep() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSubmitSuccess() {

    }

    @Override
    public void onCodeSent(String time) {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showInterests(List<InterestList.Interest> data) {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangeNickNameActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeNickNameActivity");
        MobclickAgent.onPause(this);
    }
}
