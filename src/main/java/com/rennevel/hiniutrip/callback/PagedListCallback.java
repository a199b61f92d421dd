/*
 * Delivers one loaded page per list kind: toy, subject, destination and date lists each get their
 * own method taking that reply's Data.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.DateList;
import com.rennevel.hiniutrip.bean.PlaceToList;
import com.rennevel.hiniutrip.bean.SubjectList;
import com.rennevel.hiniutrip.bean.ToyList;

/*
* 首页分类分页列表回调
* **/
public interface PagedListCallback {

	void onToyListLoaded(ToyList.Data data);

	void onSubjectListLoaded(SubjectList.Data data);

	void onPlaceToListLoaded(PlaceToList.Data data);

	void onDateListLoaded(DateList.Data data);

}
