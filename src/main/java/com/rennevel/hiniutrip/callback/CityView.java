/*
 * Callbacks that pass city, home-page, collect-list and subject data to an implementer, plus
 * hideLoading from BaseView. Most take a response bean or its Data part; showCityEmpty carries
 * nothing.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.bean.CityList;
import com.rennevel.hiniutrip.bean.CitySearch;
import com.rennevel.hiniutrip.bean.GetCity;
import com.rennevel.hiniutrip.bean.HomeAllPlace;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;

import java.util.List;

/*
* 城市查询接口
* **/
public interface CityView extends BaseView{

	void showHomeIndex(HomeIndexInfo.Data response);

	void showCitySearch(List<CitySearch.Data> response);

	/**
	 * Both showCityDetail and showCityInfo take the same GetCity type.
	 */
	void showCityDetail(GetCity response);

	void showHomePlaces(List<HomeAllPlace.Data> response);

	void showCityInfo(GetCity cityBean);

	void showCityEmpty();

	void showCollectList(CityList.Data response);

    void showAllSubjects(AllSubject response);
}
