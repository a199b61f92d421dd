// Stand-in for the Umeng share SDK's web page (com.umeng.socialize.media.UMWeb); holds nothing.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setDescription(String description) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }
}
