/*
 * Edits the user's real name. It pre-fills the field from the "name" extra, lets the user clear
 * it, and sends the new value to the server. After the server confirms, it returns the name to the
 * caller under "realname" with result code 507. Requests go through ApiPresenter by setting the
 * URL, then the parameters, then calling saveName, and only onSaveSuccess among the BaseView2
 * callbacks reacts. Views are looked up in initEvents and used in initListeners, so initEvents
 * must run first.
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

public class ChangeRealNameActivity extends BaseActivity implements BaseView2 {

    private EditText nameEdit;
    private ImageView clearIcon;
    private TextView submitView;
    private TextView messageView;

    private String realName;

    private ApiPresenter presenter;

    @Override
    protected void initViews() {
        // A null or empty extra becomes "" so the later setText and setSelection calls get a real
        // string.
        realName = getIntent().getStringExtra("name");
        if(TextUtils.isEmpty(realName)) {
            realName = "";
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
        // Keeps the clear icon visible only while the field has text, whether the text was typed,
        // cleared by the icon or set in code.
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

        // Set after the watcher is attached, so the watcher also sets the clear icon's starting
        // visibility.
        nameEdit.setText(realName);
        nameEdit.setHint("请输入姓名");
        // Puts the cursor after the pre-filled text. For example, a 3-character name gives index
        // 3.
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    public void initEvents() {
        submitView = (TextView) findViewById(R.id.single_submit);
        messageView = (TextView) findViewById(R.id.single_message);
        clearIcon = (ImageView) findViewById(R.id.single_image);
        nameEdit = (EditText) findViewById(R.id.single_edit);

        messageView.setText("2-20位英文或2-10位中文，支持空格，'·',不能中英混搭");
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_realname;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("姓名修改");
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.single_image:
                // Clearing the text fires the watcher, which hides the icon.
                nameEdit.setText("");
                break;
            case R.id.single_submit:
                if(isNameValid()) {
                    presenter.setUrl("my/set-real-name");

                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("real_name", nameEdit.getText().toString());
                    presenter.setParams(paramMap);

                    presenter.saveName(true);
                }
                break;
        }
    }

    /**
     * The only client-side check is that the field is not empty; the length and character rules
     * shown in messageView are not tested here.
     */
    private boolean isNameValid() {
        if(TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.showWrongToast("姓名不能为空").show();
            return false;
        }
        return true;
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
    public void onSkip() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onSaveSuccess() {
        // Reads the name from the field at the moment the save succeeds.
        Intent intent = new Intent();
        intent.putExtra("realname", nameEdit.getText().toString());
        this.setResult(507, intent);
        this.finish();
    }

    @Override
    public void onLoadSuccess() {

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
        MobclickAgent.onPageStart("ChangeRealNameActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeRealNameActivity");
        MobclickAgent.onPause(this);
    }
}
