/*
 * Picks a city, either from a list or by live search, tells the server the choice, and returns the
 * city's name and id to the caller. The content frame holds one fragment at a time: a
 * CityListFragment tagged "list" that receives the "cityid" extra, or a CitySearchFragment tagged
 * "search" while the search input is open. Each non-empty edit of the search text sends a
 * city-search request, and the results are pushed into the search fragment found by its tag; empty
 * text clears that fragment instead. Selecting a city stores its id and name in fields and sends
 * lx/city-set. showCityEmpty returns those stored values with result code 543 and closes the
 * screen.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.bean.City;
import com.rennevel.hiniutrip.bean.CityList;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.bean.GetCity;
import com.rennevel.hiniutrip.bean.HomeAllPlace;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.callback.CityView;
import com.rennevel.hiniutrip.presenter.CityHandler;
import com.rennevel.hiniutrip.ui.fragment.CityListFragment;
import com.rennevel.hiniutrip.ui.fragment.CitySearchFragment;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListActivity extends BaseActivity implements CityView{

    private TextView cancelView;
    private EditText searchInput;
    private LinearLayout searchInputLayout, searchLayout;
    private RelativeLayout titleBar;
    private FrameLayout searchContent;
    private TextView titleView;
    private ImageView clearButton, backButton;

    private CityHandler presenter;

    /**
     * Passed into every CityListFragment created here, including the one rebuilt on cancel.
     */
    private String initialCityId;
    private CitySearch.Data selectedCity;
    /**
     * Set by the select methods before the city-set request. Until one of them runs, this field
     * and cityName stay null, and showCityEmpty would return null extras.
     */
    private String cityId;
    private String cityName;

    /**
     * Assigned in initEvents; handleClick uses it to swap fragments.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void initViews() {
        initialCityId = getIntent().getStringExtra("cityid");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initListeners() {
        // Created here rather than in initData, and used by the search watcher and the select
        // methods.
        presenter = new CityHandler(this, this);

        cancelView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, including the reset done by cancel and by the clear button, sends no
                // request and empties the search fragment's results.
                if(TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                    resetSearchFragment();
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                    // The listener is set again on every non-empty change, and each call replaces
                    // the previous one, so only one listener is active at a time.
                    clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchInput.setText("");
                            clearButton.setVisibility(View.INVISIBLE);
                        }
                    });
                    // One request per text change, so typing "abc" sends three searches with the
                    // keys "a", "ab" and "abc".
                    presenter.setUrl("lx/city-search");

                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("key", s.toString());
                    presenter.setParams(paramMap);

                    presenter.requestCitySearch(false);
                }
            }
        });
    }

    /**
     * Does nothing when no fragment tagged "search" is attached, for example while the list is
     * showing.
     */
    private void resetSearchFragment() {
        CitySearchFragment fragment = (CitySearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        if(fragment != null) {
            fragment.clearCities();
        }
    }

    @Override
    public void initEvents() {

        backButton = (ImageView) findViewById(R.id.btn_back);
        clearButton = (ImageView) findViewById(R.id.city_search_delete_text);
        // Hidden until the search text is non-empty.
        clearButton.setVisibility(View.INVISIBLE);
        backButton.setImageResource(R.drawable.white_arrow_back);
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));

        cancelView = (TextView) findViewById(R.id.city_search_cancel);
        searchContent = (FrameLayout) findViewById(R.id.city_search_content_fl);
        searchInput = (EditText) findViewById(R.id.city_search_edit);
        searchInputLayout = (LinearLayout) findViewById(R.id.city_search_edit_ll);
        searchLayout = (LinearLayout) findViewById(R.id.city_search_ll);

        // Starts in list mode: the search bar is shown and the input is hidden.
        searchLayout.setVisibility(View.VISIBLE);
        searchInputLayout.setVisibility(View.GONE);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        CityListFragment cityListFragment = new CityListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cityid", initialCityId);
        cityListFragment.setArguments(bundle);
        // Uses the "list" tag so that tag lookups never mistake this fragment for the search
        // fragment.
        fragmentTransaction.replace(R.id.city_search_content_fl, cityListFragment, "list");
        fragmentTransaction.commit();

    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("选择城市");
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.city_search_ll:
                // Switches to search mode: the input appears and the list fragment is swapped for
                // a new, empty search fragment.
                searchInputLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.city_search_content_fl, new CitySearchFragment(), "search");
                transaction.commit();

                break;
            case R.id.city_search_cancel:
                searchInputLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                // Clearing the text fires the watcher while the search fragment is still attached,
                // so its results are emptied before it is replaced.
                searchInput.setText("");
                hideSoftInput();
                FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                // A new list fragment is built with the same cityid argument as in initEvents; the
                // earlier one is not reused.
                CityListFragment cityListFragment = new CityListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("cityid", initialCityId);
                cityListFragment.setArguments(bundle);
                transaction2.replace(R.id.city_search_content_fl, cityListFragment, "list");
                transaction2.commit();
                break;
        }
    }

    @Override
    public void showHomeIndex(HomeIndexInfo.Data data) {

    }

    @Override
    public void showCityInfo(GetCity cityData) {

    }

    @Override
    public void showAllSubjects(AllSubject allSubject) {

    }

    @Override
    public void showCitySearch(List<CitySearch.Data> lists) {
        // Results are dropped if the search fragment is no longer attached, for example when
        // cancel was pressed before the response arrived.
        CitySearchFragment fragment = (CitySearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        if(fragment != null) {
            fragment.setCities(lists);
        }
    }

    @Override
    public void showCityEmpty() {
        Intent intent = new Intent();
        // Returns the values stored by the last select call, as described at cityId.
        intent.putExtra("cityname", cityName);
        intent.putExtra("cityid", cityId);
        setResult(543, intent);
        finish();
    }

    @Override
    public void showCollectList(CityList.Data data) {

    }

    @Override
    public void showCityDetail(GetCity data) {

    }

    @Override
    public void showHomePlaces(List<HomeAllPlace.Data> placeLists) {

    }

    /**
     * The three select methods differ only in the type they take. Each stores the id and name
     * first, then sends lx/city-set with city_id.
     */
    public void selectSearchedCity(CitySearch.Data city) {
        cityId = city.getId();
        cityName = city.getName();

        presenter.setUrl("lx/city-set");

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("city_id", cityId);
        presenter.setParams(paramMap);

        presenter.requestCitySet(false);
    }

    public void selectCity(City city) {
        cityId = city.getId();
        cityName = city.getName();

        presenter.setUrl("lx/city-set");

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("city_id", cityId);
        presenter.setParams(paramMap);

        presenter.requestCitySet(false);
    }

    public void selectListedCity(City city) {
        cityId = city.getId();
        cityName = city.getName();

        presenter.setUrl("lx/city-set");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("city_id", cityId);
        presenter.setParams(paramMap);
        presenter.requestCitySet(false);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the other screens, this one reports only session tracking; no page name is
        // started or ended.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
