// Stand-in for the flyco-style text tab layout (com.flyco.tablayout.TabLayout): one text tab per title.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class TabLayout extends BaseTabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitles(List<String> titles) {
        tabs.removeAllViews();
        for (String title : titles) {
            addTab(newLabel(title));
        }
        showTab(0);
    }
}
