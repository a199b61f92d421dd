// Stand-in for the wzmrecyclerview pull-to-refresh listener (com.mrw.wzmrecyclerview.PullToRefresh.OnRefreshListener).
package com.mrw.wzmrecyclerview.PullToRefresh;

public interface OnRefreshListener {

    void onRefresh();
}
