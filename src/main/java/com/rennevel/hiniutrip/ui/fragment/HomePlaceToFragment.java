/*
 * Shows the destination tab as a pull-to-refresh list of titled sections, each holding a grid of
 * places; tapping a place opens its detail screen. Both initViews and onRefresh end in loadPlaces,
 * which sends a request through a new CityHandler. showHomePlaces, the CityView callback that
 * receives the places, swaps the new data into the places list that the adapter was built on.
 * HomeFragment calls initViews again each time this tab is selected, so each visit triggers a
 * delayed reload.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.MixedPlaceAdapter;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.bean.CityList;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.bean.GetCity;
import com.rennevel.hiniutrip.bean.HomeAllPlace;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.bean.Place;
import com.rennevel.hiniutrip.callback.CityView;
import com.rennevel.hiniutrip.presenter.CityHandler;
import com.rennevel.hiniutrip.ui.activity.HomePlaceItemActivity;
import com.rennevel.hiniutrip.util.HtmlUtil;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.ObservableScrollView;
import com.mrw.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.mrw.wzmrecyclerview.decoration.SpaceItemDecoration;
import com.mrw.wzmrecyclerview.adapter.CommonAdapter;
import com.mrw.wzmrecyclerview.adapter.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePlaceToFragment extends BaseFragment implements CityView, com.mrw.wzmrecyclerview.PullToRefresh.OnRefreshListener {
    private PullToRefreshRecyclerView recyclerView;
    private CityHandler httpRequest;
    private CommonAdapter<HomeAllPlace.Data> adapter;
    /**
     * Handed to the adapter when it is created, and afterwards changed only in place by
     * showHomePlaces, so the adapter and this list stay the same object.
     */
    private List<HomeAllPlace.Data> places = new ArrayList<HomeAllPlace.Data>();
    private PlaceToCallback callback;
    private int pageSize;
    private int pageNumber;
    private ObservableScrollView scrollView;
    private String[] titles;

    @Override
    public void initViews() {
        // Runs loadPlaces 500 ms later on the shared handler. Each call posts another run, so
        // quick tab switches can queue several loads.
        ResourceUtils.getHandler().postDelayed(refreshTask, 500);
    }

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadPlaces();
        }
    };

    @Override
    protected void initData() {
        recyclerView.setOnRefreshListener(this);
    }

    // Pull-to-refresh: reload the places after a delay
    @Override
    public void onRefresh() {


        // Waits 3000 ms, then starts a load and ends the refresh animation at once, without
        // waiting for the reply.
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPlaces();
                recyclerView.completeRefresh();
            }
        }, 3000);
    }

    @Override
    public void hideLoading() {

    }


    public interface PlaceToCallback {
        void onRefresh();

        void onLoad();
    }

    public void setCallback(PlaceToCallback listener) {
        this.callback = listener;
    }

    @Override
    public View createEmptyView() {
        LayoutInflater from = getActivity().getLayoutInflater();
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_all_place_content, null, false);
        recyclerView = (PullToRefreshRecyclerView) inflate.findViewById(R.id.city_list);

        adapter = new CommonAdapter<HomeAllPlace.Data>(
                getContext(), places, R.layout.layout_home_place_item) {
            @Override
            protected void convert(ViewHolder viewHolder, final HomeAllPlace.Data item) {
                String title = item.getTitle();
                // Sections with an empty title hide their header view but still show their grid.
                if (HtmlUtil.isEmpty(title)) {
                    viewHolder.setVisible(R.id.home_place_item_view, false);
                } else {
                    viewHolder.setVisible(R.id.home_place_item_view, true);
                }
                List<Place> list = item.getList();
                viewHolder.setText(R.id.fragment_home_recommand_title_name, title);
                // Each bind builds a new grid adapter from the section's places and its style
                // value.
                viewHolder.setAdapter(R.id.home_place_item_gv, new MixedPlaceAdapter(list, item.getStyle(), HomePlaceToFragment.this.getContext()));
                viewHolder.setOnItemClickListener(R.id.home_place_item_gv, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent addCollectIntent = new Intent(RenneVelApplication.getInstance(), HomePlaceItemActivity.class);
                        // The grid position indexes the section's list, the same list the grid
                        // adapter was built from.
                        addCollectIntent.putExtra("id", item.getList().get(position).getId());
                        HomePlaceToFragment.this.getContext().startActivity(addCollectIntent);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtils.dpToPx(10)));
        recyclerView.setAdapter(adapter);
        return inflate;
    }

    public void loadPlaces() {
        // Builds a new handler on each load and sends no params to the destination-page endpoint.
        httpRequest = new CityHandler(getContext(), this);
        httpRequest.setUrl("lx/gate-place-to-info-v02");
        httpRequest.setParams(null);
        httpRequest.requestPlaces(false);
    }

    @Override
    public void showHomeIndex(HomeIndexInfo.Data data) {

    }

    @Override
    public void showCityInfo(GetCity city) {

    }

    @Override
    public void showAllSubjects(AllSubject cityResult) {

    }

    @Override
    public void showCitySearch(List<CitySearch.Data> data) {

    }

    @Override
    public void showCityEmpty() {

    }



    @Override
    public void showCollectList(CityList.Data data) {

    }

    @Override
    public void showCityDetail(GetCity city) {

    }

    @Override
    public void showHomePlaces(List<HomeAllPlace.Data> data) {
        // A null or empty reply leaves the current sections on screen instead of clearing them.
        if (data != null && data.size() > 0) {
            places.clear();
            places.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics can time
        // this tab.
        MobclickAgent.onPageStart("HomePlaceToFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomePlaceToFragment");
    }
}
