/*
 * Drives the home screen: a title bar with city, search, phone and new-user buttons above a
 * ViewPager of four tabbed pages. createEmptyView binds the views, initViews builds the pages, the
 * tabs and the CityHandler, and initData wires the clicks and page changes, so they must run in
 * that order. When online, startLocation runs the location client, and its listener uploads only
 * the first fix. showCityInfo, the CityView callback that receives a GetCity, then sets cityId and
 * the title and, on the first tab, reloads the recommendation page. The phone dialog's buttons
 * route back into the same onClick, and a Ct1Holder event on the EventBus decides whether the
 * new-user icon shows.
 */
package com.rennevel.hiniutrip.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.adapter.HomePageAdapter;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.bean.City;
import com.rennevel.hiniutrip.bean.CityList;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.bean.GetCity;
import com.rennevel.hiniutrip.bean.HomeAllPlace;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.CityView;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.holder.Ct1Holder;
import com.rennevel.hiniutrip.presenter.CityHandler;
import com.rennevel.hiniutrip.presenter.UserInfoPresenter;
import com.rennevel.hiniutrip.ui.activity.CityListActivity;
import com.rennevel.hiniutrip.ui.activity.HomeSearchActivity;
import com.rennevel.hiniutrip.ui.activity.NewUserWebActivity;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.nineoldandroids.animation.ValueAnimator;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener, CityView, UserView {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomeRecommandFragment recommendFragment;
    private HomeSubjectFragment subjectFragment;
    private HomeCalendarFragment calendarFragment;
    private HomePlaceToFragment placeToFragment;
    private LinearLayout cityLayout;
    private LinearLayout searchLayout;
    private ImageView phoneIcon;
    private ImageView newUserImage;
    private LinearLayout titleLayout;
    private TextView cityText;
    private CityHandler httpRequest;
    private UserInfoPresenter userRequest;
    private GetCity.Data cityData;
    private ValueAnimator animator;

    private List<String> tabTitles = new ArrayList<String>();

    /**
     * Server id of the displayed city. It is set by showCityInfo or setCity and passed to the city
     * list as its "cityid" extra.
     */
    private String cityId;

    private boolean cityResolved;
    private int pendingRequest;
    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * Created anew on each startLocation, so onDestroy stops only the client assigned last.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new HomeLocationListener();
    /**
     * Reset on each startLocation and cleared by the listener after the first fix, so the periodic
     * fixes that follow are ignored.
     */
    private boolean firstLocate = true;
    /**
     * The page order here must match tabTitles and the index casts in onPageSelected, showCityInfo
     * and setCity, which all treat index 0 as the HomeRecommandFragment.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    /**
     * Requested all together by requestPhonePermissions, but only when READ_PHONE_STATE is
     * missing.
     */
    String[] permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CHANGE_WIFI_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"};

    int currentPage = 0;

    @Override
    public void initViews() {
        // Unregistered in onDestroy. Keeping the two paired stops the bus from delivering
        // Ct1Holder events to a destroyed fragment.
        EventBus.getDefault().register(this);
        recommendFragment = new HomeRecommandFragment();

        subjectFragment = new HomeSubjectFragment();
        calendarFragment = new HomeCalendarFragment();
        placeToFragment = new HomePlaceToFragment();
        //tabs的内容;
        fragments.add(recommendFragment);
        fragments.add(subjectFragment);
        fragments.add(calendarFragment);
        fragments.add(placeToFragment);

        //各tab的标题;
        tabTitles.add("推荐");
        tabTitles.add("主题");
        tabTitles.add("日历");
        tabTitles.add("目的地");
        //添加tabs给TabLayout
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Titles are index-aligned with fragments, so tab N is labelled for page N.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(3)));
        final HomePageAdapter adapter = new HomePageAdapter(getFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(adapter);
        // Links tab taps and page swipes in both directions, and the next line takes the tab
        // labels from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On each tab selection while offline, dialogShowing is set before the dialog
                // opens, so a second selection doesn't stack another dialog.
                if (!NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        if (!dialogShowing) {
                            dialogShowing = true;
                            showNetworkErrorDialog();
                        }

                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Created here, so uploadLocation, which uses it, works only after initViews has run.
        httpRequest = new CityHandler(getContext(), this);

    }

    @SuppressWarnings("deprecation")
    private void setStatusBar() {
        // On API 19 and up, makes both system bars translucent but tints only the status bar with
        // the app colour.
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintResource(R.color.color_00baad);
        }
    }

    public void locateIfOnline() {
        if (NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {

            startLocation();

        }
    }


    /**
     * The listener and the options are set before start(), so the first fix arrives with address
     * data. With a 1000 ms scan span the client keeps reporting about once a second, but
     * firstLocate limits uploads to one per start.
     */
    public void startLocation() {
        firstLocate = true;
        locationClient = new LocationClient(RenneVelApplication.getInstance());
        locationClient.registerLocationListener(locationListener);
        setLocationOption();
        locationClient.start();
    }

    /**
     * Sends the fix to lx/city-get, with is_open_location "1" for a real fix or "0" with zero
     * coordinates. The coordinates become strings by concatenation, so 39.9 is sent as "39.9".
     */
    public void uploadLocation(double latitude, double longitude, String locationState) {
        httpRequest.setUrl("lx/city-get");

        Map<String, String> param = new HashMap<String, String>();
        param.put("is_open_location", locationState);
        param.put("longitude", longitude + "");
        param.put("latitude", latitude + "");
        httpRequest.setParams(param);
        httpRequest.requestCityGet(false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPhonePermissions() {
        // Asks for the whole permissions array, but only when READ_PHONE_STATE is not yet granted.
        if (getContext().checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initData() {
        cityLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        // Clicks on the new-user image do nothing in onClick, which has no case for it, until
        // onEventMainThread replaces this listener.
        newUserImage.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll callbacks fire many times per swipe, so the dialog opens only when no
                // dialog exists yet and dialogShowing is still false.
                if (!NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())) {
                    if (networkDialog == null) {
                        if (!dialogShowing) {
                            dialogShowing = true;
                            showNetworkErrorDialog();
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change calls initViews on the selected page again, so a page reloads
                // on every visit. HomePlaceToFragment, for example, posts a load 500 ms later. The
                // casts rely on the fragment order built in initViews.
                switch (position) {
                    case 0:
                        ResourceUtils.getHandler().removeCallbacks(null);
                        ((HomeRecommandFragment) fragments.get(0)).initViews();
                        break;
                    case 1:
                        ResourceUtils.getHandler().removeCallbacks(null);
                        ((HomeSubjectFragment) fragments.get(1)).initViews();
                        break;
                    case 2:
                        ResourceUtils.getHandler().removeCallbacks(null);
                        ((HomeCalendarFragment) fragments.get(2)).initViews();
                        break;
                    case 3:
                        ResourceUtils.getHandler().removeCallbacks(null);
                        ((HomePlaceToFragment) fragments.get(3)).initViews();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View createEmptyView() {
        LayoutInflater from = getActivity().getLayoutInflater();
        // Inflated with no parent. The title bar and pager fields bound below are the ones
        // initViews and initData later rely on.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, null, false);
        cityText = (TextView) inflate.findViewById(R.id.fragment_home_city);
        cityLayout = (LinearLayout) inflate.findViewById(R.id.fragment_home_city_ll);
        phoneIcon = (ImageView) inflate.findViewById(R.id.fragment_home_phone);
        searchLayout = (LinearLayout) inflate.findViewById(R.id.fragment_home_search_ll);
        titleLayout = (LinearLayout) inflate.findViewById(R.id.fragment_home_title_ll);
        tabLayout = (TabLayout) inflate.findViewById(R.id.fragment_home_tabs);
        newUserImage = (ImageView) inflate.findViewById(R.id.newuser_image);
        viewPager = (ViewPager) inflate.findViewById(R.id.fragment_home_viewpager);

        return inflate;

    }

    @Override
    public void onClick(View v) {
        // One handler serves both the title-bar views and the phone dialog's buttons, because
        // createContentView registers this fragment as the listener for the dialog's three
        // buttons.
        switch (v.getId()) {
            case R.id.fragment_home_city_ll:
                MobclickAgent.onEvent(getContext(), "HomeCity");
                Intent cityIntent = new Intent(RenneVelApplication.getInstance(), CityListActivity.class);

                // Passes the current city id to the city list, which is started with request code
                // 542.
                cityIntent.putExtra("cityid", cityId);
                startActivityForResult(cityIntent, 542);
                break;
            case R.id.fragment_home_search_ll:
                startActivity(new Intent(RenneVelApplication.getInstance(), HomeSearchActivity.class));
                break;
            case R.id.fragment_home_phone:
                // Builds a new dialog on each tap. phoneDialog keeps it so the dialog-button cases
                // below can dismiss it; those cases can only run after this case has assigned it.
                phoneDialog = new BottomDialog() {
                    @Override
                    public View createContentView() {
                        View inflate1 = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_phone_bottom, null);
                        TextView cancel = (TextView) inflate1.findViewById(R.id.phone_bottom_cancel);
                        TextView online = (TextView) inflate1.findViewById(R.id.phone_bottom_online);
                        TextView tel = (TextView) inflate1.findViewById(R.id.phone_bottom_tel);
                        ResourceUtils.setNormalTypeface(tel);
                        // The label shows whatever number is stored under "tel" in the "setting"
                        // preferences, which is the same number the tel case dials.
                        tel.setText("电话咨询 " + SpUtils.get("setting", "tel", ""));
                        tel.setOnClickListener(HomeFragment.this);
                        online.setOnClickListener(HomeFragment.this);
                        cancel.setOnClickListener(HomeFragment.this);
                        return inflate1;
                    }
                };
                phoneDialog.createDialog(getContext()).show();
                break;
            case R.id.phone_bottom_tel:
                Map<String, String> pram = new HashMap<String, String>();
                pram.put("page", "评论列表");
                pram.put("type", "电话咨询");
                MobclickAgent.onEvent(getContext(), "TelButtonClick", pram);
                // Appending "" turns whatever SpUtils returns into a String. When that string is
                // empty no dialer opens, but the dialog still closes.
                String phone = SpUtils.get("setting", "tel", "") + "";
                if (!TextUtils.isEmpty(phone)) {
                    Intent phoneIntent = new Intent(
                            "android.intent.action.DIAL", Uri.parse("tel:"
                            + phone));
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                }
                phoneDialog.dismiss();
                break;
            case R.id.phone_bottom_online:
                Map<String, String> phonePram = new HashMap<String, String>();
                phonePram.put("page", "评论列表");
                phonePram.put("type", "客服咨询");
                MobclickAgent.onEvent(getContext(), "TelButtonClick", phonePram);

                // Logged-in users have their profile fetched first, and the chat opens later in
                // showUserInfo. Guests open the chat at once under a guest name with the device
                // id.
                if (AuthRequest.isLoggedIn()) {
                    userRequest = new UserInfoPresenter(getContext(), this);
                    userRequest.setUrl("my/info");
                    userRequest.setParams(null);
                    userRequest.loadUserInfo(false);

                } else {
                    RenneVelApplication.openChat(getActivity(), "游客", RenneVelApplication.getInstance().getDeviceId2(), getActivity().getFragmentManager(), "", "", null, "");
                }
                phoneDialog.dismiss();
                break;
            case R.id.phone_bottom_cancel:
                phoneDialog.dismiss();
                break;
        }


    }

    @Override
    public void showHomeIndex(HomeIndexInfo.Data data) {

    }

    @Override
    public void showCityInfo(GetCity city) {
        City data;
        LogUtils.log("hiniutrip", city.getData().getName());
        if (city != null) {
            data = city.getData();
            cityId = data.getId();
            String cityName = data.getName();
            ResourceUtils.setNormalTypeface(cityText);
            cityText.setText(cityName);
        }
        // Only the first page reloads its index data here. The other pages load when they are
        // selected through onPageSelected.
        if (fragments != null && viewPager.getCurrentItem() == 0) {
            ((HomeRecommandFragment) fragments.get(0)).loadIndexData();
        }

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
    public void hideLoading() {

    }

    @Override
    public void showHomePlaces(List<HomeAllPlace.Data> data) {

    }

    @Override
    public void showUserInfo(UserInfo user) {
        // A null user or null data skips opening the chat. The chat id joins id, nickname, show
        // name and phone with no separators, so id "7" with nickname "amy" gives an id starting
        // "7amy".
        if (user != null) {
            UserInfo.Data info = user.getData();
            if (info != null) {
                String userName = info.getNickname();
                String userId = info.getId();
                String userPhone = info.getCellphone();
                String showName = info.getShow_name();
                String userAvatar = info.getAvatar();

                RenneVelApplication.openChat(getActivity(), userId + userName + showName + userPhone, RenneVelApplication.getInstance().getDeviceId2(), getActivity().getFragmentManager(), "", "", null, userAvatar);

            }
        }
    }

    /**
     * Height of the title bar (city, search, phone), for pages laid out below it.
     */
    public int getTopBarHeight() {
        return titleLayout.getHeight();
    }

    /**
     * Unlike showCityInfo, this reloads the recommendation page whatever tab is current.
     */
    public void setCity(String cityText, String id) {
        ResourceUtils.setNormalTypeface(this.cityText);
        this.cityText.setText(cityText);
        this.cityId = id;
        if (fragments != null) {
            ((HomeRecommandFragment) fragments.get(0)).loadIndexData();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The client is null if location was never started. Stopping it and removing the listener
        // ends the fixes aimed at this fragment.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }

    }

    BottomDialog phoneDialog;

    @Subscribe
    public void onEventMainThread(Ct1Holder holder) {
        final HomeIndexInfo.Data.Ct1 ct1 = holder.getValue();
        // The icon shows only when is_show_icon is exactly "1"; any other value, null included,
        // hides it. The click listener set below replaces the one from initData and carries this
        // event's share fields.
        if ("1".equals(ct1.getIs_show_icon())) {
            newUserImage.setVisibility(View.VISIBLE);
        } else {
            newUserImage.setVisibility(View.GONE);
        }
        newUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RenneVelApplication.getInstance(), NewUserWebActivity.class);
                intent.putExtra("share_url", ct1.getShare_url());
                intent.putExtra("share_title", ct1.getShare_title());
                intent.putExtra("share_content", ct1.getShare_content());
                intent.putExtra("share_pic", ct1.getShare_pic());
                startActivity(intent);
            }
        });
    }

    public class HomeLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only the first fix after starting the client is uploaded
            if (firstLocate) {
                LogUtils.log("hiniutrip",firstLocate+"");
                firstLocate = false;

                // A fix without a city counts as failed, but it is still uploaded, with zero
                // coordinates and state "0".
                if (bdLocation.getCity() != null) {
                    LogUtils.log("hiniutrip","成功"+bdLocation.getAddrStr());
                    uploadLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), "1");


                } else {
                    uploadLocation(0, 0, "0");
                    LogUtils.log("hiniutrip","失败"+bdLocation.toString());
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Must run after startLocation creates locationClient. It asks for high-accuracy fixes in
     * bd09ll coordinates with address, description and nearby places, with GPS on and a 1000 ms
     * scan span.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the support library's child fragment manager so a re-attached fragment gets a fresh one
        try {
            // If the support library has no field by this name, the detach fails with a
            // RuntimeException instead of going on silently.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
