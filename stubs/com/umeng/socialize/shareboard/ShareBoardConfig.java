// Stand-in for the Umeng share SDK's share board look (com.umeng.socialize.shareboard.ShareBoardConfig).
// No board is shown, so the setters keep nothing.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public void setTitleVisibility(boolean visible) {
    }

    public void setShareboardBackgroundColor(int color) {
    }

    public void setIndicatorVisibility(boolean visible) {
    }

    public void setTitleText(String title) {
    }

    public void setMenuItemBackgroundColor(int color) {
    }
}
