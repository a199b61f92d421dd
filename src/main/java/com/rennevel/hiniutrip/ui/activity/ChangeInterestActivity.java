/*
 * Lets the user choose up to five interest tags from option groups loaded from the server, then
 * save them. The starting selection comes from the "interest" extra. initData requests the
 * options, and showInterests builds one titled FlowLayout per group with a toggle view per tag;
 * each toggle edits selectedInterests in place. Saving posts that list as a JSON string. onDone,
 * back press and the title bar's left button all return the current list with result 519, so edits
 * reach the caller even when they were not saved.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.InterestList;
import com.rennevel.hiniutrip.callback.BaseView2;
import com.rennevel.hiniutrip.presenter.ApiPresenter;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.widget.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeInterestActivity extends BaseActivity implements BaseView2 {

    private TextView saveButton;
    private LinearLayout contentLayout;
    /**
     * Starts as the intent's list or a new empty one; each tag toggle changes it, and it is
     * returned in every result.
     */
    private List<String> selectedInterests;
    private ApiPresenter presenter;

    @Override
    protected void initViews() {
        selectedInterests = (List<String>) getIntent().getSerializableExtra("interest");
        // Guarantees a non-null list, so add, remove and size work without further checks.
        if (selectedInterests == null) selectedInterests = new ArrayList<>();
    }

    @Override
    protected void initData() {
        requestInterestOptions();
    }

    /**
     * A new presenter is created on every call, so a retry replaces the old one, and handleClick
     * uses the latest.
     */
    private void requestInterestOptions() {
        presenter = new ApiPresenter(this, this);
        presenter.setUrl("my/get-interest-option");
        presenter.loadInterestOptions(true);
    }

    @Override
    public void initListeners() {
        saveButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        contentLayout = (LinearLayout) findViewById(R.id.interest_content);
        saveButton = (TextView) findViewById(R.id.interest_save);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_interest;
    }

    @Override
    protected void onRetryLoad() {
        // Issues the same options request again as initData.
        requestInterestOptions();
    }

    @Override
    public void setTitleView(TextView view) {
        view.setText("添加爱好");
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onSaveSuccess() {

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
    public void leftButton(View view) {
        Intent intent = new Intent();
        // The cast relies on the list being Serializable; the ArrayList created in initViews is.
        intent.putExtra("interest", (Serializable) selectedInterests);
        setResult(519, intent);
        // The result is set before the screen closes, so leaving without saving still hands back
        // the edited selection.
        super.leftButton(view);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("interest", (Serializable) selectedInterests);
        // super.onBackPressed finishes the activity, so the result must be set first.
        setResult(519, intent);
        super.onBackPressed();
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
        hideLoading();
        // A null or empty list adds nothing, leaving contentLayout empty.
        if (data != null && data.size() > 0) {
            for (InterestList.Interest i : data) {
                // A group with an empty name is skipped along with all of its tags.
                if (TextUtils.isEmpty(i.getName())) {
                    continue;
                } else {
                    // With a null parent, the item's root layout parameters are not applied until
                    // addView supplies new ones.
                    View view = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_interest_one_topic, null);
                    TextView topicTitle = (TextView) view.findViewById(R.id.interest_one_topic_topic);
                    final FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.interest_one_topic_flow);
                    topicTitle.setText(i.getName());
                    if (i.getChild() != null && i.getChild().size() > 0) {
                        // interest, iv, ll and tv are final so the anonymous click listener can
                        // capture them.
                        for (final String interest : i.getChild()) {
                            View flowView = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_interest_item, null);
                            final ImageView iv = (ImageView) flowView.findViewById(R.id.interest_item_image);
                            final LinearLayout ll = (LinearLayout) flowView.findViewById(R.id.interest_item_ll);
                            final TextView tv = (TextView) flowView.findViewById(R.id.interest_item_text);

                            ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping toggles the tag: a selected tag is removed from the
                                    // list, and the image, text and container are deselected
                                    // together.
                                    if (isInterestSelected(interest)) {
                                        selectedInterests.remove(interest);
                                        iv.setSelected(false);
                                        tv.setSelected(false);
                                        ll.setSelected(false);
                                    } else {
                                        // at most five interests may be selected
                                        if (selectedInterests != null && selectedInterests.size() == 5) {
                                            ToastUtil.showTextToast("最多选择5个标签").show();
                                            return;
                                        }
                                        selectedInterests.add(interest);
                                        iv.setSelected(true);
                                        tv.setSelected(true);
                                        ll.setSelected(true);
                                    }
                                }
                            });

                            // A tag with empty text still gets a listener but is never added to
                            // the FlowLayout, so it can't be tapped.
                            if (!TextUtils.isEmpty(interest)) {
                                tv.setText(interest);
                                // The initial state mirrors the list, so tags passed in arrive
                                // already selected.
                                if (isInterestSelected(interest)) {
                                    iv.setSelected(true);
                                    tv.setSelected(true);
                                    ll.setSelected(true);
                                } else {
                                    iv.setSelected(false);
                                    tv.setSelected(false);
                                    ll.setSelected(false);
                                }
                                flowLayout.addView(flowView);
                            }
                        }
                    }
                    contentLayout.addView(view);
                }
            }
        }
    }

    /**
     * Linear scan using equals. s must be non-null because s.equals is called; every caller here
     * passes a non-empty tag.
     */
    public boolean isInterestSelected(String s) {
        if (selectedInterests != null && selectedInterests.size() > 0) {
            for (String interest : selectedInterests) {
                if (s.equals(interest)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.interest_save:
                // The URL is set even when the empty check below blocks the request.
                presenter.setUrl("my/set-interest");
                if (selectedInterests.size() == 0) {
                    ToastUtil.showTextToast("请选择爱好").show();
                } else {
                    // The list is sent as a JSON array string, e.g. ["hiking","reading"].
                    presenter.saveInterests(true, JSON.toJSONString(selectedInterests));
                }
                break;
        }
    }

    @Override
    public void onDone() {
        // Returns the saved list with the same 519 code used for back navigation, then closes.
        Intent intent = new Intent();
        intent.putExtra("interest", (Serializable) selectedInterests);
        setResult(519, intent);
        finish();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangeInterestActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeInterestActivity");
        MobclickAgent.onPause(this);
    }
}
