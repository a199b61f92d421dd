/*
 * Loads the search screen's index, suggestions and results, and clears search history, passing
 * each parsed reply to a SearchView. Requests go through one AuthRequest that takes its path and
 * parameters from this presenter. Only the history flush uses sendWithParams. Unlike the
 * presenters that match on getPath(), onSuccess compares the path argument, so a change to the
 * presenter's path after sending does not reroute a reply.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.HomeSearch;
import com.rennevel.hiniutrip.bean.KeySearch;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.bean.SearchResult;
import com.rennevel.hiniutrip.callback.SearchView;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.Map;

/**
 * Presenter for the search screen: index, history flush, suggestions and results, all routed by
 * the path each reply was sent for.
 */
public class SearchHandler extends BasePresenter implements HttpHelper.ResponseCallback {

    private AuthRequest api;
    private Context context;
    private SearchView view;

    public SearchHandler(Context context, SearchView view) {
        this.context = context;
        this.view = view;
        // The anonymous request hands path and parameter lookups back to this presenter.
        api = new AuthRequest() {
            @Override
            public String getPath() {
                return SearchHandler.this.getPath();
            }

            @Override
            public Map<String, String> getParams() {
                return SearchHandler.this.getParams();
            }
        };
    }

    /**
     * The index, suggestion and result requests use sendPlain, with the foreground flag passed
     * through.
     */
    public void requestSearchIndex(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestHistoryFlush(boolean foreground) {
        api.sendWithParams(foreground, context, this);
    }

    public void requestSuggest(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    public void requestSearchResult(boolean foreground) {
        api.sendPlain(foreground, context, this);
    }

    @Override
    public void onSuccess(String path, String result) {
        // Every raw reply is logged before routing, including replies for paths that match no
        // branch.
        LogUtils.log("hiniutrip", result);
        if (path.equals("lx/search-index-info")) {
            handleSearchIndex(JSON.parseObject(result, HomeSearch.class));
        } else if (path.equals("lx/search-history-flush")) {
            handleHistoryFlush(JSON.parseObject(result, NormalLoginBean.class));
        } else if (path.equals("lx/search-suggest-list")) {
            handleSuggest(JSON.parseObject(result, KeySearch.class));
        } else if (path.equals("lx/search-result-list")) {
            handleSearchResult(JSON.parseObject(result, SearchResult.class));
        }
    }

    /**
     * A non-zero code is dropped silently, so a failed result list shows no toast.
     */
    private void handleSearchResult(SearchResult searchResult) {
        if (searchResult != null && searchResult.getCode() == 0) {
            view.showSearchResult(searchResult.getData());
        }
    }

    /**
     * A null parse is ignored and code 0 passes the suggestions to the view. Other codes toast the
     * first message only when the message list is non-empty.
     */
    private void handleSuggest(KeySearch keySearch) {
        if (keySearch != null) {
            if (keySearch.getCode() == 0) {
                view.showSuggestions(keySearch.getData());
            } else if (keySearch.getMessage() != null && keySearch.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) keySearch.getMessage().get(0))
                        .show();
            }
        }
    }

    /**
     * A successful flush is reported through onSkip with no data. Failures toast the first message
     * when there is one.
     */
    private void handleHistoryFlush(NormalLoginBean historyFlush) {
        if (historyFlush != null) {
            if (historyFlush.getCode() == 0) {
                view.onSkip();
            } else if (historyFlush.getMessage() != null
                    && historyFlush.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) historyFlush.getMessage().get(0))
                        .show();
            }
        }
    }

    /**
     * Follows the same null, code and message rule as handleSuggest, passing the data to
     * showSearchIndex.
     */
    private void handleSearchIndex(HomeSearch homeSearch) {
        if (homeSearch != null) {
            if (homeSearch.getCode() == 0) {
                view.showSearchIndex(homeSearch.getData());
            } else if (homeSearch.getMessage() != null && homeSearch.getMessage().size() > 0) {
                ToastUtil.showWrongToast((String) homeSearch.getMessage().get(0))
                        .show();
            }
        }
    }

    @Override
    public void onStream(String path, InputStream stream) {

    }

    /**
     * Failed requests are ignored, so the view keeps whatever it showed last.
     */
    @Override
    public void onError(String path, String error) {

    }
}
