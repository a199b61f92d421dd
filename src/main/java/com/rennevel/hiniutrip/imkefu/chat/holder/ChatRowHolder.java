/*
 * Caches a row's root view and its chat_time view. initViews fills both and returns this, so
 * createView can tag a new view in one expression. timeView is null when the layout has no
 * chat_time view.
 */
package com.rennevel.hiniutrip.imkefu.chat.holder;

import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

/**
 * Views of one chat row, kept as the row view's tag: its root and the time shown above it.
 */
public class ChatRowHolder {

    private View rootView;
    private TextView timeView;

    public ChatRowHolder(int type) {
    }

    public ChatRowHolder initViews(View root) {
        rootView = root;
        timeView = (TextView) root.findViewById(R.id.chat_time);
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getTimeView() {
        return timeView;
    }
}
