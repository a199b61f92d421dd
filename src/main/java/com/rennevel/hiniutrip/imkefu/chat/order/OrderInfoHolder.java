/*
 * Holds the views of the order card row. initOrderInfoViews runs the base holder setup and then
 * looks up the info layout, info text, tag container and start-order layout. Each getter reads its
 * view again from the root view whenever the cached field is null.
 */
package com.rennevel.hiniutrip.imkefu.chat.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.imkefu.chat.holder.ChatRowHolder;

public class OrderInfoHolder extends ChatRowHolder {

    private LinearLayout infoLayout;
    private LinearLayout startOrderLayout;
    private LinearLayout tagLayout;
    private TextView infoText;

    public OrderInfoHolder(int type) {
        super(type);
    }

    /**
     * Must run once after inflation. OrderInfoRow calls it in createView and stores the returned
     * holder as the view's tag.
     */
    public ChatRowHolder initOrderInfoViews(View root, boolean isTransmit) {
        super.initViews(root);
        infoLayout = (LinearLayout) root.findViewById(R.id.chat_info);
        startOrderLayout = (LinearLayout) getRootView().findViewById(R.id.chat_start_order);
        tagLayout = (LinearLayout) getRootView().findViewById(R.id.chat_info_tag);
        infoText = (TextView) getRootView().findViewById(R.id.chat_info_text);
        return this;
    }

    public LinearLayout getStartOrderLayout() {
        if (startOrderLayout == null) {
            startOrderLayout = (LinearLayout) getRootView().findViewById(R.id.chat_start_order);
        }
        return startOrderLayout;
    }


    public LinearLayout getInfoLayout() {
        if (infoLayout == null) {
            infoLayout = (LinearLayout) getRootView().findViewById(R.id.chat_info);
        }
        return infoLayout;
    }

    public TextView getInfoText() {
        if (infoText == null) {
            infoText = (TextView) getRootView().findViewById(R.id.chat_info_text);
        }
        return infoText;
    }


    public LinearLayout getTagLayout() {
        if (tagLayout == null) {
            tagLayout = (LinearLayout) getRootView().findViewById(R.id.chat_info_tag);
        }
        return tagLayout;
    }
}
