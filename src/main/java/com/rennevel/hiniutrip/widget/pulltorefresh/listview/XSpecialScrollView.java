/*
 * Every constructor passes straight to XScrollView's, so the pull-to-refresh and load-more
 * behavior is inherited unchanged.
 */
package com.rennevel.hiniutrip.widget.pulltorefresh.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The XScrollView of the screens whose scrolled content is one list or section handed over whole
 * (ObservableSpecialScrollView); it behaves as XScrollView.
 */
public class XSpecialScrollView extends XScrollView {

    public XSpecialScrollView(Context context) {
        super(context);
    }

    public XSpecialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XSpecialScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
