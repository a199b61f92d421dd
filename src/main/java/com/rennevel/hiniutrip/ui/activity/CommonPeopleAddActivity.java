/*
 * Form that creates a traveller. On submit it checks that name, phone and ID number are all
 * non-empty, then sends them to "my/travel-person-add" with card_type fixed to "1". When the
 * helper reports success through onAddSuccess, the screen returns result 524 and closes. The
 * list-related BaseListView callbacks are left empty because this screen shows no list.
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
public class CommonPeopleAddActivity extends BaseActivity implements BaseListView {

    private EditText phoneEdit;
    private EditText cardEdit;
    private EditText nameEdit;
    private TextView submitButton;

    /**
     * Created in initData and used by the submit click, so it has to exist before the user can
     * submit.
     */
    private RequestHelper request;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        request = new RequestHelper(this, this);
    }

    @Override
    public void initListeners() {
        // Relies on initEvents having found the button first.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        phoneEdit = (EditText) findViewById(R.id.commonpeople_add_phone);
        cardEdit = (EditText) findViewById(R.id.commonpeople_add_card);
        nameEdit = (EditText) findViewById(R.id.commonpeople_add_name);
        submitButton = (TextView) findViewById(R.id.commonpeople_add_button);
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
        textView.setText("添加出行人");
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
        // Result 524 is one of the codes that makes CommonPeopleChooseActivity reload its list.
        // CommonPeopleActivity reloads on any code.
        setResult(524);
        finish();
    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void confirmSelection() {

    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.commonpeople_add_button:
                // Nothing is sent unless all three fields pass validation. The values are then
                // read again for the request.
                if (onSkip()) {
                    String card = cardEdit.getText().toString();
                    String name = nameEdit.getText().toString();
                    String phone = phoneEdit.getText().toString();
                    request.setUrl("my/travel-person-add");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", name);
                    params.put("tel", phone);
                    // The type is always "1", which matches the ID-number wording used in the
                    // validation messages.
                    params.put("card_type", "1");
                    params.put("card_no", card);
                    request.setParams(params);
                    request.post(true);
                }
                break;
        }
    }

    /**
     * Checks name, then phone, then card, and stops at the first empty field. That means only one
     * toast is shown per attempt. TextUtils.isEmpty only rejects null or zero-length text, so a
     * value made only of spaces passes.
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
        MobclickAgent.onPageStart("CommonPeopleAddActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommonPeopleAddActivity");
        MobclickAgent.onPause(this);
    }

}
