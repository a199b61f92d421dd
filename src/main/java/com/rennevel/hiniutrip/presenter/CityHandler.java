/*
 * Loads home-screen, subject, city and place data from several server paths and passes each parsed
 * reply to a CityView. Every request method sends through one AuthRequest, and the path and
 * parameters sent are whatever this presenter's getPath and getParams return. onSuccess picks a
 * bean type from the reply path, and a per-type handler applies a common rule: a null parse is
 * ignored, code 0 updates the view, and other codes toast the first server message. The home index
 * reply is also cached in preferences and is only shown again when its text changes.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.bean.CityList;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.bean.GetCity;
import com.rennevel.hiniutrip.bean.HomeAllPlace;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.callback.CityView;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.Map;

/**
 * Presenter for the home index, subjects, city list/get/set/search/suggest and places. One
 * callback serves them all, routed by the path argument of each reply.
 */
public class CityHandler extends BasePresenter implements HttpHelper.ResponseCallback {

    private AuthRequest api;
    private Context context;
    private CityView view;

    public CityHandler(Context context, CityView view) {
        this.context = context;
        this.view = view;
        // The anonymous request hands path and parameter lookups back to this presenter, so the
        // presenter's current values decide what each request sends.
        api = new AuthRequest() {
            @Override
            public String getPath() {
                return CityHandler.this.getPath();
            }

            @Override
            public Map<String, String> getParams() {
                return CityHandler.this.getParams();
            }
        };
    }

    /**
     * requestIndex, requestCityList, requestCityGet, requestCitySearch, requestCitySuggest and
     * requestPlaces use sendPlain. requestSubjects and requestCitySet use sendWithParams. The
     * foreground flag is passed through unchanged.
     */
    public void requestIndex(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestSubjects(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    public void requestCityList(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestCityGet(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestCitySet(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    public void requestCitySearch(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestCitySuggest(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestPlaces(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    @Override
    public void onSuccess(String path, String result) {
        if (path.equals("lx/index-conf-info-v02")) {//首页初始化信息
            // The reply is compared with the copy saved under "setting"/"home". When the new reply
            // is equal, nothing is saved, parsed or shown, so an unchanged index does not redraw
            // the view. A missing copy defaults to "" and so always counts as changed.
            String old = (String) SpUtils.get("setting", "home", "");
            if (TextUtils.isEmpty(old) || !old.equals(result)) {
                // The reply is saved before parsing, so even a reply with an error code replaces
                // the cached copy. If the same reply comes back later, it is skipped.
                SpUtils.put("setting", "home", result);
                HomeIndexInfo indexInfo = JSON.parseObject(result, HomeIndexInfo.class);
                handleIndexInfo(indexInfo);
            }
        } else if (path.equals("lx/city-get")) {//获取城市信息
            // Replies for "lx/city-get" go to handleCitySuggest, which calls showCityInfo. Replies
            // for "lx/city-get-suggest" below go to handleCityGet, which calls showCityDetail.
            // Both are parsed into GetCity.
            GetCity getCity = JSON.parseObject(result, GetCity.class);
            handleCitySuggest(getCity);
        } else if (path.equals("lx/gate-subject-info-v02")) {//获取主题信息
            AllSubject allSubject = JSON.parseObject(result, AllSubject.class);
            handleSubjects(allSubject);
        } else if (path.equals("lx/city-search")) {//搜索城市
            CitySearch citySearch = JSON.parseObject(result, CitySearch.class);
            handleCitySearch(citySearch);
        } else if (path.equals("lx/city-set")) {//设置城市
            // For a city-set reply, only the code and messages of the NormalLoginBean are read.
            NormalLoginBean cityEmpty = JSON.parseObject(result, NormalLoginBean.class);
            handleCitySet(cityEmpty);
        } else if (path.equals("lx/city-list-v0201")) {//获取城市列表
            CityList cityList = JSON.parseObject(result, CityList.class);
            handleCityList(cityList);
        } else if (path.equals("lx/city-get-suggest")) {//获取推荐城市
            GetCity getCity = JSON.parseObject(result, GetCity.class);
            handleCityGet(getCity);
        } else if (path.equals("lx/gate-place-to-info-v02")) {//获取地点列表
            HomeAllPlace allPlace = JSON.parseObject(result, HomeAllPlace.class);
            handlePlaces(allPlace);
        }
    }

    /**
     * A null parse is ignored and code 0 passes the data to the view. Any other code toasts the
     * first message only when the message list exists and is non-empty; otherwise nothing happens.
     */
    private void handlePlaces(HomeAllPlace allPlace) {
        if (allPlace != null) {
            if (allPlace.getCode() == 0) {
                view.showHomePlaces(allPlace.getData());
            } else if (allPlace.getMessage() != null && allPlace.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) allPlace.getMessage().get(0))
                        .show();
            }
        }
    }

    private void handleCityGet(GetCity getCity) {
        if (getCity != null) {
            if (getCity.getCode() == 0) {
                view.showCityDetail(getCity);
            } else if (getCity.getMessage() != null
                    && getCity.getMessage().size() > 0) {
                ToastUtil
                        .showWrongToast((String) getCity.getMessage().get(0))
                        .show();
            }
        }
    }

    private void handleCityList(CityList cityList) {
        if (cityList != null) {
            if (cityList.getCode() == 0) {
                view.showCollectList(cityList.getData());
            } else if (cityList.getMessage() != null
                    && cityList.getMessage().size() > 0) {
                ToastUtil
                        .showWrongToast((String) cityList.getMessage().get(0))
                        .show();
            }
        }
    }

    /**
     * On code 0 the view is notified through showCityEmpty, and no reply data is passed along.
     */
    private void handleCitySet(NormalLoginBean loginBean) {
        if (loginBean != null) {
            if (loginBean.getCode() == 0) {
                view.showCityEmpty();
            } else if (loginBean.getMessage() != null
                    && loginBean.getMessage().size() > 0) {
                ToastUtil
                        .showWrongToast((String) loginBean.getMessage().get(0))
                        .show();
            }
        }
    }

    /**
     * Unlike the other handlers here, a non-zero code is dropped with no toast.
     */
    private void handleCitySearch(CitySearch citySearch) {
        if (citySearch != null && citySearch.getCode() == 0) {
            view.showCitySearch(citySearch.getData());
        }
    }

    private void handleSubjects(AllSubject allSubject) {
        if (allSubject != null) {
            if (allSubject.getCode() == 0) {
                // The whole AllSubject bean is passed to the view, not just its data.
                view.showAllSubjects(allSubject);
            } else if (allSubject.getMessage() != null
                    && allSubject.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) allSubject.getMessage()
                        .get(0)).show();
            }
        }
    }

    private void handleCitySuggest(GetCity getCity) {
        if (getCity != null) {
            if (getCity.getCode() == 0) {
                view.showCityInfo(getCity);
            } else if (getCity.getMessage() != null
                    && getCity.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) getCity.getMessage().get(0))
                        .show();
            }
        }

    }

    private void handleIndexInfo(HomeIndexInfo indexInfo) {
        if (indexInfo != null) {
            if (indexInfo.getCode() == 0) {
                // A success reply with null data is ignored instead of being passed to the view.
                if (indexInfo.getData()!=null){
                    view.showHomeIndex(indexInfo.getData());
                }
            } else if (indexInfo.getMessage() != null && indexInfo.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) indexInfo.getMessage().get(0)).show();
            }
        }
    }

    @Override
    public void onStream(String path, InputStream stream) {

    }

    /**
     * Errors and streams are ignored, so a failed request leaves the view unchanged.
     */
    @Override
    public void onError(String path, String error) {

    }
}
