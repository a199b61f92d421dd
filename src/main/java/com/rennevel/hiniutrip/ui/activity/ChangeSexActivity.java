/*
 * Lets the user pick a sex from a vertical list built from the R.array.sex labels. The choice is
 * sent to the server as a numeric code, and once the server confirms, the chosen label goes back
 * to the caller with result code 509. The adapter receives the "sex" extra when it is created. A
 * click updates the adapter's selection, then sets the presenter's URL, then its parameters, then
 * sends the request, in that order.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.OnItemClickListener;
import com.rennevel.hiniutrip.adapter.SexAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.InterestList;
import com.rennevel.hiniutrip.callback.BaseView2;
import com.rennevel.hiniutrip.presenter.ApiPresenter;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ChangeSexActivity extends BaseActivity implements OnItemClickListener, BaseView2 {

    private RecyclerView sexList;
    private SexAdapter adapter;

    /**
     * Raw "sex" extra, handed to SexAdapter unchanged; it may be null.
     */
    private String initialSex;
    private ApiPresenter presenter;
    private String selectedSex;

    @Override
    protected void initViews() {
        initialSex = getIntent().getStringExtra("sex");
    }

    @Override
    protected void initData() {
        presenter = new ApiPresenter(this, this);
    }

    @Override
    public void initListeners() {
        // The layout manager uses the application context. sexList must already have been found by
        // initEvents, or this line throws.
        LinearLayoutManager layoutManager = new LinearLayoutManager(RenneVelApplication.getInstance());
        sexList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new SexAdapter(initialSex);
        adapter.setListener(this);
        sexList.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        sexList = (RecyclerView) findViewById(R.id.info_sex);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_sex;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void onItemClick(View v, int pos) {
        // adapter is set only in initListeners, so any click that arrives before then is ignored.
        if(adapter != null) {
            // pos indexes R.array.sex directly, so the adapter's rows must be in the same order as
            // that array.
            adapter.setSex(ResourceUtils.getStringArray2(R.array.sex)[pos]);
            presenter.setUrl("my/set-sex");

            HashMap<String, String> paramMap = new HashMap<>();
            // Label to code: "男" sends 1, "女" sends 2 and "保密" sends 0. Any other label leaves sex
            // out of the map, and the request is still sent.
            if(ResourceUtils.getStringArray2(R.array.sex)[pos].equals("男")) {
                paramMap.put("sex", "1");
            }else if(ResourceUtils.getStringArray2(R.array.sex)[pos].equals("女")) {
                paramMap.put("sex", "2");
            }else if(ResourceUtils.getStringArray2(R.array.sex)[pos].equals("保密")) {
                paramMap.put("sex", "0");
            }

            // Kept so onSaveSuccess can return the label rather than the numeric code.
            selectedSex = ResourceUtils.getStringArray2(R.array.sex)[pos];

            presenter.setParams(paramMap);
            presenter.saveSex(true);
        }
    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("性别");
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
    public void onLoadSuccess() {

    }

    @Override
    public void onNextStep() {

    }

    @Override
    public void onSaveSuccess() {
        // selectedSex holds the label from the last click, not the numeric code that was sent.
        Intent intent = new Intent();
        intent.putExtra("sex", selectedSex);
        this.setResult(509, intent);
        this.finish();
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
        MobclickAgent.onPageStart("ChangeSexActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeSexActivity");
        MobclickAgent.onPause(this);
    }
}
