// Stand-in for the flyco-style tab layouts' listener (com.flyco.tablayout.listener.OnTabSelectListener).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
