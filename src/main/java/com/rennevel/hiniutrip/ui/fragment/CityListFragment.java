/*
 * Lets the user pick a city from a list of three header rows (located city, recent cities, hot
 * cities) followed by one row per initial letter, beside a letter index for jumping. initViews
 * starts Baidu location and requests the city list from "lx/city-list-v0201". showCollectList
 * builds the index labels and the main adapter and arms awaitingLocation, so the next location fix
 * requests a suggested city from "lx/city-get-suggest" by coordinates; showCityDetail passes a
 * GetCity to the adapter for the first header row. The cityId argument marks the current choice as
 * selected in every sub-list, and every city tap ends in CityListActivity.selectCity.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.LetterAdapter;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.bean.City;
import com.rennevel.hiniutrip.bean.CityList;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.bean.GetCity;
import com.rennevel.hiniutrip.bean.HomeAllPlace;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.callback.CityView;
import com.rennevel.hiniutrip.presenter.CityHandler;
import com.rennevel.hiniutrip.ui.activity.CityListActivity;
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.rennevel.hiniutrip.widget.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListFragment extends BaseFragment implements CityView {
    private String cityName;
    private String cityId;
    /**
     * Listener and client are created and registered in initViews and unregistered and stopped in
     * onDestroy.
     */
    private CityLocationListener locationListener;
    private LocationClient locationClient;

    private CityHandler cityHandler;
    private ListView cityListView;
    private CityListAdapter cityListAdapter;
    private NoScrollListView letterListView;
    private boolean hasLoaded;
    private TextView hintView;

    private boolean loaded;
    private ArrayList<City> allCities=new ArrayList<City>();


    private HashMap<String, Integer> letterIndexMap;
    /**
     * Letter groups from the last city-list response; main-list row n (n ≥ 3) shows group n − 3,
     * and the letter index checks this list before jumping.
     */
    private List<CityList.Data.Citys> letterCities;

    //1：还未定位  3:未开启定位
    private int locationStatus = 1;

    /**
     * Set true on each city-list delivery and cleared by the first location callback after it, so
     * fixes arriving every ten seconds cause at most one suggest request per list; fixes before
     * any list arrives are ignored.
     */
    private boolean awaitingLocation;
    /**
     * Index labels aligned with main-list rows: three fixed header labels, then the upper-cased
     * letter of each group; a slot whose group letter is empty stays null.
     */
    private String[] letters;

    private LetterAdapter letterAdapter;
    private String selectedCityName;
    @Override
    public void initViews() {
        // Location runs on the application context and starts before the city list is requested,
        // so a fix may arrive before awaitingLocation is armed and is then ignored.
        locationClient = new LocationClient(RenneVelApplication.getInstance());
        locationListener = new CityLocationListener();
        locationClient.registerLocationListener(locationListener);
        initLocationOption();
        locationClient.start();
        // Read from the fragment arguments and compared against city ids in every adapter to mark
        // the current selection.
        this.cityId = getArguments().getString("cityid");
        cityHandler = new CityHandler(getContext(), this);
        cityHandler.setUrl("lx/city-list-v0201");
        cityHandler.setParams(null);
        cityHandler.requestCityList(false);
    }

    @Override
    protected void initData() {
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows from position 3 are whole letter groups; each group's own list selects the
                // city that was tapped.
            }
        });
        // Resets to "not yet located"; only a location callback without a city name moves it to 3.
        locationStatus = 1;

        letterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index positions equal main-list rows, so position goes straight to setSelection:
                // the three header labels jump to the headers, and a letter jumps only if some
                // group carries that letter, ignoring case; tapping index 5 compares letters[5]
                // with the group letters and selects row 5, which shows group 2.
                if (position < 3) {
                    cityListView.setSelection(position);
                } else if (letterCities != null && letterCities.size()>0) {
                    for (int i=0 ; i < letterCities.size(); i++) {
                        if (letterCities.get(i).getLetter().toUpperCase().equals(letters[position].toUpperCase())) {
                            cityListView.setSelection(position);
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public View createEmptyView() {
        // Keeps the main list and the letter index, which initData and showCollectList use later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_city_list,null,false);
        cityListView = (ListView) view.findViewById(R.id.city_list);
        letterListView= (NoScrollListView) view.findViewById(R.id.letter_listview);

        return view;
    }

    @Override
    public void hideLoading() {

    }

    /**
     * A new adapter is built on every city-list delivery, so located-city data held by the
     * previous adapter is not carried over.
     */
    private void setupAdapter(List<CityList.Data.Citys> letterCities,List<City> hotCities,List<City> recentCities, City currentCity) {
        cityListAdapter = new CityListAdapter(getContext(),letterCities, hotCities,recentCities,currentCity);

        //设置适配器
        cityListView.setAdapter(cityListAdapter);
    }

    @Override
    public void showHomeIndex(HomeIndexInfo.Data data) {

    }

    @Override
    public void showCityInfo(GetCity city) {

    }

    @Override
    public void showAllSubjects(AllSubject allSubject) {

    }

    @Override
    public void showCitySearch(List<CitySearch.Data> cityList) {

    }

    @Override
    public void showCityEmpty() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initViews created the client.
        if(locationClient!=null){
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * Grid adapter for the hot-city header: each cell shows a city name and is marked selected
     * when its id equals cityId; getItem returns the position, not the City.
     */
    class HotCityAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<City> cities;

        public HotCityAdapter(Context context, List<City> listCities) {
            this.context=context;
            inflater=LayoutInflater.from(context);
            this.cities=listCities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new cell is inflated on every call.
            convertView = inflater.inflate(R.layout.item_city,null);
            TextView location = (TextView) convertView.findViewById(R.id.city);
            City city = cities.get(position);
            location.setText(city.getName());
            // Calls equals on the city's id, so every city here needs a non-null id.
            if(city.getId().equals(cityId)){
                location.setSelected(true);
            }else {
                location.setSelected(false);
            }

            return convertView;
        }
    }

    /**
     * Same cell rendering as HotCityAdapter, applied to the recent-city grid.
     */
    class RecentCityAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<City> cities;

        public RecentCityAdapter(Context context, List<City> listCities) {
            this.context=context;
            inflater=LayoutInflater.from(context);
            this.cities=listCities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.item_city,null);
            TextView location = (TextView) convertView.findViewById(R.id.city);
            City city = cities.get(position);
            location.setText(city.getName());
            if(city.getId().equals(cityId)){
                location.setSelected(true);
            }else {
                location.setSelected(false);
            }
            return convertView;
        }
    }

    /**
     * Lists the cities of one letter group as a nested list; the first row also carries the
     * group's upper-cased letter as a heading.
     */
    class LetterCityAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private CityList.Data.Citys letterCity;
        /**
         * Shared across getView calls; each call reassigns it before use.
         */
        private ViewHolder holder;

        public LetterCityAdapter(Context context, CityList.Data.Citys letterCity) {
            this.context=context;
            inflater=LayoutInflater.from(context);
            this.letterCity=letterCity;
        }

        @Override
        public int getCount() {
            return letterCity.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return letterCity.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and taken from the tag when a row is
            // reused.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            String headName = letterCity.getLetter();
            City city = letterCity.getList().get(position);
            // Heading only on row 0: for group "b" with three cities, row 0 shows "B" above its
            // name and rows 1 and 2 hide the heading.
            if(position==0) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(headName.toUpperCase());
            }
            else
                holder.alpha.setVisibility(View.GONE);

            if(city.getId().equals(cityId)){
                holder.name.setSelected(true);
            }else {
                holder.name.setSelected(false);
            }
            holder.name.setText(city.getName());

            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }
    }

    /**
     * Main list: rows 0–2 are the located-city, recent and hot headers, and each row from 3 on is
     * a whole letter group drawn as a non-scrolling nested list; with 20 groups getCount returns
     * 23 and row 10 shows group 7.
     */
    public class CityListAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<City> recentCities;
        private List<City> hotCities;
        private Context context;
        private List<CityList.Data.Citys> letterCities;
        private City currentCity;
        private GetCity cityData;
        RecentHolder recentHolder;

        final int headerCount = 4;
        int pageIndex=0;
        int cursor = 0;
        int offset = 0;
        private int lastPosition;

        public CityListAdapter(Context context,List<CityList.Data.Citys> letterCities,List<City> hotCities,List<City> recentCities, City currentCity){
            if(context!=null){
                inflater=LayoutInflater.from(context);
            }
            this.currentCity=currentCity;
            this.letterCities=letterCities;
            this.context=context;
            this.hotCities = hotCities;
            this.recentCities = recentCities;
            // Replaces the fragment's letterIndexMap with a new empty map each time an adapter is
            // built.
            letterIndexMap=new HashMap<>();
        }

        @Override
        public int getViewTypeCount() {
            return 4;   //城市列表中有3种列表头样式，和1种从字母开始的样式
        }

        @Override
        public int getItemViewType(int position) {
            // All letter-group rows share type 3 so only they recycle each other's views; the
            // header rows each get their own type 0, 1 or 2.
            if(position>=3) {
                return 3;
            }else{
                return position;
            }
        }

        @Override
        public int getCount() {
            return letterCities.size()+3;
        }

        @Override
        public Object getItem(int position) {
            return letterCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Stores the suggested located city and redraws through the fragment's cityListAdapter
         * field, which setupAdapter points at this adapter, so the first header row picks it up.
         */
        public void setCityData(GetCity cityData) {
            this.cityData = cityData;
            cityListAdapter.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AllCitiesHolder allCitiesHolder;
            // Without a context there is no inflater, and convertView is returned as given.
            if(inflater != null) {
                final int itemType=getItemViewType(position);
                // Header rows are inflated fresh on every call, so their nested adapters and click
                // listeners are rebuilt on each redraw.
                if(itemType==0) {
                    convertView = inflater.inflate(R.layout.frist_list_item, null);
                    TextView lngCity = (TextView) convertView.findViewById(R.id.lng_city);
                    // The located city appears only after showCityDetail has supplied data and
                    // location was not reported unavailable (status 3); otherwise the row reads
                    // "未开启定位" and is unselected.
                    if(locationStatus != 3 && cityData != null){
                        if (cityData != null) {
                            String name = cityData.getData().getName();
                            lngCity.setVisibility(View.VISIBLE);
                            lngCity.setText(name);

                            // The row is freshly inflated and starts unselected, so it is only
                            // marked when the located city is the current one.
                            if (cityData.getData().getId().equals(cityId)) {
                                lngCity.setSelected(true);
                            }

                            lngCity.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((CityListActivity) getActivity()).selectCity(cityData.getData());
                                }
                            });
                        }

                    } else {
                        lngCity.setVisibility(View.VISIBLE);
                        lngCity.setText("未开启定位");
                        lngCity.setSelected(false);
                    }
                } else if (itemType == 1) {
                    convertView = inflater.inflate(R.layout.recent_city,null);
                    // The recent_city layout also serves the hot-city header below, which
                    // overwrites its hint with "热门城市".
                    NoScrollGridView locationHistory = (NoScrollGridView) convertView.findViewById(R.id.recent_city);
                    RecentCityAdapter recentCityAdapter=new RecentCityAdapter(context,recentCities);
                    locationHistory.setAdapter(recentCityAdapter);
                    locationHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            City city = recentCities.get(position);
                            ((CityListActivity) getActivity()).selectCity(city);
                        }
                    });
                } else if(itemType==2){
                    convertView = inflater.inflate(R.layout.recent_city,null);
                    NoScrollGridView hotCity=( NoScrollGridView) convertView.findViewById(R.id.recent_city);
                    hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            City city = hotCities.get(position);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("type", city.getName());
                            // Each hot-city tap is also sent to Umeng as event "CityListHot" with
                            // the city name under "type".
                            MobclickAgent.onEvent(context, "CityListHot", map);

                            ((CityListActivity) getActivity()).selectCity(city);
                        }
                    });
                    HotCityAdapter hotCityAdapter=new HotCityAdapter(context,hotCities);
                    hotCity.setAdapter(hotCityAdapter);
                    TextView title = (TextView) convertView.findViewById(R.id.recentHint);
                    title.setText("热门城市");
                } else {
                    // Only letter-group rows reuse convertView; since type 3 belongs to them
                    // alone, a recycled view always carries an AllCitiesHolder tag.
                    if (convertView==null){
                        convertView = inflater.inflate(R.layout.layout_city_list_all, null);
                        allCitiesHolder = new AllCitiesHolder();
                        allCitiesHolder.listView = (NoScrollListView) convertView.findViewById(R.id.city_list_all);
                        convertView.setTag(allCitiesHolder);
                    } else {
                        allCitiesHolder = (AllCitiesHolder) convertView.getTag();
                    }
                    // Skips the three header rows: row 3 shows the first group.
                    CityList.Data.Citys letterCity=letterCities.get(position-3);
                    LetterCityAdapter letterCityAdapter=new LetterCityAdapter(context,letterCity);
                    allCitiesHolder.listView.setAdapter(letterCityAdapter);
                    allCitiesHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            // position is the captured outer row and pos the row inside the nested
                            // list; a tap on item 2 of row 5 selects
                            // letterCities.get(2).getList().get(2).
                            City city = letterCities.get(position - 3).getList().get(pos);
                            ((CityListActivity) getActivity()).selectCity(city);
                        }
                    });
                }
            }

            return convertView;
        }

        private class RecentHolder {
            TextView subView;
            TextView titleView;
        }

        public class AllCitiesHolder {
            NoScrollListView listView;
        }
    }

