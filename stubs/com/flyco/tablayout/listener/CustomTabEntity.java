// Stand-in for the flyco-style tab entry (com.flyco.tablayout.listener.CustomTabEntity): a title
// and the URLs of the icons shown when the tab is selected and when it is not.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    String getTabSelectedIcon();

    String getTabUnselectedIcon();
}
