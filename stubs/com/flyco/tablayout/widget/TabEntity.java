// Stand-in for the flyco-style tab entry class (com.flyco.tablayout.widget.TabEntity).
package com.flyco.tablayout.widget;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {

    private final String title;

    private final String selectedIcon;

    private final String unselectedIcon;

    public TabEntity(String title, String selectedIcon, String unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public String getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public String getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