//---------------------百度地图--------------------//

    //城市定位监听
    public class CityLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first fix after a list delivery is used; a fix with no city name sets
            // status 3, which the header row shows as "未开启定位" on its next redraw.
            if(awaitingLocation) {
                awaitingLocation = false;
                if(location.getCity() == null) {
                    locationStatus=3;
                } else {
                    Log.e("info", "city = " + location.getCity());
                    // Points the shared handler at the suggest endpoint and sends the fix's
                    // latitude and longitude as decimal strings.
                    cityHandler.setUrl("lx/city-get-suggest");

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("latitude", location.getLatitude() + "");
                    map.put("longitude", location.getLongitude() + "");
                    cityHandler.setParams(map);
                    cityHandler.requestCitySuggest(false);
                }

            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 百度LocationClient配置
     */
    private void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");     //地理坐标系
        // Fixes repeat every ten seconds while the client runs; awaitingLocation keeps them from
        // re-requesting the suggestion.
        option.setScanSpan(10 * 1000);    //定位时间间隔
        option.setAddrType("all");        //获取所有的城市信息
        option.setProdName("通过GPS定位我当前的位置");
        option.disableCache(true);
        option.setPriority(1);
        locationClient.setLocOption(option);
    }

    @Override
    public void showCollectList(final CityList.Data data) {
        if(data!=null){
            // Armed on each delivery, so the next location fix triggers one suggest request for
            // this list.
            awaitingLocation = true;
            List<City> recentCities = data.getHistory_sites();
            List<City> hotCities = data.getHot_sites();
            City nowCity = data.getNow_site();
            List<CityList.Data.Citys> letterCitys = data.getLetter_sites();
            this.letterCities = letterCitys;
            // Sized for three headers plus one label per group so index positions equal main-list
            // rows: 20 groups give 23 labels.
            letters = new String[letterCitys.size()+3];
            letters[0] = "定位";
            letters[1] = "历史";
            letters[2] = "热门";
            for(int i=0;i<letterCitys.size();i++){
                CityList.Data.Citys letterCity = letterCitys.get(i);
                String letter = letterCity.getLetter();
                List<City> letterRecentCitys = letterCity.getList();
                // A group with an empty letter still gets its row in the main list, but its index
                // slot stays null.
                if (TextUtils.isEmpty(letter)) {
                    continue;
                }
                letters[i+3] = letter.toUpperCase();
            }
                LetterAdapter letterAdapter = new LetterAdapter(letters);
                letterListView.setAdapter(letterAdapter);
                setupAdapter(letterCitys, hotCities, recentCities, nowCity);
        }
    }

    @Override
    public void showCityDetail(GetCity getCity) {
        // Location data arriving before any city list has been shown is dropped.
        if (cityListAdapter != null){
            cityListAdapter.setCityData(getCity);
        }
    }

    @Override
    public void showHomePlaces(List<HomeAllPlace.Data> places) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CityListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CityListFragment");
    }
}
