/*
 * Shows city search results as a list of names and passes a tapped city to the hosting
 * CityListActivity. The host pushes results in through setCities, which copies them into the
 * fragment's own list and attaches a fresh adapter, and it empties them through clearCities. The
 * adapter and the click listener both index into that same list, so a row's position always
 * matches its entry in cities. createEmptyView must run before initData or setCities, because it
 * is where listView is assigned.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.ui.activity.CityListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CitySearchFragment extends BaseFragment {
    private ListView listView;
    /**
     * Owned by the fragment: setCities copies the caller's elements in with addAll, so later
     * changes to the caller's list don't show here.
     */
    private List<CitySearch.Data> cities = new ArrayList<CitySearch.Data>();

    @Override
    public void initViews() {

    }

    @Override
    protected void initData() {
        // Toggles the soft keyboard when the data phase runs, so it flips whatever state the
        // keyboard is in at that moment.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into cities, because the adapter reports
                // cities.size() as its count and builds row N from cities.get(N). The cast below
                // requires the host activity to be a CityListActivity.
                CitySearch.Data city = cities.get(position);
                ((CityListActivity) getActivity()).selectSearchedCity(city);
            }
        });
    }

    @Override
    public View createEmptyView() {
        View inflate = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_city_search, null, false);
        listView = (ListView) inflate.findViewById(R.id.city_search_lv);
        return inflate;
    }

    public void setCities(List<CitySearch.Data> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        // Each call attaches a new adapter, and clearCities notifies whichever one was attached
        // last.
        adapter = new CitySearchAdapter();
        listView.setAdapter(adapter);
    }

    private CitySearchAdapter adapter;

    public void clearCities() {
        this.cities.clear();
        // The adapter stays null until the first setCities, so clearing before any results only
        // empties the list.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics can measure
        // time on this page.
        MobclickAgent.onPageStart("CitySearchFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CitySearchFragment");
    }

    class CitySearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and fills it with the name of the city at this
            // position.
            View inflate = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.search_city_item, null, false);
            ((TextView) inflate.findViewById(R.id.search_city_text))
                    .setText(cities.get(position).getName());
            return inflate;
        }
    }
}
