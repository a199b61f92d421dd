/*
 * Edit form that reuses the add layout. It is filled in from the Info object passed under "info".
 * On submit it runs the same non-empty checks as the add form, then sends the values together with
 * travel_person_id to "my/travel-person-save" through the helper's put. When onSaveSuccess fires,
 * it returns result 526 and closes.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.CommonPeople;
import com.rennevel.hiniutrip.callback.BaseListView;
import com.rennevel.hiniutrip.presenter.RequestHelper;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 常用出行人
 */
public class CommonPeopleEditActivity extends BaseActivity implements BaseListView {

    private EditText phoneEdit;
    private EditText cardEdit;
    private EditText nameEdit;
    private TextView submitButton;
    /**
     * Must be non-null before submit, because the request reads its id. When it is null the fields
     * start out empty.
     */
    private CommonPeople.People.Info person;

    private RequestHelper request;

    @Override
    protected void initViews() {
        // initEvents fills in the form from this field, so this has to run before initEvents for
        // the fields to show the saved values.
        person = (CommonPeople.People.Info) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void initData() {
        request = new RequestHelper(this, this);
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        submitButton = (TextView) findViewById(R.id.commonpeople_add_button);
        nameEdit = (EditText) findViewById(R.id.commonpeople_add_name);
        cardEdit = (EditText) findViewById(R.id.commonpeople_add_card);
        phoneEdit = (EditText) findViewById(R.id.commonpeople_add_phone);

        // Relabels the shared layout's button as 保存 (save).
        submitButton.setText("保存");

        if (person != null) {
            cardEdit.setText(person.getCard_no());
            nameEdit.setText(person.getName());
            // Puts the cursor at the end of the name. getName must not return null here, or
            // length() throws.
            nameEdit.setSelection(person.getName().length());
            phoneEdit.setText(person.getTel());
        }
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commonpeople_add;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView textView) {
        textView.setText("编辑出行人");
    }

    @Override
    public void disableLoadMore() {

    }

    @Override
    public void enableLoadMore() {

    }

    @Override
    public void showPeople(List<CommonPeople.People.Info> list) {

    }

    @Override
    public void reloadList() {

    }

    @Override
    public void onAddSuccess() {

    }

    @Override
    public void onSaveSuccess() {
        // Result 526 is one of the codes that makes CommonPeopleChooseActivity reload its list.
        setResult(526);
        finish();
    }

    @Override
    public void confirmSelection() {

    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.commonpeople_add_button:
                if (onSkip()) {
                    String card = cardEdit.getText().toString();
                    String name = nameEdit.getText().toString();
                    String phone = phoneEdit.getText().toString();
                    request.setUrl("my/travel-person-save");
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Ties the update to the record that was passed in. Only name, phone and card
                    // come from the form.
                    params.put("travel_person_id", person.getId());
                    params.put("name", name);
                    params.put("tel", phone);
                    // Fixed at "1", the same value the add form sends.
                    params.put("card_type", "1");
                    params.put("card_no", card);
                    request.setParams(params);
                    request.put(true);
                }
                break;
        }
    }

    /**
     * Same order and rules as the add form: name, then phone, then card. The first empty field
     * shows a toast and blocks the save.
     */
    private boolean onSkip() {
        String card, name, phone;
        card = cardEdit.getText().toString();
        name = nameEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showWrongToast("姓名不能为空").show();
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showWrongToast("手机号码不能为空").show();
            return false;
        }
        if (TextUtils.isEmpty(card)) {
            ToastUtil.showWrongToast("身份证号码不能为空").show();
            return false;
        }
        return true;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart("CommonPeopleEditActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommonPeopleEditActivity");
        MobclickAgent.onPause(this);
    }

}
