/*
 * Search callbacks: three receive the Data part of the result, suggestion and index beans, and
 * onSkip carries nothing.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.HomeSearch;
import com.rennevel.hiniutrip.bean.KeySearch;
import com.rennevel.hiniutrip.bean.SearchResult;

/*
* 搜索界面
* **/
public interface SearchView extends BaseView {

	void showSearchResult(SearchResult.Data response);
	void showSuggestions(KeySearch.Data response);
	void showSearchIndex(HomeSearch.Data response);
	void onSkip();

}
