// Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage); holds nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    public UMImage(Context context, String url) {
    }
}
