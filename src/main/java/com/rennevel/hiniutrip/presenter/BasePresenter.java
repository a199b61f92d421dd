/*
 * Subclasses set the path and params through setUrl and setParams, and their AuthRequest pulls
 * them back through getPath and getParams. Nothing here copies or resets them between sends, so a
 * later call made without setParams reuses the previous map.
 */
package com.rennevel.hiniutrip.presenter;

import com.rennevel.hiniutrip.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * Holds the relative path and the params of the next request. A presenter's request reads both
 * back on every send, so the path set last decides the endpoint. Replies come back under the path
 * they were sent for; presenters that route by getPath() read them as the path set last.
 */
public class BasePresenter {

    private String path;
    private Map<String, String> params;

    public void setUrl(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Kept as given; null means no params.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Shows the first message of a reply whose code is not 0, if there is one.
     */
    protected void showMessage(List<String> message) {
        // A null or empty list shows nothing, so a failed reply that carries no messages stays
        // silent.
        if (message != null && message.size() > 0) {
            ToastUtil.showWrongToast(message.get(0)).show();
        }
    }
}
